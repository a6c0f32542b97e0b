package com.fenlefen.client.manager.wizard;

/**
 * This is the interface for all validators assigned
 * to ScreenAttributes in Pages.
 */
public interface IValidator
{
	/**
	 * this is the method that is called on each
	 * validator wired to attributes in the wizard.
	 * @param cec is the current page.
	 * @return true if the attribute is valid.
	 */
	public boolean validate(EntityContext cec);
}
