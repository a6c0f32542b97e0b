/*
 * A dialog that lets the user either type a one-off regular expression or pick a named one from
 * the library, and records the choice in a RegularExpressionItem. createDialogArea builds two
 * radio buttons, a text field and a library combo. Listeners on these controls switch which input
 * is enabled and clear the other one. When OK is pressed, validateData checks only the chosen
 * mode, and generateItem then builds a new item or updates the one passed in; getItem returns that
 * item afterwards. The Add/Edit button opens RegularExpressionLibraryDialog and selects whatever
 * key it returns.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RegularExpressionDialog extends FenlefenDialog
{
	private static final String REG_EXPR_DIALOG_TITLE = "REG_EXPR_DIALOG_TITLE";
	private static final String REG_EXPR_DIALOG_USE_FOLLOWING_LABEL = "REG_EXPR_DIALOG_USE_FOLLOWING_LABEL";
	private static final String REG_EXPR_DIALOG_REG_EXP_LABEL = "REG_EXPR_DIALOG_REG_EXP_LABEL";
	private static final String REG_EXPR_DIALOG_USE_LIBRARY = "REG_EXPR_DIALOG_USE_LIBRARY";
	private static final String REG_EXPR_DIALOG_EXPRESSION_NAME_LABEL = "REG_EXPR_DIALOG_EXPRESSION_NAME_LABEL";
	public static final String REG_EXPR_DIALOG_ERROR_TITLE = "REG_EXPR_DIALOG_ERROR_TITLE";
	private static final String REG_EXPR_DIALOG_ERROR_ENTER_EXPRESSION = "REG_EXPR_DIALOG_ERROR_ENTER_EXPRESSION";
	private static final String REG_EXPR_DIALOG_ERROR_SELECT_LIBRARY_EXP = "REG_EXPR_DIALOG_ERROR_SELECT_LIBRARY_EXP";

	/**
	 * Null when the dialog creates a new expression, in which case generateItem builds the item on
	 * OK. Otherwise this instance is changed in place.
	 */
	RegularExpressionItem item = null;
	Manager manager = null;
	
	Text expression  = null;
	Button useFollowing = null;
	Button useLibrary = null;
	RegularExpressionLibraryCombo library = null;
	/**
	 * Name of the entity type whose group holds the library expressions. It is used only to locate
	 * the parent group, both when filling the combo and when opening the library dialog.
	 */
	String libraryType;

	/**
	 * Edit an existing item
	 * @param parentShell
	 * @param manager
	 * @param item
	 * @param libraryType
	 */
	public RegularExpressionDialog(Shell parentShell, Manager manager, RegularExpressionItem item, String libraryType) {
		super(parentShell, REG_EXPR_DIALOG_TITLE, null);
		this.manager = manager;
		this.item = item;
		this.libraryType = libraryType;
	}
	
	/**
	 * Creates a new regular expression item
	 * @param parentShell
	 * @param manager
	 * @param libraryType
	 */
	public RegularExpressionDialog(Shell parentShell, Manager manager, String libraryType) {
		// Passes a null item, so generateItem creates a fresh RegularExpressionItem when OK is
		// pressed.
		this(parentShell, manager, null, libraryType);
	}

	public RegularExpressionItem getItem() {
		return item;
	}

	@Override
	public String getHelpID() {
		return "regexp_threat_dialog.help"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
        createUI(composite);
        return composite;
	}

	protected void createUI(Composite parent) {
		addExpressionPanel(parent);
	}

	/**
	 * The grid has three columns. Each radio button spans the full row, the expression label is
	 * followed by a text field spanning two columns, and the library row holds a label, the combo
	 * and the Add/Edit button.
	 */
	protected void addExpressionPanel(Composite composite) {
		GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);

        useFollowing = new Button(composite, SWT.RADIO);
        useFollowing.setText(___2(REG_EXPR_DIALOG_USE_FOLLOWING_LABEL));
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 3;
		useFollowing.setLayoutData(gridData);
		
		useFollowing.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Choosing typed mode blanks and disables the library combo and turns the library
				// radio off. Turning typed mode off only disables the text field and leaves its
				// contents in place.
				if (useFollowing.getSelection()) {
					expression.setEnabled(true);
					library.selectItem("");
					library.setEnabled(false);
					useLibrary.setSelection(false);
				} else {
					expression.setEnabled(false);
				}
			}
		});
		
		Label label = new Label(composite, SWT.NONE);
        label.setText(___2(REG_EXPR_DIALOG_REG_EXP_LABEL));
        
        expression  = new Text(composite, SWT.BORDER | SWT.SINGLE);
        // Any key press in the field switches to typed mode. Firing the selection event runs the
        // listener above, which enables the field and clears the library choice.
        expression.addKeyListener(new KeyAdapter () {
        	public void keyPressed (KeyEvent e) {
				useFollowing.setSelection(true);
				Util.fireSelectionEvent(useFollowing);
        	}
        });
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		expression.setLayoutData(gridData);

        useLibrary = new Button(composite, SWT.RADIO);
        useLibrary.setText(___2(REG_EXPR_DIALOG_USE_LIBRARY));
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 3;
		useLibrary.setLayoutData(gridData);
		
		useLibrary.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Choosing library mode discards any typed text, so switching back to typed mode
				// starts from an empty field.
				if (useLibrary.getSelection()) {
					library.setEnabled(true);
					expression.setText("");
					expression.setEnabled(false);
					useFollowing.setSelection(false);
				} else {
					library.setEnabled(false);
				}
			}
		});

        label = new Label(composite, SWT.NONE);
        label.setText(___2(REG_EXPR_DIALOG_EXPRESSION_NAME_LABEL));
        library = new RegularExpressionLibraryCombo(composite, SWT.READ_ONLY);
        // A load failure is only traced: the combo keeps whatever items it has and the dialog
        // still opens.
        try {
			library.setItems(manager, libraryType);
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the regular expression library: " + exp.getMessage());
		}
        
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		library.setLayoutData(gridData);
		
		// Declared final so that the combo listener below can relabel this button.
		final Button button = new Button(composite, SWT.PUSH);
        button.setText(GlobalResources.BUTTON_ADDEDIT);
        button.addSelectionListener(new SelectionAdapter() {
        	@Override
			public void widgetSelected(SelectionEvent event) {
				showLibraryDialog();
        	}
        });
        
		library.getCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Picking a combo entry also switches to library mode. The button reads View when
				// FilterUtils reports the entry as dependent or duplicated, and Add/Edit
				// otherwise. The parent is laid out again because the label width may change.
				useLibrary.setSelection(true);
				Util.fireSelectionEvent(useLibrary);
				button.setText(FilterUtils.isDependentOrDuplicatedItem(library.getData(), null) ? GlobalResources.BUTTON_VIEW: GlobalResources.BUTTON_ADDEDIT);
				button.getParent().layout();
			}
        });
		
		// Restores the controls for an edited item. A library item selects its key. A once-off
		// item selects typed mode only if its text is non-empty, so an empty one leaves both
		// radios off. An item of UNKNOWN type changes nothing here.
		if (item != null) {
			if (item.isLibraryExpression()) {
				expression.setText("");
				expression.setEnabled(false);
				useLibrary.setSelection(true);
				ESPK key = item.getLibraryReference();
				library.selectData(key);
			} else if (item.isOnceOfExpression()) {
				library.selectItem("");
				library.setEnabled(false);
				String expr = item.getExpression();
				if ((expr != null) && (expr.length() > 0)) {
					useFollowing.setSelection(true);
					expression.setText(expr);
				}
			}
		}
	}

	/**
	 * Each failure returns the result of showError. If neither radio is selected, validation
	 * passes.
	 */
	public boolean validateData() {
		if (useFollowing.getSelection()) {
			String exp = expression.getText();
			if ((exp == null) || (exp.length() <= 0)) {
				return showError(___2(REG_EXPR_DIALOG_ERROR_ENTER_EXPRESSION), ___2(REG_EXPR_DIALOG_ERROR_TITLE));
			} else {
				try {
					// The pattern is compiled only to check its syntax. For example, "a(b" throws
					// an exception, and its message is shown to the user.
					Pattern.compile(exp);
				} catch (PatternSyntaxException ve) {
					return showError(ve.getMessage());
				}
			}
		}
		
		if (useLibrary.getSelection()) {
			ESPK id = (ESPK) library.getData();
			// Both a null key and ES_NULL_PK count as nothing chosen from the library.
			if ((id == null) || (id.equals(EntityStore.ES_NULL_PK))) {
				return showError(___2(REG_EXPR_DIALOG_ERROR_SELECT_LIBRARY_EXP), ___2(REG_EXPR_DIALOG_ERROR_TITLE));
			}
		}
		
		return true;
	}
	
	/**
	 * Library keys are converted to portable form against the currently selected entity store. For
	 * an existing item, library mode replaces only the key through the one-argument setter. When
	 * neither radio is selected, the item ends up as an empty once-off expression.
	 */
	protected RegularExpressionItem generateItem() {
		if (item == null) {
			if (useFollowing.getSelection()) {
				item = new RegularExpressionItem(expression.getText());
			} else if (useLibrary.getSelection()) {
				item = new RegularExpressionItem(PortableESPK.toPortableKey(manager.getSelectedEntityStore(), (ESPK) library.getData()), manager.getSelectedEntityStore());
			} else {
				item = new RegularExpressionItem("");
			}
		} else { 
			if (useFollowing.getSelection()) {
				item.setExpression(expression.getText());
				item.clearLibraryReference();
			} else if (useLibrary.getSelection()) {
				item.setLibraryReference(PortableESPK.toPortableKey(manager.getSelectedEntityStore(), (ESPK) library.getData()));
			} else {
				item.setExpression("");
				item.clearLibraryReference();
			}
		}
		return item;
	}
	
	@Override
	protected void okPressed()
	{
		// Returning here keeps the dialog open so the user can correct the input.
		if (!validateData()) {
			return;
		}
		// The item is built before super.okPressed closes the dialog, so a caller can read it with
		// getItem afterwards.
		generateItem();
		super.okPressed();
	}

	/**
	 * With nothing selected in the combo, a new library entry is offered under the group parent
	 * found from libraryType. If no parent is found, the method returns silently because
	 * getGroupParent has already traced the problem. Otherwise the selected entry is opened. On
	 * OK, the returned key is selected in the combo.
	 */
	public void showLibraryDialog() {
		try {
			Object selection = library.getData();
			RegularExpressionLibraryDialog dlg = null;
			if (selection == null) {
				
				EntityStore store = manager.getSelectedEntityStore();
				EntityType type = store.getTypeForName(libraryType);
				
				Entity parent = RegularExpressionLibraryCombo.getGroupParent(manager, type);
				if (parent == null) {
					return;
				}
				ESPK parentKey = parent.getPK();
				// The type is reassigned because the new entry is a RegularExpression entity;
				// libraryType served only to find its parent.
				type = store.getTypeForName("RegularExpression");
				dlg = new RegularExpressionLibraryDialog(getShell(), manager, type, parentKey);
			} else {
				dlg = new RegularExpressionLibraryDialog(getShell(), manager, (ESPK)selection);
			}
			if (dlg.open() == IDialogConstants.OK_ID) {
				ESPK key = dlg.getPK();
				if (key != null) {
					library.selectData(key);
				}
			}
			
		} catch (EntityStoreException exp) {
			// Entity store failures are only traced; the combo selection stays unchanged.
			Trace.error("There was problem in showing the library dialog: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
}
