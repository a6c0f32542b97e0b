/*
 * Checks the GSS initiator page before it is accepted. When the Kerberos token profile standard is
 * chosen, a token location must be selected and its fields filled, and each failure shows an error
 * box. Other standards pass without checks.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

import org.eclipse.swt.widgets.Button;

public class GssInitiatorPageValidator implements IValidator
{
	public boolean validate(EntityContext ec)
	{
		RadioGroupAttribute gssStandard = (RadioGroupAttribute)ec.getAttribute("gssStandard");
		// The button is looked up by its localized label, so this resource string must match the
		// radio button's text.
		Button kerberosProfileButton = gssStandard.getButtonByName(ec.getString("GSS_INITIATOR_STANDARD_KERBEROS_TOKEN_PROFILE"));
		if(kerberosProfileButton.getSelection())
		{
			Button actorBtn = (Button)ec.getRenderer().getWidget("GSS_INITIATOR_TOKEN_LOCATION_ACTOR");
			Button xpathTokenLocationBtn = (Button)ec.getRenderer().getWidget("GSS_INITIATOR_TOKEN_LOCATION_XPATH_LABEL");
				
			// Each failure returns the result of MsgBox.showError. If both location buttons are
			// selected, the actor branch is the one checked.
			if(!actorBtn.getSelection() && !xpathTokenLocationBtn.getSelection())
				return MsgBox.showError(ec.getString("GSS_INITIATOR_FILTER_PLEASE_SELECT_WHERE_TO_PUT_TOKEN"), ec.getString("GSS_INITIATOR_FILTER_CONFIGURATION_ERROR"));			
			else if(actorBtn.getSelection())
			{
				ActorAttribute actor = (ActorAttribute)ec.getAttribute("actor");
				if(!actor.hasValue())
					return MsgBox.showError(ec.getString("GSS_INITIATOR_FILTER_PLEASE_ENTER_ACTOR"), ec.getString("GSS_INITIATOR_FILTER_CONFIGURATION_ERROR"));				
			}
			else
			{
				XPathAttribute xpath = (XPathAttribute)ec.getAttribute("insertTokenLocationXPath");
				if(!xpath.hasValue())
					return MsgBox.showError(ec.getString("GSS_INITIATOR_FILTER_PLEASE_ENTER_XPATH"), ec.getString("GSS_INITIATOR_FILTER_CONFIGURATION_ERROR"));
				
				// The XPath branch needs both an expression and a location type, while the actor
				// branch needs only the actor value.
				RadioGroupAttribute locationType = (RadioGroupAttribute)ec.getAttribute("tokenLocationType");
				if(!locationType.hasValue())
					return MsgBox.showError(ec.getString("GSS_INITIATOR_FILTER_PLEASE_ENTER_XPATH_LOCATION_TYPE"), ec.getString("GSS_INITIATOR_FILTER_CONFIGURATION_ERROR"));
			}
		}

		return true;		
	}	
}
