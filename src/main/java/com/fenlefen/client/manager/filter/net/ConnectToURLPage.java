/*
 * Wizard page for the connect-to-URL filter, rendered from the connection_to_url_page.xml layout
 * and then wired up by attribute name. A profile can be turned off, chosen as a stored reference,
 * or given as a selector expression. The radio button listener clears whichever of the reference
 * and the selector text the chosen mode does not use, and trackChange also enables only the
 * matching control. getBoolean decides whether the profile is in use.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class ConnectToURLPage extends ConnectionPage {

	/**
	 * Attribute names used to look up the controls built from the XML layout.
	 */
	final static String PROFILE_IN_USE = "profileInUse";
	final static String PROFILE_TYPE = "profileType";
	final static String PROFILE_REF = "profile";
	final static String PROFILE_SELECTOR = "profileSelector";	

    /**
     * Values the profile type radio group reports as its text.
     */
    final static String PROFILE_TYPE_REFERENCE = "reference";
    final static String PROFILE_TYPE_SELECTOR = "selector";
    /**
     * Placed in the selector field when selector mode is chosen and the field is empty.
     */
    final static String PROFILE_SELECTOR_DEFAULT = "${params.authn}";

	public ConnectToURLPage() {
		setTitle(___2("ROUTE_TO_URL_TITLE"));
		setDescription(___2("ROUTE_TO_URL_DESCRIPTION"));
		setPageComplete(true);
	}

	public void createControl(Composite parent) {
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("connection_to_url_page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
			
			// Looked up only after render, since the attributes exist only once the layout has
			// been built.
			final RadioGroupAttribute radioGroupAttribute =
				(RadioGroupAttribute)getAttribute(PROFILE_TYPE);

			radioGroupAttribute.addListenerOnButtons(new SelectionAdapter() {
		        public void widgetSelected(SelectionEvent event) {
					String type = radioGroupAttribute.getText();

					TextAttribute profileSelector = (TextAttribute) getAttribute(PROFILE_SELECTOR);
					ESPKReferenceSummaryAttribute profile = (ESPKReferenceSummaryAttribute) getAttribute(PROFILE_REF);
					
					String selected = getAttribute(PROFILE_IN_USE).getCurrentValue().getData();
					
					// With the profile off, the selector text is cleared and the reference is
					// reset to the store's null key, and nothing else runs.
					if (!getBoolean(selected)) {
						//Use default connection
						profileSelector.setText("");
						//Reset to null entry
						profile.getRefAsText().setPK(EntityStore.ES_NULL_PK);
						return;
					}
				
					if (PROFILE_TYPE_REFERENCE.equals(type)) {
						profileSelector.setText("");
					} else if (PROFILE_TYPE_SELECTOR.equals(type)) {
						profile.getRefAsText().setPK(EntityStore.ES_NULL_PK);
						// Fills in the default only when the selector is empty, so text the user
						// already typed is kept.
						if (!profileSelector.getCurrentValue().hasValue() &&
								(Boolean.parseBoolean(selected) || "1".equals(selected))) {
							profileSelector.setText(ConnectToURLPage.PROFILE_SELECTOR_DEFAULT);
						}
					} else {
						Trace.error("Connection Filter unknown Credential Type: "+ type);
					}
		        }
			});
	    
		} finally {
			IOUtils.closeQuietly(is);
		}
    }
    
    @Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.connection_url_help";
	}

	@Override
	public void trackChange(ScreenAttribute attr) {
		String selected = getAttribute(PROFILE_IN_USE).getCurrentValue().getData();
		
		String type = ((RadioGroupAttribute) getAttribute(PROFILE_TYPE)).getText();
		
		TextAttribute profileSelector = (TextAttribute) getAttribute(PROFILE_SELECTOR);
		ESPKReferenceSummaryAttribute profile = (ESPKReferenceSummaryAttribute) getAttribute(PROFILE_REF);
		
		if (getBoolean(selected)) {
			if (PROFILE_TYPE_REFERENCE.equals(type)) {
				profile.setEnabled(true);
				profileSelector.setEnabled(false);
				profileSelector.setText("");
			} else if (PROFILE_TYPE_SELECTOR.equals(type)) {
				profile.setEnabled(false);
				profileSelector.setEnabled(true);
				if (!profileSelector.getCurrentValue().hasValue()) {
					profileSelector.setText(ConnectToURLPage.PROFILE_SELECTOR_DEFAULT);	
				}
			} else {
				Trace.error("Connection Filter unknown Credential Type: "+ type);
			}	
		} else {
			profile.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			profileSelector.setText("");
		}
	}
	
	/**
	 * Returns true for "true" in any letter case or for "1"; "yes", "0" and null all give false.
	 */
	private boolean getBoolean(String selected) {
		if (Boolean.parseBoolean(selected) || "1".equals(selected)) {
			return true;
		} else {
			return false;
		}
	}
}
