/*
 * Checks the STS client settings before they are accepted, reading each attribute's current value
 * as text from the EntityContext. For the "Issue" request type it walks a fixed sequence of rules
 * over entropy, key use, identity, on-behalf-of, routing and lifetime. For any other request type
 * it only requires the attribute naming the token to validate. Rules run in order, and the first
 * failing rule shows an error box and returns the result of MsgBox.showError, so later rules are
 * not checked and only one message appears; when no rule fails the method returns true.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.circuit.httpclient.HTTPClientFilter;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.ValidateURL;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

public class STSClientFilterPageValidator implements IValidator
{
    public boolean validate(EntityContext ec)
    {
        // Any value other than exactly "Issue" (case matters) takes the else branch.
        String requestType = ec.getAttribute("requestType").getCurrentValue().getData();

        if(requestType.equals("Issue"))
        {
            String keyType = ec.getAttribute("keyType").getCurrentValue().getData();
            String entropyType = ec.getAttribute("entropyType").getCurrentValue().getData();
            String binarySecretType = ec.getAttribute("binarySecretType").getCurrentValue().getData();
            String binarySecretMessageAttribute = ec.getAttribute("binarySecretMessageAttribute").getCurrentValue().getData();

            // Both rules apply only to a symmetric key with binary-secret entropy. Example:
            // binarySecretType "" fails the first rule; "AsymmetricKey" with an empty message
            // attribute fails the second; "Nonce" passes both even with no attribute, since only
            // the two key-type secrets need one.
            if(keyType.equals("SymmetricKey") && entropyType.equals("BinarySecret") && binarySecretType.equals(""))
                return MsgBox.showError(ec.___2("BINARY_SECRET_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
            else if(keyType.equals("SymmetricKey") && entropyType.equals("BinarySecret") && (binarySecretType.equals("SymmetricKey") || binarySecretType.equals("AsymmetricKey")) && binarySecretMessageAttribute.equals(""))
                return MsgBox.showError(ec.___2("BINARY_SECRET_MESSAGE_ATTRIBUTE_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));

            String useKeyFormat = ec.getAttribute("useKeyFormat").getCurrentValue().getData();
            String useKeyMessageAttribute = ec.getAttribute("useKeyMessageAttribute").getCurrentValue().getData();

            // An empty format skips the check; any non-empty format, for example "Certificate",
            // requires a non-empty message attribute.
            if(!useKeyFormat.equals("") && useKeyMessageAttribute.equals(""))
                return MsgBox.showError(ec.___2("USE_KEY_MESSAGE_ATTR_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));

            String identityType = ec.getAttribute("identityType").getCurrentValue().getData();
            String identityValue = ec.getAttribute("identityValue").getCurrentValue().getData();
            String identityKeyInfoMessageAttribute = ec.getAttribute("identityKeyInfoMessageAttribute").getCurrentValue().getData();

            // The three name-style identities need typed text, while the five key-based ones need
            // a message attribute instead; an empty or unlisted identityType passes both checks.
            if(identityValue.equals("") && (identityType.equals("DNSName") || identityType.equals("ServicePrincipalName") || identityType.equals("UserPrincipalName")))
                return MsgBox.showError(ec.___2("IDENTITY_VALUE_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
            else if(identityKeyInfoMessageAttribute.equals("") && 
                    (identityType.equals("PublicKey")
                    || identityType.equals("Certificate")
                    || identityType.equals("BinarySecurityToken")
                    || identityType.equals("SecurityTokenReference_X509v3")
                    || identityType.equals("SecurityTokenReference_ThumbprintSHA1")))
                return MsgBox.showError(ec.___2("IDENTITY_KEY_INFO_MSG_ATTR_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));

            String onBehalfOfContentType = ec.getAttribute("onBehalfOfContentType").getCurrentValue().getData();
            String onBehalfOfMessageAttribute = ec.getAttribute("onBehalfOfMessageAttribute").getCurrentValue().getData();
            String onBehalfOfEndpointAddress = ec.getAttribute("onBehalfOfEndpointAddress").getCurrentValue().getData(); 

            // Token, STR and EmbeddedSTR require the message attribute, while EndpointReference
            // requires an address; any other content type, including empty, is not checked.
            if(onBehalfOfMessageAttribute.equals("") && (onBehalfOfContentType.equals("Token") || onBehalfOfContentType.equals("STR") || onBehalfOfContentType.equals("EmbeddedSTR")))
                return MsgBox.showError(ec.___2("ON_BEHALF_OF_TOKEN_MESSAGE_ATTR_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
            else if(onBehalfOfEndpointAddress.equals("") && onBehalfOfContentType.equals("EndpointReference"))
                return MsgBox.showError(ec.___2("ON_BEHALF_OF_ENDPOINT_ADDRESS_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));

            String onBehalfOfIdentityType = ec.getAttribute("onBehalfOfIdentityType").getCurrentValue().getData();
            String onBehalfOfIdentityValue = ec.getAttribute("onBehalfOfIdentityValue").getCurrentValue().getData();
            String onBehalfOfIdentityKeyInfoMessageAttribute = ec.getAttribute("onBehalfOfIdentityKeyInfoMessageAttribute").getCurrentValue().getData();

            // These are the same two rules as the identity checks above, applied to the
            // on-behalf-of identity fields.
            if(onBehalfOfIdentityValue.equals("") && (onBehalfOfIdentityType.equals("DNSName") || onBehalfOfIdentityType.equals("ServicePrincipalName") || onBehalfOfIdentityType.equals("UserPrincipalName")))
                return MsgBox.showError(ec.___2("ON_BEHALF_OF_IDENTITY_VALUE_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
            else if(onBehalfOfIdentityKeyInfoMessageAttribute.equals("") && 
                    (onBehalfOfIdentityType.equals("PublicKey")
                    || onBehalfOfIdentityType.equals("Certificate")
                    || onBehalfOfIdentityType.equals("BinarySecurityToken")
                    || onBehalfOfIdentityType.equals("SecurityTokenReference_X509v3")
                    || onBehalfOfIdentityType.equals("SecurityTokenReference_ThumbprintSHA1")))
                return MsgBox.showError(ec.___2("ON_BEHALF_OF_IDENTITY_KEY_INFO_MSG_ATTR_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
            
            // valueOf needs the stored text to match a RoutingMode constant name exactly, and
            // otherwise throws IllegalArgumentException rather than showing an error box. Only the
            // direct and delegate modes are checked further; any other mode passes.
            HTTPClientFilter.RoutingMode routingMode = HTTPClientFilter.RoutingMode.valueOf(ec.getAttribute("routingMode").getCurrentValue().getData());
            if (routingMode == HTTPClientFilter.RoutingMode.direct) { 
                String specifiedURL = ec.getAttribute("specifiedURL").getCurrentValue().getData();
                // An empty URL and one rejected by isValidURLOrSelector give the same message.
                if (specifiedURL.equals("") || !ValidateURL.isValidURLOrSelector(specifiedURL))
                    return MsgBox.showError(ec.___2("ROUTING_URL_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
            } else if (routingMode == HTTPClientFilter.RoutingMode.delegate) {
                ESPK routingCircuit = ec.getAttribute("routingCircuit").getCurrentValue().getRef();
                // Delegate routing needs a circuit reference other than ES_NULL_PK.
                if (routingCircuit == EntityStore.ES_NULL_PK) {
                    return MsgBox.showError(ec.___2("ROUTING_POLICY_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
                }
            }        

            String lifetime = ec.getAttribute("lifetime").getCurrentValue().getData();
            String lifetimeFormat = ec.getAttribute("lifetimeFormat").getCurrentValue().getData();
            // Compared as text: only the exact string "0" skips the format requirement, so "3600"
            // with an empty format fails, and "00" is treated as non-zero too.
            if(!lifetime.equals("0") && lifetimeFormat.equals(""))
                    return MsgBox.showError(ec.___2("LIFETIMEFORMAT_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));
        }
        else
        {
            String tokenToValidateMessageAttribute = ec.getAttribute("tokenToValidateMessageAttribute").getCurrentValue().getData();
            // Only this one attribute is checked outside Issue; all the Issue-only fields are
            // ignored here.
            if(tokenToValidateMessageAttribute.equals(""))
                    return MsgBox.showError(ec.___2("TOKEN_TO_VALIDATE_ERROR_MESSAGE"), ec.___2("STS_CLIENT_ERROR_TITLE"));

        }
        return true;
    }
}
