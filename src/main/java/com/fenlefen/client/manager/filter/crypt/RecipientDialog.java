/*
 * Dialog for creating or editing an encryption recipient entity. createDialogArea builds a
 * two-column form: a required name, then a details group with the actor and a required certificate
 * attribute. It then calls initialize to load the entity's values into those controls.
 * createBasicPanel builds another layout in which the same attribute is chosen from message
 * attributes and is optional.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RecipientDialog extends EntityDialog {
	
	/**
	 * Edits an existing entity.
	 */
	public RecipientDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "RECIPIENT_DIALOG_TITLE", manager, selected);
	}
	
	/**
	 * Creates a new entity of the given type under the parent that the key holder gives.
	 */
	public RecipientDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "RECIPIENT_DIALOG_TITLE", manager, type, parentKeyHolder);
	}		

	public String getHelpID() {
		return "recipient_dialog.help";
	}
	
	protected Control createDialogArea(Composite parent) {
		
		// The base class supplies the composite, and its layout is replaced with two columns, so
		// each label sits beside its control.
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

		Label label = new Label(composite,SWT.NULL);
		label.setText(getString("RECIPIENT_NAME_LABEL"));
		
		// The name is required and cannot be environmentalised. The text field stretches to fill
		// its column.
		TextAttribute name = new TextAttribute("name", composite);
		name.setEnvironmentalizable(false);
		addRequiredAttribute(name);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		name.getControl().setLayoutData(gd);
		// The details group spans both columns, and inside it labels and controls again alternate
		// across two columns.
		Group group = new Group(composite, SWT.NONE);
		group.setText(getString("RECIPIENT_DETAILS_GROUP_LABEL"));
		layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		label = new Label(group,SWT.NULL);
		label.setText(getString("RECIPIENT_ACTOR_LABEL"));
		
		// "EncryptionRecipient" is passed to the actor attribute as given.
		ActorAttribute actor = new ActorAttribute("actor", "EncryptionRecipient", getManager(), group, SWT.BORDER);
		addAttribute(actor);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		actor.getControl().setLayoutData(gd);		
		

		Label certificateAttributeLabel = new Label(group, SWT.NONE);
		certificateAttributeLabel.setText(getString("RECIPIENT_PUBLIC_KEY_ATTRIBUTE_LABEL"));
		// Here the certificate attribute is typed in as free text and is required. In
		// createBasicPanel it is optional and chosen from message attributes.
		TextAttribute certificateSelector = new TextAttribute("certificateAttribute", group);
		certificateSelector.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		certificateSelector.setDisplayName(getString("RECIPIENT_PUBLIC_KEY_ATTRIBUTE_DISPLAY_NAME"));
		addRequiredAttribute(certificateSelector);
		
		// The note spans both columns, so it sits on its own row under the attribute field.
		Label noteLabel = new Label(group, SWT.NONE);
		noteLabel.setText(getString("RECIPIENT_ENCRYPT_SYMMETRIC_NOTE_LABEL"));
		noteLabel.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
			
		// initialize runs only after every attribute has been added, so each one receives its
		// value from the entity.
		this.initialize(getEntity());		
		return composite;
		
	}	
	
	/**
	 * Create a panel containing the basic attributes for this entity. 
	 */	
	public Composite createBasicPanel(Composite parent) {

		// The container fills one column of its parent. Inside it, a two-column group holds the
		// certificate field and the note.
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(getFillSpanGrid(1));	
		
		/** Encryption key Details **/
		Group group = new Group(container, SWT.NONE);

		group.setText(getString("RECIPIENT_ENCRYPT_ENCRYPTION_KEY_GROUP_LABEL"));
		layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);		
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		Label certificateAttributeLabel = new Label(group, SWT.NONE);
		certificateAttributeLabel.setText(getString("RECIPIENT_PUBLIC_KEY_ATTRIBUTE_LABEL"));
		MsgAttrAttribute certificateAttribute = new MsgAttrAttribute("certificateAttribute", getManager(), group);
		certificateAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		certificateAttribute.setDisplayName(getString("RECIPIENT_PUBLIC_KEY_ATTRIBUTE_DISPLAY_NAME"));
		addAttribute(certificateAttribute);		

		Label noteLabel = new Label(group, SWT.NONE);
		noteLabel.setText(getString("RECIPIENT_ENCRYPT_SYMMETRIC_NOTE_LABEL"));
		noteLabel.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));		
		
		return container;
	}	
}
