/*
 * A wizard validator that accepts every EntityContext, since validate returns true
 * unconditionally.
 */
package com.fenlefen.client.manager.filter.rbac;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

public class RbacFilterPageValidator implements IValidator {

	public boolean validate(EntityContext ec) {
        return true;
	}

}
