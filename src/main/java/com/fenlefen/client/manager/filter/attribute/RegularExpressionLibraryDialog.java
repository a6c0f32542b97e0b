/*
 * A dialog for one library regular expression entity. The constructor taking a key opens an
 * existing entity. The constructor taking a type and parent key is the one RegularExpressionDialog
 * uses when nothing is selected. createDialogArea builds a name combo and a required expression
 * field, registers each as an attribute bound to an entity field, and then initializes them from
 * getEntity. performFinish lets the superclass apply the attributes first, then also requires the
 * expression to compile as a Java pattern.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.PropertiesAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RegularExpressionLibraryDialog extends EntityComboDialog
{
	private static final String REG_EXPR_LIB_DIALOG_TITLE = "REG_EXPR_LIB_DIALOG_TITLE";
	private static final String REG_EXPR_LIB_DIALOG_NAME_LABEL = "REG_EXPR_LIB_DIALOG_NAME_LABEL";
	private static final String REG_EXPR_LIB_DIALOG_REG_EXPR_LABEL = "REG_EXPR_LIB_DIALOG_REG_EXPR_LABEL";
	private static final String REG_EXPR_LIB_DIALOG_REG_EXPR_ATTR_DISP = "REG_EXPR_LIB_DIALOG_REG_EXPR_ATTR_DISP";

	private Text expression;

	public RegularExpressionLibraryDialog(Shell parentShell, Manager manager, ESPK key) {
		super(parentShell, REG_EXPR_LIB_DIALOG_TITLE, manager, key);
	}
	
	public RegularExpressionLibraryDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, REG_EXPR_LIB_DIALOG_TITLE, manager, type, parentKey);
	}

	@Override
	public String getHelpID() {
		return "regular_expression_dialog.help"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

		// The panel must be built before initialize so that the registered attributes exist to
		// receive the entity's values.
		getNamePanel(composite);
		initialize(getEntity());
        return composite;
	}

	private void getNamePanel(Composite parent) {
		Composite container = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2(REG_EXPR_LIB_DIALOG_NAME_LABEL));
        
		ListEntityChildrenCombo combo = createCombo(container, SWT.BORDER);
        // The name is saved as the text shown in the combo, so a name typed into it is taken as
        // is.
        addAttribute(new PropertiesAttribute("name", combo) {
				@Override
				public Value getCurrentValue() 
				{
					return new Value(getCombo().getDisplayValue());
				}
			});

		label = new Label(container, SWT.NONE);
        label.setText(___2(REG_EXPR_LIB_DIALOG_REG_EXPR_LABEL));

        expression = new Text(container, SWT.BORDER);
        // Bound to the entity's "expression" field and registered as required, so the superclass
        // handles an empty value.
        TextAttribute attr = new TextAttribute("expression", expression);
        attr.setDisplayName(___2(REG_EXPR_LIB_DIALOG_REG_EXPR_ATTR_DISP));
        addRequiredAttribute(attr);
        GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		expression.setLayoutData(gd);
	}
	
	/**
	 * The pattern is checked only after the superclass succeeds. A syntax error returns what
	 * showError returns, with the exception's message; a superclass failure returns false without
	 * compiling.
	 */
	@Override
	public boolean performFinish(Entity entity) {
		boolean result = super.performFinish(entity);
		if (result) {
			try {
				Pattern.compile(expression.getText());
			} catch (PatternSyntaxException ve) {
				return showError(ve.getMessage());
			}
		}
		return result;
	}
}
