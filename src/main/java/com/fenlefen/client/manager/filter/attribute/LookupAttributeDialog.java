/*
 * Dialog for editing one lookup attribute's name and, when a constructor flag allows it, its
 * namespace. Each constructor sets the title and help ID; the add constructor starts from a new
 * item with an empty name, and the others edit the item they are given. Building the dialog area
 * creates the fields and fills them from the item. On OK, once the fields validate, their texts
 * are written back into that same item.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LookupAttributeDialog extends FenlefenDialog implements AttributeConstants {

	String helpID = "com.fenlefen.rcp.policystudio.filter.help.lookup_attribute_dialog_help";
	LookupAttributeItem lookup = null;
	TextAttribute name = null;
	TextAttribute namespace = null;
	/**
	 * Set only by the four-argument constructor; when false the namespace field is never created
	 * and stays null, which initialize and updateLookupAttributeItem check for.
	 */
	boolean displayNameSpace = false;
	
	public LookupAttributeDialog(Shell shell, LookupAttributeItem item, String helpID) {
		super(shell, null,null);
		title = __("LOOKUP_DIALOG_TITLE");
		lookup = item;
		this.helpID = helpID;
	}

	public LookupAttributeDialog(Shell shell, LookupAttributeItem item, boolean isNameSpace, String helpID) {
		super(shell, null,null);
		title = __("LOOKUP_DIALOG_TITLE");
		lookup = item;
		displayNameSpace = isNameSpace;
		this.helpID = helpID;
	}

	public LookupAttributeDialog(Shell shell, String helpID) {
		super(shell, null, null);
		title = __("LOOKUP_DIALOG_TITLE");
		lookup = new LookupAttributeItem("");
		this.helpID = helpID;
	}
	
    public String getHelpID() {
    	return helpID;
    }

	protected Control createDialogArea(Composite parent) {
		Composite panel = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		panel.setLayout(gl);
		getMainPanel(panel);
		return panel;
	}

	private void getMainPanel(Composite panel) {
		Composite main = new Composite(panel, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		main.setLayout(gl);
		GridData gd = SWTUtil.getHorizontalSpanGrid(1);
		main.setLayoutData(gd);

		{
			Label label = new Label(main, SWT.NONE);
			label.setText(__("ATTRIBUTE_NAME_LABEL"));
			// The name is registered as a required attribute, while the namespace below is added
			// without that requirement.
			name = new TextAttribute("name", main);
			name.setEnvironmentalizable(false);
			name.setDisplayName(__("ATTRIBUTE_DISPLAY_NAME"));
			addRequiredAttribute(name);
			gd = SWTUtil.getHorizontalSpanGrid(1);
			name.setLayoutData(gd);
			Trace.debug("LookupAttributeDialog, the displayNamespace key is :"+displayNameSpace);
			if(displayNameSpace) {
				label = new Label(main, SWT.NONE);
				label.setText(__("ATTRIBUTE_NAMESPACE_LABEL"));
				namespace = new TextAttribute("namespace", main);
				addAttribute(namespace);
				gd = SWTUtil.getHorizontalSpanGrid(1);
				namespace.setLayoutData(gd);
			}
		}
		// Runs after the fields exist, because initialize writes into them.
		initialize();
	}
    
    public void initialize() {
    	// Falls back to an empty item when the dialog was given null, so the item's name can be
    	// read below.
    	if (lookup == null) {
    		lookup = new LookupAttributeItem("");
    	}

    	name.setText(lookup.getName());
    	if(namespace != null)
    		namespace.setText(lookup.getNamespace());
    }
    
    public LookupAttributeItem getLookupAttributeItem() {
    	return lookup;
    }
    
	/**
	 * Validation runs before the wait cursor starts; since updateLookupAttributeItem returns true,
	 * OK closes the dialog once validation passes.
	 */
	protected void okPressed() {
		if (!validateData()) {
			return;
		}
		startWaitCursor();
		if(updateLookupAttributeItem()) {
			stopWaitCursor();
			super.okPressed();
		} else {
			stopWaitCursor();
		}
	}

	/**
	 * Writes into the existing item rather than a copy, so a caller holding that item sees the new
	 * values after OK.
	 */
	public boolean updateLookupAttributeItem() {
		lookup.setName(name.getText());
		if(namespace != null)
			lookup.setNamespace(namespace.getText());
		return true;
	}

	private boolean validateData() {
        return screenAttributes.validateAttrs();
	}

}
