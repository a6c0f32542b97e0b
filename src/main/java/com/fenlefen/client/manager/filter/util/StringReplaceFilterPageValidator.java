/*
 * Validates the string-replace page: if destAttributeOverride is "1" and destAttribute is empty,
 * an error dialog is shown; in every other case validation passes.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

public class StringReplaceFilterPageValidator implements IValidator
{
	public boolean validate(EntityContext ec)
    {	
		// Both attributes must exist in the context, since their current values are read without a
		// null check. The second test runs only when the override is "1"; in that failing case the
		// method returns whatever MsgBox.showError returns.
		if ((ec.getAttribute("destAttributeOverride").getCurrentValue().getData().equals("1")) && 
				(ec.getAttribute("destAttribute").getCurrentValue().getData().equals("")))
			return MsgBox.showError(ec.___2("STRING_REPLACE_ERR_DEST_ATTRIB"), 
							ec.___2("STRING_REPLACE_ERR_TITLE"));
		else
	        return true;       
    }
}
