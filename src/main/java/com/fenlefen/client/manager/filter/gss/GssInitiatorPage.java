/*
 * Builds the GSS initiator settings page from an XML layout and ties the actor and XPath
 * token-location buttons to the fields they govern. initialize adds selection listeners that
 * enable the chosen location's attributes and clear the deselected one's. It then picks which
 * button starts selected from the entity and fires both listeners so the enable state matches.
 * GssInitiatorPageValidator reads the same widget names to check the choice.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import java.util.HashMap;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class GssInitiatorPage extends FenlefenPage
{
	//Used for handling name for different token reference types.
	public static HashMap<String, Object> tokenReferenceTypes = new HashMap<String, Object>();
	
	public GssInitiatorPage()
	{
		super("GssInitiatorPage");
		setTitle(getString("GSS_INITIATOR_AUTHENTICATION_TITLE"));
		setDescription(getString("GSS_INITIATOR_AUTHENTICATION_DESCRIPTION"));
		setPageComplete(true);
		
		// Every construction puts the same key again, so this static map keeps one entry that maps
		// the short token type name to its full profile URI.
		tokenReferenceTypes.put("GSS_Kerberosv5_AP_REQ",
								"http://docs.oasis-open.org/wss/oasis-wss-kerberos-token-profile-1.1#GSS_Kerberosv5_AP_REQ");
	}
	
    @Override
	public void createControl(Composite parent)
	{
		// The layout is read from GssInitiatorPage.xml next to this class. The widget and
		// attribute names used in initialize must match the ids in that layout.
		Composite container = render(parent, getClass().getResourceAsStream("GssInitiatorPage.xml"));	
		setControl(container);		
	}

    @Override
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.gss_initiator_filter_help";
	}

	@Override
	public boolean initialize(Entity entity)
	{
		// If base initialization fails, this returns false before any listeners are added.
		if(!super.initialize(entity))
			return false;
		
		final Button actorBtn = (Button)getRenderer().getWidget("GSS_INITIATOR_TOKEN_LOCATION_ACTOR");
		actorBtn.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent arg0)
			{
				ActorAttribute a = (ActorAttribute)getAttribute("actor");
				// Deselecting clears the actor value as well as disabling it, so only the selected
				// location keeps data.
				if(!actorBtn.getSelection())
					a.clear();
				a.setEnabled(actorBtn.getSelection());				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0)
			{
			}			
		});
		
		final Button xpathBtn = (Button)getRenderer().getWidget("GSS_INITIATOR_TOKEN_LOCATION_XPATH_LABEL");
		xpathBtn.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent arg0)
			{
				XPathAttribute x = (XPathAttribute)getAttribute("insertTokenLocationXPath");
				RadioGroupAttribute r = (RadioGroupAttribute)getAttribute("tokenLocationType");
				if(!xpathBtn.getSelection())
					x.clear();
				x.setEnabled(xpathBtn.getSelection());
				// The location-type radio group is enabled and disabled together with the XPath
				// field.
				r.setEnabled(xpathBtn.getSelection());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0)
			{ }			
		});	
		
		Button b = actorBtn;
		// New entities default to the actor location. When editing, a non-empty actor wins.
		// Otherwise a missing or ES_NULL_PK XPath reference also falls back to actor, and only a
		// real reference selects XPath.
		if(isEdit(entity))
		{
			String actor = entity.getStringValue("actor");
			ESPK xpathPK = entity.getReferenceValue("insertTokenLocationXPath");
			if(actor != null && !actor.isEmpty())
				b = actorBtn;
			else if(xpathPK == null || EntityStore.ES_NULL_PK.equals(xpathPK))
				b = actorBtn;
			else
				b = xpathBtn;						
		}
		
		b.setSelection(true);
		// Both listeners are fired, not just the selected one's, so each location's fields match
		// the current state of its button.
		SWTUtil.fireSelectionEvent(actorBtn);
		SWTUtil.fireSelectionEvent(xpathBtn);
		
		return true;
	}	

}
