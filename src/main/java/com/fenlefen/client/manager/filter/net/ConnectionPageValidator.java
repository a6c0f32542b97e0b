/*
 * Validates the connection page with three independent checks and returns at the first failure
 * after showing an error box. The HTTP auth user name and password must be both set or both empty.
 * A failure policy is required when runPolicyOnConnectionFailure is "1". A sticky cookie name is
 * required when stickyness is "1".
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

public class ConnectionPageValidator implements IValidator {
    public boolean validate(EntityContext ec) {
        // Either field alone fails: a user without a password, or a password without a user.
        if (ec.hasValue("httpAuthUser")) {
            if (!ec.hasValue("httpAuthPass")) {
                return MsgBox.showError(ec.___2("HTTP_CONNECTION_SUPPLY_PASSWORD"), ec.___2("HTTP_CONNECTION_ERROR_TITLE"));
            }
        } else if (ec.hasValue("httpAuthPass")) {
            return MsgBox.showError(ec.___2("HTTP_CONNECTION_SUPPLY_USERNAME"), ec.___2("HTTP_CONNECTION_ERROR_TITLE"));
        }

        if (ec.getAttribute("runPolicyOnConnectionFailure").getCurrentValue().getData().equals("1")) {
            if (!ec.hasValue("connectionFailurePolicy")) 
                return MsgBox.showError( ec.___2("HTTP_CONNECTION_SUPPLY_CONNECTION_FAILURE_POLICY"), ec.___2("HTTP_CONNECTION_ERROR_TITLE"));
        }
        
        ScreenAttribute stickyness = ec.getAttribute("stickyness");

        // The stickyness attribute and its current value may be absent, so both are null-checked
        // before the flag is read.
        if (stickyness != null ) {
            if (stickyness.getCurrentValue() != null)  {
                if (stickyness.getCurrentValue().getData().equals("1")) {
                if (!ec.hasValue("stickyCookieName")) {
                    return MsgBox.showError(ec.___2("HTTP_CONNECTION_STICKY_COOKIE_NAME"), ec.___2("HTTP_CONNECTION_ERROR_TITLE"));
                    }
                }
            }
        }
 
        return true;
    }
}
