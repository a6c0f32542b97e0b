package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.ldap.LDAPAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Simple configuration dialog for the <code>CRL</code>.  This dialog is used
 * from the filter configuration dialog, therefore the groups GUI isn't
 * displayed.
 */
public class CRLDialog extends EntityDialog {
	private static final String CRL_DIALOG_TITLE = "CRL_DIALOG_TITLE";
	private static final String CRL_DIALOG_URL_SET_LABEL	= "CRL_DIALOG_URL_SET_LABEL";

	LDAPAttribute ldapAttr				= null;	
	
	/**
	 * Constructor for existing entity.
	 * @param parentShell parent shell.
	 * @param manager manager.
	 * @param CRL the entity
	 */	
	public CRLDialog(Shell parentShell, Manager manager, Entity CRL) {
		super(parentShell, CRL_DIALOG_TITLE, manager, CRL);		
	}

	/**
	 * Constructor for new entity.
	 * @param parentShell parent shell
	 * @param manager manager object
	 * @param type entity type
	 * @param parentKey parent entity PK
	 */
	public CRLDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {		
		super(parentShell, CRL_DIALOG_TITLE, manager, type, parentKey);		
	}

	public String getHelpID() { 
		return "com.fenlefen.rcp.policystudio.filter.help.cert_validation_dialog_config_help";
	}

	/**
	 * Creates the dialog area holding the CRL LDAP attribute.
	 * @param parent parent composite.
	 */
	protected Control createDialogArea(Composite parent) {		
		// The base class builds the area; this method only replaces its layout with two columns so
		// each label sits beside its control.
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);	

		Label label = new Label(composite, SWT.NONE);
		label.setText(___2(CRL_DIALOG_URL_SET_LABEL));
		ldapAttr = new LDAPAttribute("crlCheck", composite, 
				getManager());
		// Registering the attribute as required makes the dialog's save and validation include it,
		// so it must happen before initialize runs.
		addRequiredAttribute(ldapAttr);
		Control ctrl = ldapAttr.getControl();
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;			
		gridData.grabExcessHorizontalSpace = true;
		ctrl.setLayoutData(gridData);

		// Called here rather than in the constructor because ldapAttr does not exist until the
		// controls are built; initialize dereferences it.
		initialize(getEntity());

		return composite;
	}

	public boolean initialize(Entity entity) {
		if (!super.initialize(entity)) { return false; }	

		// A new entity has no PK yet, so the LDAP attribute is only loaded for an entity that
		// already exists in the store.
		if (entity.getPK() != null) {
			Value value = new Value(entity.getPK());
			ldapAttr.initialize(value);
		}
		return true;
	}
}
