/*
 * Dialog for creating or editing a GSS principal, with a name combo, a principal name text field
 * and a name-type OID selector, all required. The entity constructor edits an existing principal,
 * and the type-and-parent-key constructor creates one, as GssPrincipalAddAction does.
 * createDialogArea lays out the panel and then calls initialize to load the entity's values into
 * the registered attributes.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.PropertiesAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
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
import org.eclipse.swt.widgets.Text;

public class GssPrincipalDialog extends EntityComboDialog {

	/**
	 * Edit mode, used by GssPrincipalEditAction.
	 */
	public GssPrincipalDialog(Shell parentShell, Manager manager, Entity e) {	
        super(parentShell, "GSS_PRINCIPAL_DIALOG_TITLE", manager, e);
	}
 
	/**
	 * Create mode: the new entity of this type is placed under parentKey.
	 */
	public GssPrincipalDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
    {
        super(parentShell, "GSS_PRINCIPAL_DIALOG_TITLE", manager, type, parentKey);
    }
	
	public String getHelpID()
    {
        return "gssprincipal_dialog.help";
    }
	
	protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        // The attributes must be registered here before initialize runs, or initialize would have
        // no fields to fill.
        getNamePanel(composite);
            
        initialize(getEntity());
        return composite;
    }		

    private void getNamePanel(Composite parent)
    {
        Composite container = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        Label label = new Label(container, SWT.NONE);
        label.setText(getString("GSS_PRINCIPAL_NAME_LABEL"));
        ListEntityChildrenCombo principalCombo = createCombo(container, SWT.BORDER);
        // The name is required. A null or empty combo display value yields null rather than an
        // empty Value, so a blank name counts as missing.
        addRequiredAttribute(new PropertiesAttribute("name", principalCombo)
        {
            public Value getCurrentValue()
            {
                if(getCombo().getDisplayValue() == null ||
                    getCombo().getDisplayValue().equals(""))
                {
                    return null;
                } else
                {
                    return new Value(getCombo().getDisplayValue());
                }
            }

        });
        label = new Label(container, SWT.NONE);
        label.setText(getString("GSS_PRINCIPAL_PRINCIPAL_NAME_LABEL"));
        Text principalName = new Text(container, SWT.BORDER);
        TextAttribute attr = new TextAttribute("principalName", principalName);
        attr.setDisplayName(getString("GSS_PRINCIPAL_PRINCIPAL_NAME_DISP"));
        addRequiredAttribute(attr);
        // Only the text field grows horizontally, and the labels keep their natural width.
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        principalName.setLayoutData(gd);
        
        // The OID selector is read-only, and its add and edit dialogs are
        // GssPrincipalNameOidDialog, supplied by the attribute.
        GssPrincipalNameOidAttribute servicePrincipal = new GssPrincipalNameOidAttribute("principalNameTypeOid", container, getManager(), getString("GSS_PRINCIPAL_TYPE_LABEL"), SWT.READ_ONLY);
        addRequiredAttribute(servicePrincipal);
		GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        // Spans both columns of the two-column grid, unlike the label-and-field rows above it.
        gridData.horizontalSpan = 2;
        servicePrincipal.getControl().setLayoutData(gridData);        
    }	
}
