/*
 * Checks that the authentication profile fields agree with the profileInUse flag before the
 * connection page is accepted. When the flag is "0", a chosen reference profile or a non-empty
 * selector text is rejected. When it is "1", whichever kind profileType names ("reference" or
 * "selector") must actually be filled in. Each failure shows an error box and returns
 * MsgBox.showError's result; any other combination, including flag values other than "0" and "1",
 * falls through to true.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.EntityStore;

public class ConnectionPageAuthValidator implements IValidator {
    public boolean validate(EntityContext ec) {
        ScreenAttribute selectCredential = ec.getAttribute("profileInUse");
        ScreenAttribute credentialType = ec.getAttribute("profileType");
        ScreenAttribute profile = ec.getAttribute("profile");
        ScreenAttribute profileSelector = ec.getAttribute("profileSelector");
        
        // Flag "0" means no profile should be set. A reference other than ES_NULL_PK, or any
        // selector text, is an error; for example, profileType "selector" with text present fails
        // here.
        if (selectCredential.getCurrentValue().getData().equals("0")) {
            if (credentialType.getCurrentValue().getData().equals("reference") && !profile.getCurrentValue().getRef().equals(EntityStore.ES_NULL_PK)) {
                return MsgBox.showError (ec.___2("AUTHN_PROVIDER_PROFILE_NO_VALUE"), ec.___2("AUTH_PROFILE_ERROR"));      
            } else if (credentialType.getCurrentValue().getData().equals("selector") &&
                    !profileSelector.getCurrentValue().getData().isEmpty()){
                return MsgBox.showError (ec.___2("AUTHN_PROVIDER_PROFILE_NO_VALUE"), ec.___2("AUTH_PROFILE_ERROR"));
            }
        }
         // Flag "1" means the chosen kind must be filled. A reference still equal to ES_NULL_PK
         // and an empty selector each fail with their own message key.
         if (selectCredential.getCurrentValue().getData().equals("1")){
             if (credentialType.getCurrentValue().getData().equals("reference") && profile.getCurrentValue().getRef().equals(EntityStore.ES_NULL_PK)){
                    return MsgBox.showError (ec.___2("AUTHN_PROVIDER_PROFILE_VALUE"), ec.___2("AUTH_PROFILE_ERROR"));

             } else if (credentialType.getCurrentValue().getData().equals("selector") &&
                        profileSelector.getCurrentValue().getData().isEmpty()) {
                    return MsgBox.showError (ec.___2("AUTHN_PROVIDER_PROFILE_SELECTOR"), ec.___2("AUTH_PROFILE_ERROR"));
             }
         }
            
       return true;
    }
}
