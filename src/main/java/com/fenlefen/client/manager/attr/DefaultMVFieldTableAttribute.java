/*
 * Provides add, edit and delete for a multi-valued field shown in a table whose input is the
 * entity Field itself. Each operation changes the Field's values, refreshes the table and notifies
 * change listeners, and any EntityStoreException is rethrown as an Error. Add and edit use small
 * dialogs with one labelled text box. Subclasses supply only the help ID, while the dialog titles
 * and the label fall back to fixed texts when unset.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class DefaultMVFieldTableAttribute extends MVFieldTableAttribute
{

	public DefaultMVFieldTableAttribute( String name, String colId, org.eclipse.swt.widgets.Composite cont, String rtl, int colwidth)
	{
		super(name, colId, cont, rtl, colwidth);
	}

	public DefaultMVFieldTableAttribute( String name, String colId, org.eclipse.swt.widgets.Composite cont, String rtl, int cw, int marginh)
	{
		super(name, colId, cont, rtl, cw, marginh);
	}

	protected void add()
	{
		// Dialogs are parented on the active shell of the current thread's display, so this must
		// run on the UI thread, where Display.getCurrent() is non-null.
		Shell shell = Display.getCurrent().getActiveShell();
		AddDialog dlg = new AddDialog( shell, getAddDialogTitle()); 
		int ret = dlg.open();
		// Cancelling or closing leaves the field untouched.
		if (ret != Window.OK) return;

		try
		{
			((Field) table.getInput()).addValue( new Value(dlg.getAttr()));
			table.refresh();
			notifyChangeListeners();
		}
		catch (EntityStoreException ese)
		{
			throw new Error("unable to add new value",ese);
		}
	}
	  
	protected void edit()
	{
		Shell shell = Display.getCurrent().getActiveShell();
		int index = table.getTable().getSelectionIndex();
		// With no row selected there is nothing to edit.
		if (index == -1) return;
		Field f = (Field) table.getInput();
		// The selection index is used directly as a list index, so table rows must be in the same
		// order as the field's value list.
		List vals = f.getValueList();
		String attr = ((Value) vals.get(index)).getData();
	
		EditDialog dlg = new EditDialog( shell, getEditDialogTitle(), attr); 
		int ret = dlg.open();
		if (ret != Window.OK) return;

		try
		{
			// The edited text replaces the value at the same position, and the whole list is
			// written back with setValues.
			vals.set(index, new Value(dlg.getAttr()));
			f.setValues(vals);
			table.refresh();
			notifyChangeListeners();
		}
		catch (EntityStoreException ese)
		{
			throw new Error("unable to add new value", ese);
		}
	}
		  
	protected void delete()
	{
		int index = table.getTable().getSelectionIndex();
		if (index == -1) return;

		Field f = (Field) table.getInput();
		List vals = f.getValueList();
		// Removal is by position and happens before the store write; the list is then written back
		// whole.
		vals.remove(index);

		try
		{
			f.setValues(vals);
			table.refresh();
			notifyChangeListeners();
		}
		catch (EntityStoreException ese)
		{
			throw new Error("unable to remove value",ese); 
		}
	}
	
	/**
	 * Help ID shared by both the add and the edit dialog.
	 */
	public abstract String getDialogHelpID();
	
	protected class AddDialog extends FenlefenDialog
	{
	
		// display
		protected Text text;
	
		// result
		protected String selectedAttr;
	
		public AddDialog(Shell parentShell, String title)
		{        
			super(parentShell, Manager.getInstance());
			this.setTitle(title);
		}
		
		public void okPressed()
		{
			String value = text.getText();
			// Empty text keeps the dialog open and shows an error; whitespace-only text is
			// accepted, since only isEmpty is checked.
			if (!value.isEmpty())
			{
				selectedAttr = value;
				super.okPressed();
			}
			else 
			{
				MsgBox.showError(___2("ERROR_ENTER_VALUE"),___2("ERROR_TITLE"));
			}
		}
			
		protected Control createDialogArea(Composite parent)
		{
			Composite composite = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout); 
	
			Label label = new Label( composite, SWT.NULL);
			label.setText(DefaultMVFieldTableAttribute.this.getTextLabel());
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			label.setLayoutData(gridData);
	
			text = new Text( composite, SWT.BORDER | SWT.SINGLE);
			text.setLayoutData(new GridData (GridData.FILL_HORIZONTAL));
	
			return composite;
		}
		
		@Override
		public String getHelpID()
		{
			return DefaultMVFieldTableAttribute.this.getDialogHelpID();
		}
		
		public String getAttr()
		{
			return selectedAttr;
		}
	
	}
	
	protected class EditDialog extends AddDialog   
	{
		public EditDialog(Shell parentShell, String title, String selectedAttr)
		{
			super(parentShell, title);
			// Set after construction but before open, so createDialogArea, which runs when the
			// dialog opens, can pre-fill the text box; pressing OK overwrites it with the new
			// text.
			this.selectedAttr = selectedAttr;
		}
			
		protected Control createDialogArea(Composite parent)
		{
			Control c = super.createDialogArea(parent);
			text.setText(selectedAttr);
			return c;
		}
			
			@Override
			public String getHelpID()
			{
				return DefaultMVFieldTableAttribute.this.getDialogHelpID();
			}
	}
	
	public String getAddDialogTitle()
	{
		// A null or empty title falls back to "Add"; the same rule applies to the edit title and
		// to the label below.
		return ((addDialogTitle != null && !addDialogTitle.isEmpty()) ? 
			addDialogTitle : "Add");
	}
	
	public String getEditDialogTitle()
	{
		return ((editDialogTitle != null && !editDialogTitle.isEmpty()) ? 
			editDialogTitle : "Edit");
	}
	
	public String getTextLabel()
	{
		return ((labelText != null && !labelText.isEmpty()) ? 
			labelText : "Value: ");
	}
}
