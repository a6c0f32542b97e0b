/*
 * Checks the resource owner password credentials form. When authNWith is REPOSITORY, a repository
 * must be set. For any other value, circuitPK and then subjectAttr must both be set. Only the
 * first missing field is reported.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

public class ResourceOwnerPasswordCredentialsValidator implements IValidator
{

	@Override
	public boolean validate(EntityContext ec)
	{
		String choice = ec.getAttribute("authNWith").getCurrentValue().getData();
		// The match is exact and case-sensitive, so any value other than REPOSITORY takes the
		// policy branch.
		if (choice.equals("REPOSITORY"))
		{
			if (!ec.getAttribute("repository").hasValue())
			{
				ec.getAttribute("repository").setFocus();
				// The missing field is focused first, and validate then returns whatever
				// MsgBox.showError returns.
				return MsgBox.showError(ec.___2("NO_AUTHN_REPO_SPECIFIED"));
			}
		}
		else
		{
			// circuitPK is checked before subjectAttr, so if both are empty only the circuitPK
			// error appears.
			if (!ec.getAttribute("circuitPK").hasValue())
			{
				ec.getAttribute("circuitPK").setFocus();
				return MsgBox.showError(ec.___2("NO_AUTHN_POLICY_SPECIFIED"));
			}
			else if (!ec.getAttribute("subjectAttr").hasValue())
			{
				ec.getAttribute("subjectAttr").setFocus();
				return MsgBox.showError(ec.___2("NO_AUTHN_SUBJECT_SELECTOR_SPECIFIED"));
			}
		}
		// All the fields required for the chosen branch have values.
		return true;
	}
}
