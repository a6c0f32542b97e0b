/*
 * Checks an application profile form before it is accepted, branching on the text of the
 * "oauthFlowType" combo. Each rule reads named attributes from the EntityContext and looks at
 * their current values. The first rule that fails shows an error through MsgBox.showError and
 * returns its result, so at most one message appears per call. If the combo is missing or empty,
 * validation goes straight to the no-flow-type error.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.EntityStore;

import org.apache.commons.lang.StringUtils;

public class OAuthAppValidator implements IValidator{

	@Override
	public boolean validate(EntityContext ec) {
		ComboAttribute comboAtt = (ComboAttribute) ec.getAttribute("oauthFlowType");
		// A null combo and an empty selection are both treated as having no flow type, and both
		// end at the final error.
		if(comboAtt != null && !StringUtils.isEmpty(comboAtt.getText())){
			String flowType = comboAtt.getText();
			
			//Check if redirectUrl is supplied for the authorization code flow
			if (flowType.equals("authorization_code")){
				// Only "authorization_code" needs a redirect URL, which matches the profile dialog
				// keeping that field enabled only for this flow.
				TextAttribute redirectURL = (TextAttribute) ec.getAttribute("redirectURL");
				if(redirectURL == null || StringUtils.isEmpty(redirectURL.getText()))
					return MsgBox.showError(ec.___2("REDIRECT_URL_EMPTY_ERROR"), ec.___2("REDIRECT_URL_EMPTY_TITLE"));
			}
			
			//check if a signing certificate is selected, and if one is needed (if RS256 is chosen)
			if (flowType.equals("jwt")){
				RadioGroupAttribute jwtSignatureOption = (RadioGroupAttribute) ec.getAttribute("signatureAlg");
				if (jwtSignatureOption != null){
					if (jwtSignatureOption.anyButtonChecked()){
						// A signing certificate is only required when a signature radio is checked
						// and its value is "RS256". If no button is checked, or another algorithm
						// is chosen, the check is skipped.
						if(jwtSignatureOption.getCurrentValue().getData().equals("RS256")){
							//extra check for certificate
							SelectCertWithPrivateKeyAttribute certAttr = (SelectCertWithPrivateKeyAttribute) ec.getAttribute("jwtSigner");
							// A missing attribute, a null reference and EntityStore.ES_NULL_PK all
							// count as no certificate selected.
							if (certAttr == null || certAttr.getReference() == null || certAttr.getReference().equals(EntityStore.ES_NULL_PK))
								return MsgBox.showError(ec.___2("SIGNING_ERROR"), ec.___2("SIGNING_ERROR_TITLE"));
						}
					}
				}
			}
			

			//Check if client header name and app header name are not empty when required.
			if(!flowType.equals("urn:ietf:params:oauth:grant-type:saml2-bearer") && !flowType.equals("jwt")){
				// This branch runs for every flow except SAML bearer and JWT. Header names are
				// required only when the client details are taken from "QueryString".
				RadioGroupAttribute clientIDOption = (RadioGroupAttribute) ec.getAttribute("locationOfClientDetails");
				if(clientIDOption != null){
					if (clientIDOption.anyButtonChecked()){
						if(clientIDOption.getCurrentValue().getData().equals("QueryString")){
							TextAttribute idHeader = (TextAttribute) ec.getAttribute("clientIdHeaderName");
							TextAttribute secretHeader = (TextAttribute) ec.getAttribute("clientSecretHeaderName");
							// The client ID header name is checked before the secret header name,
							// so an empty ID header is reported even if the secret header is also
							// empty.
							if(idHeader == null || StringUtils.isEmpty(idHeader.getCurrentValue().getData()))
								return MsgBox.showError(ec.___2("NO_CLIENTID_HEADERNAME_ERROR"), ec.___2("NO_CLIENTID_HEADERNAME_TITLE"));
							if(secretHeader == null || StringUtils.isEmpty(secretHeader.getCurrentValue().getData()))
								return MsgBox.showError(ec.___2("NO_CLIENTSECRET_HEADERNAME_ERROR"), ec.___2("NO_CLIENTSECRET_HEADERNAME_TITLE"));
						}
					}
				}
				
				//Check if required fields are filled out
				if (flowType.equals("password")){
					// Password flow needs a resource owner ID first, and then a password in
					// whichever field the password type selects.
					TextAttribute resourceOwnerName = (TextAttribute) ec.getAttribute("resourceOwnerId");
					RadioGroupAttribute passwordType = (RadioGroupAttribute) ec.getAttribute("resourceOwnerPasswordType");
					TextAttribute resourceOwnerPasswordPrivate = (TextAttribute) ec.getAttribute("resourceOwnerPasswordPrivate");
					TextAttribute resourceOwnerPassword = (TextAttribute) ec.getAttribute("resourceOwnerPassword");
					
					if(resourceOwnerName == null || StringUtils.isEmpty(resourceOwnerName.getCurrentValue().getData()))
						return MsgBox.showError(ec.___2("NO_RESOURCEOWNER_NAME_ERROR"), ec.___2("NO_RESOURCEOWNER_NAME_TITLE"));
				
					String passType = passwordType.getCurrentValue().getData();
					// "entered" requires the private password field. Any other type, such as
					// "wildcard", requires the plain password field instead.
					if(passType.equals("entered")){
						if (resourceOwnerPasswordPrivate == null || StringUtils.isEmpty(resourceOwnerPasswordPrivate.getCurrentValue().getData()))
							return MsgBox.showError(ec.___2("NO_RESOURCEOWNER_PASSWORD_ERROR"), ec.___2("NO_RESOURCEOWNER_PASSWORD_TITLE"));
					}else
						if(resourceOwnerPassword == null || StringUtils.isEmpty(resourceOwnerPassword.getCurrentValue().getData()))
							return MsgBox.showError(ec.___2("NO_RESOURCEOWNER_PASSWORD_ERROR"), ec.___2("NO_RESOURCEOWNER_PASSWORD_TITLE"));
				} 
			} 
			
			// SAML bearer has two variants. "CreateAssertion" requires a signing certificate and a
			// resource owner ID, and "UseAssertion" requires an external assertion value.
			if (flowType.equals("urn:ietf:params:oauth:grant-type:saml2-bearer")){
				RadioGroupAttribute assertionOption = (RadioGroupAttribute) ec.getAttribute("assertionType");
				if(assertionOption != null){
					if (assertionOption.anyButtonChecked()){
						if(assertionOption.getCurrentValue().getData().equals("CreateAssertion")){
							//Signing certificate
							SelectCertWithPrivateKeyAttribute certAttr = (SelectCertWithPrivateKeyAttribute) ec.getAttribute("samlSigner");
							// Uses the same empty-reference rule as the JWT signer check, but
							// reads the "samlSigner" attribute.
							if (certAttr == null || certAttr.getReference() == null || certAttr.getReference().equals(EntityStore.ES_NULL_PK))
								return MsgBox.showError(ec.___2("SIGNING_ERROR"), ec.___2("SIGNING_ERROR_TITLE"));
							
							//resource owner
							TextAttribute samlOwner = (TextAttribute) ec.getAttribute("samlResourceOwnerId");
							if (samlOwner == null || StringUtils.isEmpty(samlOwner.getCurrentValue().getData()))
								return MsgBox.showError(ec.___2("NO_SAML_OWNER_ERROR"), ec.___2("NO_SAML_OWNER_TITLE"));
						}else if(assertionOption.getCurrentValue().getData().equals("UseAssertion")){
							// When an assertion is supplied rather than created, only the external
							// assertion attribute has to be non-empty.
							TextAttribute externalAssertionAttr = (TextAttribute) ec.getAttribute("externalAssertion");
								if ((externalAssertionAttr == null) || (StringUtils.isEmpty(externalAssertionAttr.getCurrentValue().getData())))
									return MsgBox.showError(ec.___2("NO_SAML_SELECTOR_ERROR"), ec.___2("NO_SAML_SELECTOR_TITLE"));
						}
					}
				}

			} 
			// Reached when no rule for the chosen flow failed, including flows that have no rules
			// of their own, such as "client_credentials" with a non-query-string client location.
			return true;
		}
		// Reached only when no flow type is chosen.
		return MsgBox.showError(ec.___2("NO_FLOW_TYPE_ERROR"), ec.___2("NO_FLOW_TYPE_TITLE"));
	}

}
