/*
 * Dialog for creating or editing a GSS principal name-type OID entry, which holds a required
 * display name and a required OID value. It follows GssPrincipalDialog: the entity constructor
 * edits and the type-and-parent constructor creates. createDialogArea builds the two-row panel
 * before calling initialize to load the entity's values.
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

public class GssPrincipalNameOidDialog extends EntityComboDialog {
	
	/**
	 * Edit mode, used by GssPrincipalNameOidAttribute.getEditDialog.
	 */
	public GssPrincipalNameOidDialog(Shell parentShell, Manager manager, Entity e) {	
        super(parentShell, "GSS_PRINCIPAL_NAME_OID_DIALOG_TITLE", manager, e);
	}
 
	/**
	 * Create mode: the attribute passes the GSSPrincipalNameOidGroup key as parentKey.
	 */
	public GssPrincipalNameOidDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
    {
        super(parentShell, "GSS_PRINCIPAL_NAME_OID_DIALOG_TITLE", manager, type, parentKey);
    }
	
	public String getHelpID()
    {
        return "gssprincipalnameoid_dialog.help";
    }
	
	protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        // The panel must be built first, because initialize can only fill attributes already
        // registered through addRequiredAttribute.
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
        label.setText(getString("GSS_PRINCIPAL_NAME_OID_NAME_LABEL"));
        ListEntityChildrenCombo oidCombo = createCombo(container, SWT.BORDER);
        // Blank or null combo text becomes null so the required check rejects it. For example, a
        // combo showing "" yields null, not new Value("").
        addRequiredAttribute(new PropertiesAttribute("name", oidCombo)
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
        label.setText(getString("GSS_PRINCIPAL_NAME_OID_VALUE_LABEL"));
        Text oidValue = new Text(container, SWT.BORDER);
        // The OID text is stored in the oid field and is required, and its display name comes from
        // a resource string.
        TextAttribute attr = new TextAttribute("oid", oidValue);
        attr.setDisplayName(getString("GSS_PRINCIPAL_NAME_OID_VALUE_DISP"));
        addRequiredAttribute(attr);
        // In the two-column grid, the OID field fills the remaining width while the labels stay at
        // their natural size.
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        oidValue.setLayoutData(gd);
    }
}
