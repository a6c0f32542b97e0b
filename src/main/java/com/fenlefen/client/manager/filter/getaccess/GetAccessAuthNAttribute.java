/*
 * Extends the authentication repository attribute with GetAccess request and response settings.
 * createControl first lets the base class build its widgets, then nests a one-column composite
 * holding two bordered groups. The request group holds a read-only URL set picker and a WS-Trust
 * id text field. The response group holds an actor picker and a drift time spinner. Each field is
 * registered through addAttribute or addRequiredAttribute under the name it is created with.
 */
package com.fenlefen.client.manager.filter.getaccess;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.url.URLAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * GetAccess authentication repository attribute with request and response panels.
 */
public class GetAccessAuthNAttribute extends AuthnRepositoryAttribute implements GetAccessConstants {

	public GetAccessAuthNAttribute(String attributeName, Manager manager, Composite parent, KeyHolder holder){
		super(attributeName, manager, parent, holder);
	}
	
	public void createControl(Composite parent) {
		// Runs before addPanel, which nests its panel inside the inherited container field.
		super.createControl(parent);
		addPanel(container);
	}
	
    /**
     * The local container shadows the inherited field, so both groups go into this new composite.
     */
    private Composite addPanel(Composite parent) {
    	Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(getFillSpanGrid(1));
		getRequestPanel(container);
		getResponsePanel(container);
		return container;
	}
	
	
    private void getRequestPanel(Composite parent) {
    	Group container = new Group(parent, SWT.NONE);
    	container.setText(getString("GETACCESS_REQUEST_BORDER"));
        GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// URL Set Request     	
		URLAttribute urlAttr = new URLAttribute("urlSet", container, getManager(), "UrlSetGetAccessGroup", getString("GETACCESS_WSTRUST_URL_GROUP_LABEL"), SWT.READ_ONLY);
		urlAttr.setDisplayName(getString("AUTHN_URLSET_DISP_NAME"));
		// Only the URL set is registered as required; the text field, actor and spinner are added
		// as optional attributes.
		addRequiredAttribute(urlAttr);
		// Spanning both columns gives the URL picker its own row, so the label and text field
		// after it pair up on the next row.
		urlAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
				
		Label label = new Label(container, SWT.NONE); // Ws-Trust Id Attribute Name" label
	   	label.setText(getString("GETACCESS_AUTHN_ATTRIBUTE_LABEL"));

    	// Ws-Trust Id Attribute Name" text box
    	TextAttribute attr = new TextAttribute("wsTrustIdAttributeName", container);	
	   	// The text field fills the second column beside its label. Its field name matches
	   	// WSTRUST_ATTRIBUTE_FIELD in GetAccessConstants.
	   	attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    	addAttribute(attr);	
		
    }
    
    private void getResponsePanel(Composite parent) {
    	Group container = new Group(parent, SWT.NONE);
		container.setText(getString("GETACCESS_RESPONSE_BORDER"));
        GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// The actor row is added first, so it sits above the drift time row in the two-column
		// grid.
		addActor(container);
		
		//Drift time request timeout
		Label label = new Label(container, SWT.NONE);
		label.setText(getString("DRIFT_TIME_LABEL"));		
		// The literal field name matches AUTHN_DRIFT_TIME_FIELD in GetAccessConstants.
		SpinAttribute spin = new SpinAttribute("authnDriftTime", container); 
		// The spinner accepts 0 through 5000.
		spin.setRange(0, 5000);
		addAttribute(spin);
    }
    
    private void addActor(Composite container) {
	    Label label;
	    label = new Label(container, SWT.NONE);
		label.setText(getString("SAML_PDP_ACTOR_LABEL"));		
		ActorAttribute actor = new ActorAttribute("insertActor", getName(), getManager(), container, SWT.BORDER);
		actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actor.setDisplayName(getString("INSERT_ASSERTION_ACTOR_LABEL"));
		addAttribute(actor);
    }
}
