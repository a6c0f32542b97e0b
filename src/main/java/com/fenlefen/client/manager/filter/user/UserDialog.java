/*
 * Builds the dialog used both to add a new user and to edit an existing one. The dialog has two
 * tabs: one for user details (name, password, password confirmation and certificate) and one for
 * the identity attribute table. After the widgets are built, initialize loads the entity into both
 * parts. If the base initialization fails, the dialog records a crypto failure and closes itself;
 * callers read this through getCryptoStatus. On OK, getCommand merges the base entity command with
 * the identity panel's command into one compound command.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.EchoPasswordAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class UserDialog extends EntityDialog implements UserConstants
{

	/**
	 * Set only by the edit constructor, from the entity's "name" field; a non-null value locks the
	 * name field in getUserDetailsPanel.
	 */
	private String 					username		= null;
	/**
	 * Becomes true only when initialize returns false inside createDialogArea; it is read by
	 * callers after open returns.
	 */
	private boolean					cryptoFailure	= false;
	private TabFolder tabFolder								= null;
	private TextAttribute 			userNameField			= null;
	private PasswordAttribute		passwordField			= null;
	private EchoPasswordAttribute   confirmPasswordField    = null;

	IdentityAttributeTablePanel	identityAttributePanel = null;

	/**
	 * Edit constructor: wraps an existing entity, so the entity must be non-null because its name
	 * is read straight away.
	 */
	public UserDialog(Shell parentShell, Manager manager, Entity entity, String type)
	{
		super(parentShell, type, manager, entity);
		username = (entity.getStringValue("name"));
	}

	/**
	 * Add constructor: no entity exists yet, only the type to create and the parent key it will be
	 * stored under, so username stays null and the name stays editable.
	 */
	public UserDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String dialogType)
	{
		super(parentShell, dialogType, manager, type, parentKey);
	}

	public String getHelpID()
	{
		// Edit mode and add mode point to different help pages.
		if (isEdit() == true)
		{
			return "edituser.help";
		}
		return "adduser.help";
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		composite.setLayoutData(gridData);

		tabFolder = new TabFolder(composite, SWT.NONE);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		tabFolder.setLayoutData(gridData);

		// Both tabs are inserted at index 0, so the details tab added second ends up first and
		// this attributes tab ends up second.
		TabItem attributeTabItem = new TabItem(tabFolder, SWT.NO_FOCUS, 0);
		identityAttributePanel = new IdentityAttributeTablePanel();
		Composite tableControl = identityAttributePanel.createControl(tabFolder);
		tableControl.setLayoutData(getFillSpanGrid(1));
		attributeTabItem.setControl(tableControl);
		attributeTabItem.setText(___2("USER_ATTRIBUTE_TITLE"));

		// Because this tab is inserted at index 0 after the attributes tab, index 0 of the folder
		// is the details tab.
		TabItem detailsTabItem = new TabItem(tabFolder, SWT.NO_FOCUS, 0);
		detailsTabItem.setControl(getDetailsPanel(tabFolder));
		detailsTabItem.setText(___2("USER_DETAILS_TAB"));

		// Selects the details tab, the same index checkConfirmPassword jumps to when it reports an
		// error.
		tabFolder.setSelection(0);

		// Runs only after both panels exist, because initialize fills the attribute fields and the
		// identity panel.
		if (!initialize(getEntity()))
		{
			cryptoFailure = true;
			close();
		}

		return tabFolder;
	}

	/**
	 * Returns true when initialization failed and the dialog closed itself; UserPanel.edit uses
	 * this to close its shell.
	 */
	public boolean getCryptoStatus()
	{
		return cryptoFailure;
	}

	private Composite getDetailsPanel(Composite parent)
	{
		// Create the Group
		Group groupUserDetails = new Group(parent, SWT.NONE);
		groupUserDetails.setText(___2("USER_DETAILS_GROUP"));
		GridLayout layout = new GridLayout();
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		groupUserDetails.setLayoutData(gridData);
		layout.numColumns = 1;
		groupUserDetails.setLayout(layout);

		Composite attributesPanel = getUserDetailsPanel(groupUserDetails);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		attributesPanel.setLayoutData(gridData);

		return groupUserDetails;
	}

	/*
	 * This method returns the user details panel
	 */
	private Composite getUserDetailsPanel(Composite parent)
	{
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginRight = 7;
		panel.setLayout(layout);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		panel.setLayoutData(gridData);

		// user name
		createLabel(panel, "USER_ADD_NAME");
		userNameField = new TextAttribute("name", panel);
		userNameField.setEnvironmentalizable(false);
		setControl(userNameField, ___2("USER_ADD_NAME"), 2 , 1);
		// Only edit mode sets username, so a new user can type a name but an existing user's name
		// stays fixed.
		if (username != null)
		{
			// The name of an existing user cannot be changed.
			userNameField.setEditable(false);
			userNameField.setEnabled(false);
		}

		// password
		createLabel(panel, "USER_PASSWORD");
		passwordField = new PasswordAttribute("password", panel);
		passwordField.setEnvironmentalizable(false);
		setControl(passwordField, ___2("USER_PASSWORD"), 2, 1);

		// confirm password
		createLabel(panel, "CONFIRM_USER_PASSWORD");
		// The confirmation field is tied to passwordField; getConfirmPassword reads its raw text
		// rather than an attribute value.
		confirmPasswordField = new EchoPasswordAttribute("password", null, panel, passwordField);
		confirmPasswordField.setEnvironmentalizable(false);
		confirmPasswordField.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// certificate
		SelectCertAttribute selectCertAtt = new SelectCertAttribute("certificate", panel, manager, "X.509 Cert");
		// The certificate field is added as an optional attribute, unlike the name, which is the
		// only required one.
		selectCertAtt.setEnvironmentalizable(false);
		addAttribute(selectCertAtt);
		
		// The name is registered as required while the password and confirmation are optional;
		// this matches checkConfirmPassword, which skips the check when the password is empty.
		addRequiredAttribute(userNameField);
		addAttribute(passwordField);
		addAttribute(confirmPasswordField);

		validateData();

		return panel;
	}

	/**
	 * This method sets whether the password fields should be editable
	 */
	public void enablePasswordFields(boolean enable)
	{
		// Both fields change together so the password and its confirmation are never out of step
		// in editability.
		passwordField.setEditable(enable);
		confirmPasswordField.setEditable(enable);
	}

	/**
	 * Puts the given text into the attribute's display name and sets its grid span; callers pass
	 * two columns so the field fills the space after its label in the three-column panel.
	 */
	private void setControl(ScreenAttribute attr, String labelKey, int noOfColumns, int noOfRows)
	{
		attr.setDisplayName(labelKey);

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = noOfColumns;
		gridData.verticalSpan = noOfRows;
		attr.setLayoutData(gridData);
	}

	/**
	 * The base command is added before the identity panel's command, and the identity command is
	 * built from getKeyHolder(), so both run as one compound command in that order.
	 */
	public Command getCommand()
	{
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand());
		command.add(identityAttributePanel.getCommand(getKeyHolder()));
		return command;
	}

	public boolean initialize(Entity entity)
	{
		if(!super.initialize(entity)) return false;
		try
		{
			// Problems in the identity table are logged and swallowed, so initialize still returns
			// true; only a failure of the base initialize makes the dialog close.
			identityAttributePanel.initialize(entity);
		}
		catch(Exception exp)
		{
			Trace.error("There was a problem initing the identity attributes table: " + exp.getMessage());
			Trace.debug(exp);
		}

		return true;
	}

	/*
	 * This method is used to get the user name from the dialog
	 */
	private String getUserName()
	{
		return this.userNameField.getCurrentValue().getData();
	}

	/*
	 * This method is used to get the user password from the dialog
	 */
	private String getPassword()
	{
		return passwordField.getCurrentValue().getData();
	}

	private String getConfirmPassword()
	{
		return confirmPasswordField.getText();
	}

	/*
	 * This method checks that the confirmed password is ok
	 */
	private boolean checkConfirmPassword()
	{
		// Rule: a confirmation is checked only when a password was entered. For example, password
		// "abc" with an empty confirmation gives the missing-confirmation error, "abc" against
		// "abd" gives the mismatch error, and an empty password passes.
		String password = getPassword();
		String confirmPassword = getConfirmPassword();
		if (password != null && password.length() > 0)
		{
			if (confirmPassword == null || confirmPassword.length() <= 0)
			{
				// Switches to the details tab before the error so the user sees the password
				// fields.
				tabFolder.setSelection(0);
				return showError(___2("USER_MISSING_PASSWORD_CONFIRM"), ___2("USER_MISSING_PASSWORD_CONFIRM_TITLE"));

			}
			else
			{
				// compareTo returning 0 means the strings match exactly, so the comparison is
				// case-sensitive.
				if (password.compareTo(confirmPassword) != 0)
				{
					tabFolder.setSelection(0);
					return showError(___2("USER_WRONG_PASSWORD_CONFIRM"), ___2("USER_WRONG_PASSWORD_CONFIRM_TITLE"));
				}
			}
		}

		return true;
	}

	/*
	 * This method is used to validate the data entered into the user dialog
	 */
	private boolean validateData()
	{
		// The password check runs first, so a password error is shown even when the name is also
		// empty; an empty or null name then fails without a message.
		if (checkConfirmPassword() == false) return false;
		String userName = getUserName();
		if (userName == null || userName.length() == 0) return false;
		return true;
	}
}
