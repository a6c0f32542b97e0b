/*
 * Provides a screen attribute whose value is a reference to one entity, picked from a
 * ListGroupCombo. Subclasses supply the group and child type names, the add and edit dialogs, and
 * the delete action. createUI builds a label, the combo and an optional ButtonBar, and the combo
 * is null until it runs, so initialize, getCurrentValue, edit, clear and dispose depend on it. The
 * value is the selected entry's ESPK, with EntityStore.ES_NULL_PK when nothing is selected. add
 * and edit open the subclass dialog and select the key it returns on OK.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.ui.ListGroupCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * An attribute class to allow a value to be dynamically created.  Note no buttons but combo only
 */
public abstract class AddEditDeleteNoButtonsAttribute extends ScreenAttributeBase
{
	protected Manager 		manager = null;
	
	protected String 		labelText = null;
	/**
	 * The read-only default is replaced by the style passed to the constructor.
	 */
	protected int			style = SWT.READ_ONLY;
	
	protected ListGroupCombo	combo = null;
	
	protected Composite composite = null;
	
	public AddEditDeleteNoButtonsAttribute(String name, Composite topComp, Manager manager, String labelText, int style)
	{
		super(name);
		this.manager = manager;
		this.labelText = labelText; 
		this.style = style;
	}
		
	public abstract String getGroupType();
	public abstract String getChildType();
	public abstract EntityDialog getAddDialog(Shell shell, EntityType type);
	public abstract EntityDialog getEditDialog(Shell shell, Entity entity);
	
	public abstract void delete();
	
	public Control getControl() { return composite; }
	
	public Manager getManager() { return manager; }
	
	public boolean initialize (Value value) { 
		// A null value, or a value with no reference, leaves the current selection as it is.
		if (value == null) return true;
		ESPK	pk = value.getRef();
		if (pk != null) {
			combo.selectData (pk); 
			// The selection event lets listeners depending on the combo update after the
			// programmatic selection.
			fireSelectionEvent (combo.getCombo());
		}
		return true;
	}
	
	public Value getCurrentValue ()
	{
		Object	data = combo.getData ();
		if (data != null) return new Value ((ESPK) data);
		// When nothing is selected, the value is the null key rather than null.
		return new Value (EntityStore.ES_NULL_PK);
	}

	public boolean hasValue() 
	{
		Value	val = getCurrentValue();
		if (val == null) return false;
		// Comparing with the null-key value makes hasValue false when no entry is selected.
		return !val.equals(new Value(EntityStore.ES_NULL_PK));
	}
	
	// allows subclasses to override combo
	protected ListGroupCombo getCombo(Composite composite) 
	{
		// The combo is built from style and the subclass's group and child type names.
		return new ListGroupCombo (composite, style, getGroupType(), getChildType(), true);
	}
	
	/**
	 * Creates the label, the combo and optionally the button bar.
	 * @param parent
	 * @param indent
	 * @param includeBar
	 */
	public void createUI(Composite parent, int indent, boolean includeBar) 
	{
		this.composite = new Composite(parent, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		this.composite.setLayoutData(gd);

		// Label and combo share one row of two columns. The optional bar goes on the next row and
		// spans both columns.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = indent;
		layout.verticalSpacing = 0;
		this.composite.setLayout(layout);
		
		Label		label = new Label(this.composite, SWT.NONE);
		label.setText (labelText);
		setDisplayName(labelText);
		
		// If loading the items fails, the error is only logged, and the combo is kept without its
		// fill layout data.
		try {
			combo = getCombo (this.composite);
			// Subclasses can override setItems(ListGroupCombo) to fill the combo differently; by
			// default it lists the child type through the manager.
			setItems(combo);

			gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.grabExcessHorizontalSpace = true;
			combo.setLayoutData(gd);
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the data for the group: " + getChildType());
			Trace.debug(exp);
		}

		if(includeBar){
			// createButtonBar reads combo, so the bar can only be built after the combo has been
			// created above.
			ButtonBar buttonBar = createButtonBar(this.composite);
			Composite bar = buttonBar.getBar();
			gd = new GridData();
			gd.horizontalAlignment = GridData.END;
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalSpan = 2;
			bar.setLayoutData(gd);
		}
	}
	
	protected void setItems(ListGroupCombo combo) throws EntityStoreException{
		combo.setItems(manager, getChildType());
	}
	
	public ButtonBar createButtonBar(Composite composite) {
		// The anonymous bar forwards each button to this attribute, so subclass overrides of add,
		// edit and delete take effect.
		final AddEditDeleteNoButtonsAttribute attr = this;
		ButtonBar buttonBar = new ButtonBar(composite, combo.getCombo()) {
			public void add() { attr.add(); }
			public void edit() { attr.edit(); }
			public void delete() { attr.delete(); }
		};
		
		return buttonBar;
	}
	
	public void add() {
		EntityType	type = null;
		try {
			// If the type lookup throws or yields null, no dialog opens.
			EntityStore	store = manager.getSelectedEntityStore();
			type = store.getTypeForName(getChildType());
		}
		catch (EntityStoreException exp) {
			Trace.error("Unable to get the type for the name " + getChildType() + ": " + exp.getMessage());
			Trace.debug(exp);
		}
			
		if (type == null) {
			return;
		}
		
		// Display.getCurrent only returns a display on the UI thread, so add and edit must be
		// called from it.
		Shell shell = Display.getCurrent().getActiveShell();
		EntityDialog dlg = getAddDialog(shell, type);
		if (dlg == null) return;
		if (dlg.open() == Window.OK) {
			ESPK	pk = dlg.getPK();
			if (pk != null) {
				// A newly added entity becomes the selection right away.
				combo.selectData (pk); // Select the item that was added
			}
		}
	}
	
	public void edit() {
		Object	data = combo.getData ();
		// Without a selection there is nothing to edit.
		if (data == null) return;
		
		ESPK pk = (ESPK) data;
		try {
			Entity	ent = manager.getSelectedEntityStore().getEntity(pk);
			Shell shell = Display.getCurrent().getActiveShell();
			EntityDialog dlg = getEditDialog(shell, ent);
			if (dlg == null) return;
			if (dlg.open() == Window.OK) {
				ESPK	updatedpk = dlg.getPK();
				if (updatedpk != null) {
					// The key the dialog returns is reselected, so the combo points at the entry
					// as it stands after the edit.
					combo.selectData(updatedpk);
				}
			}
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading " + pk + ": " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	
	public void dispose()
	{
		// Disposing goes through the combo, which is given the manager.
		combo.dispose (manager);
	}

	public Combo getCombo(){
		return combo.getCombo();
	}
	
	/**
	 * Returns the display value of the current combo selection.
	 */
	public String getDisplayValue(){
		return combo.getDisplayValue();
	}

	public void clear() {
		combo.clear();
	}
}
