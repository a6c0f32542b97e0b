/*
 * Requires a token key whenever a profile is chosen. When the profile attribute refers to anything
 * other than ES_NULL_PK and tokenKey is null or empty, an error box is shown and the result of
 * showError is returned. Every other case passes.
 */
package com.fenlefen.client.manager.filter.oauth2.client;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

public class ProfileAndKeyValidator implements IValidator {

    public ProfileAndKeyValidator() {
    }

    @Override
    public boolean validate(EntityContext context) {
        ESPK profilePK = context.getAttribute("profile").getCurrentValue().getRef();
        if (!EntityStore.ES_NULL_PK.equals(profilePK)) {
            String currentValue = context.getAttribute("tokenKey").getCurrentValue().getData();
            if (currentValue == null || "".equals(currentValue)) {
                return MsgBox.showError(context.localize("TOKEN_KEY_MUST_BE_SPECIFIED"), context.localize("TOKEN_KEY_MUST_BE_SPECIFIED_TITLE"));
            }
        }
        return true;
    }
}
