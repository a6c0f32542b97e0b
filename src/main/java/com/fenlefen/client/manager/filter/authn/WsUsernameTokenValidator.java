/*
 * Stops the wizard from finishing when a verification mode that needs a repository is chosen but
 * no repository is set. In every other case validation passes.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

import org.eclipse.swt.widgets.Button;

/**
 * Prevent wizards being finished with no selection being made from group
 *
 */
public class WsUsernameTokenValidator implements IValidator {

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.IValidator#validate(com.fenlefen.client.manager.wizard.EntityContext)
     */
    public boolean validate(EntityContext ec) {
        RadioGroupAttribute r = (RadioGroupAttribute)ec.getAttribute("respositoryAction");
        Button verifyUserName = r.getButtonByName(ec.getString("WS_USERNAME_TOKEN_USERNAME_VERIFICATION_LABEL"));
        Button verifyUserNameAndPassword = r.getButtonByName(ec.getString("WS_USERNAME_TOKEN_USERNAME_PASSWORD_VERIFICATION_LABEL"));
        
        // Username verification and username-and-password verification both require a repository,
        // while no-verification skips the check. On failure the result is whatever
        // MsgBox.showError returns.
        if((verifyUserName.getSelection() || verifyUserNameAndPassword.getSelection()) && !ec.getAttribute("repository").hasValue())
            return MsgBox.showError(ec.getString("WS_USERNAME_ERROR_SELECT_RESPOSITORY_NAME"), ec.getString("WS_USERNAME_ERROR_TITLE"));

        return true;
    }

}
