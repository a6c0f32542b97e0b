/*
 * A dialog for adding or editing one address/netmask row, built from three parallel arrays that
 * give each field's name, label text and display name. createDialogArea lays out one label and one
 * required text attribute per field name and then fills them from the dialog's entity. On finish,
 * validateData parses the address and the netmask with IpAddress and shows an error for the first
 * one that fails. The constructors must store the arrays before createDialogArea reads them, and
 * validateData expects fields named address and netmask among them.
 */
package com.fenlefen.client.manager.filter.ip;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The <code>IpDialog</code> contains the window for adding or editing an ip address.
 */
public class IpDialog extends EntityDialog {

	/**
	 * Returned as is by getHelpID; the caller chooses whether it is a key or already resolved
	 * text.
	 */
	private String helpID = null;
	/**
	 * The loop in createDialogArea runs once per field name, so labelResources and displayNames
	 * need at least as many entries, matched by index.
	 */
	private String fieldNames[];
	private String labelResources[];
	private String[] displayNames;

	
	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param manager
	 * @param type
	 * @param parentKeyHolder
	 * @param titleResource
	 * @param fieldNames
	 * @param labelResources
	 * @param displayNames
	 * @param helpID
	 */
	public IpDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder, 
				String titleResource, String[] fieldNames, String[] labelResources, 
					String[] displayNames, String helpID) {
		// Used when adding: a new entity of the given type is created under the parent key holder.
		super(parentShell, titleResource, manager, type, parentKeyHolder);
		
		this.helpID = helpID;
		this.fieldNames = fieldNames;
		this.labelResources = labelResources;
		this.displayNames = displayNames;
	}
	
	/**
	 * @param parentShell
	 * @param manager
	 * @param selected
	 * @param titleResource
	 * @param fieldNames
	 * @param labelResources
	 * @param displayNames
	 * @param helpID
	 */
	public IpDialog(Shell parentShell, Manager manager, Entity selected, 
					String titleResource, String[] fieldNames, String[] labelResources, 
						String[] displayNames, String helpID) {
		// Used when editing: the dialog works on the selected entity.
		super(parentShell, titleResource, manager, selected);

		this.helpID = helpID;
		this.fieldNames = fieldNames;
		this.labelResources = labelResources;
		this.displayNames = displayNames;	
	}

	public String getHelpID() {
		return helpID;
	}
	
	/**
	 * Create a label and a required text field for each field name.
	 */
	protected Control createDialogArea(Composite parent ) {
		Composite composite = (Composite) super.createDialogArea( parent );

		// Two columns, so each label sits to the left of its text field.
		GridLayout layout = new GridLayout( 2, false );
		composite.setLayout( layout );		
		
		for (int i=0; i<fieldNames.length; i++) {
			Label label = new Label( composite, SWT.LEFT );
			label.setText( this.labelResources[i] );

			TextAttribute attr = new TextAttribute( fieldNames[i], composite );
			attr.setDisplayName(displayNames[i]);
			attr.setLayoutData( getFillSpanGrid( 1 ) );
			attr.setEnvironmentalizable( false );
			addRequiredAttribute( attr );
		}
		
		// initialise the values.
		initialize(getEntity());
		return composite;
	}
	
	/**
	 * The entity argument is not read; the result is whatever validateData returns.
	 */
	public boolean performFinish(Entity entity) {
		return validateData();
	}
	
	private boolean validateData() {
		ScreenAttribute address = getAttribute(IpConstants.IPADDRESS_FIELD);
		ScreenAttribute netmask = getAttribute(IpConstants.NET_MASK_FIELD);
		
		IpAddress ip = new IpAddress( address.getCurrentValue().toString() );
		
		if (!ip.validateIP()) {
			return MsgBox.showError(getString(IpConstants.IP_CONFIG_ERROR), 
					getString(IpConstants.IP_CONFIG_ERROR_TITLE));
		}

		ip = new IpAddress(netmask.getCurrentValue().toString());
		if (!ip.validateIP()) {
			return MsgBox.showError(getString(IpConstants.NETMASK_CONFIG_ERROR),
					getString(IpConstants.NETMASK_CONFIG_ERROR_TITLE));
		}
		
		// Both values passed, so the dialog may finish.
		return true;
	}
}
