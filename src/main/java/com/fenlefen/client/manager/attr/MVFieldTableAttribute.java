/*
 * Abstract attribute that shows a multi-valued Field as a one-column table with Add, Edit and
 * Delete buttons below it, and leaves those three actions to subclasses. initialize(Entity) builds
 * this.field from the entity's field, or as an empty field of the declared type, and sets it as
 * the table input. The content provider lists that field's values and the label provider shows
 * each value's data string. The Value-based initialize and getCurrentValue do nothing, so callers
 * read the result through getCurrent.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class MVFieldTableAttribute extends ScreenAttributeBase {

    protected TableViewer table;
    private Composite composite;
    /**
     * Height hint used by the five-argument constructor.
     */
    private static int DEFAULT_HEIGHT = 120;

    protected String addDialogTitle;
    protected String editDialogTitle;
    protected String labelText;

    /**
     * Turns the table input into rows: a Field yields its values, and anything else, including
     * null, gives no rows.
     */
    class MVFieldTableContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
	    if (inputElement instanceof Field) {
		return ((Field) inputElement).getValues();
	    }
	    return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
    }

    class MVFieldTableLabelProvider implements ITableLabelProvider {

	/**
	 * Only column 0 has text; a Value with null data shows as an empty string.
	 */
	public String getColumnText(Object element, int columnIndex) {
	    if (columnIndex == 0) {
		Value value = (Value) element;
		String attr = value.getData();
		if (attr != null) {
		    return attr;
		}
	    }
	    return "";
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
	    return null;
	}
	
	@Override
	public boolean isLabelProperty(Object element, String property) {
	    return false;
	}
	@Override
	public void addListener(ILabelProviderListener listener) {
	}
	@Override
	public void removeListener(ILabelProviderListener listener) {
	}
	@Override
	public void dispose() {
	}
    }
    /**
     * Public and non-final, so a subclass can supply its own label provider; the constructor calls
     * this, so an override runs before the subclass's own fields are initialised.
     */
    public ITableLabelProvider getLabelProvider() {
        return new MVFieldTableLabelProvider ();
    }

    
    /**
     * Builds the widgets in order: outer composite, table viewer with its providers, one column,
     * then the button bar. A null colname leaves the header hidden. The table takes spare space in
     * both directions, and the buttons align to the end corner.
     */
    public MVFieldTableAttribute(String key, String msgkey, Composite parent, String colname, int colWidth, int heightHint) {
	super(key);
	setDisplayName(msgkey);

	composite = new Composite(parent, SWT.NONE);
	GridLayout l = new GridLayout();
	l.marginWidth =0;
	l.marginHeight = 0;
	l.verticalSpacing = 5;
	composite.setLayout(l);

	table = new TableViewer(composite, 67716);
	table.setContentProvider(new MVFieldTableContentProvider());
	table.setLabelProvider(getLabelProvider());

	TableColumn column = new TableColumn(table.getTable(), SWT.LEAD);
	if (colname != null) {
	    column.setText(colname);
	    table.getTable().setHeaderVisible(true);
	}
	column.setWidth(colWidth);

	Table t = (Table)table.getControl();
	GridData gd = SWTUtil.getHorizontalSpanGrid(2);
	gd.heightHint = heightHint;
	gd.verticalSpan = 1;
	gd.grabExcessHorizontalSpace = true;
	gd.grabExcessVerticalSpace = true;
	gd.horizontalAlignment = SWT.FILL;
	gd.verticalAlignment = SWT.FILL;
	t.setLayoutData(gd);

	Composite buttons = new Composite(composite, SWT.NONE);

	gd = SWTUtil.getHorizontalSpanGrid(2);
	gd.horizontalAlignment = GridData.END;
	gd.verticalSpan = 1;
	gd.verticalAlignment = GridData.END;
	buttons.setLayoutData(gd);

	createButtons(buttons);

	composite.pack();
    }

    public MVFieldTableAttribute(String key, String msgkey, Composite parent, String colname, int colWidth) {
	this(key, msgkey, parent, colname, colWidth, DEFAULT_HEIGHT);
    }


    /**
     * Each button forwards its selection to one abstract action; Edit and Delete receive the
     * viewer as createButton's third argument, while Add receives null.
     */
    private void createButtons(Composite buttonBar) {
	buttonBar.setLayout(new GridLayout());

	Button button = FenlefenPage.createButton(buttonBar, GlobalResources.BUTTON_ADD, null);
	button.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
		    add();
		}
	    });

	button = FenlefenPage.createButton(buttonBar, GlobalResources.BUTTON_EDIT, table);
	button.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
		    edit();
		}
	    });

	button = FenlefenPage.createButton(buttonBar, GlobalResources.BUTTON_DELETE, table);
	button.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
		    delete();
		}
	    });
    }

    protected abstract void add();

    protected abstract void edit();

    protected abstract void delete();

	public Table getTable() {
    	return table.getTable();
    }    

    public void setAddDialogTitle(String title)
    {
	addDialogTitle = title;
    }

    public void setEditDialogTitle(String title)
    {
	editDialogTitle = title;
    }

    public void setLabelText(String text)
    {
	labelText = text;
    }

    /**
     * Throws an Error instead of returning false when the entity lacks the field or building the
     * new Field fails. this.field is built from the entity's field when that field has values;
     * otherwise it is a new empty Field of the type the entity's type declares for this name.
     */
    public boolean initialize(Entity entity)
    {
	setEntity(entity);
	Field field = getOrCreateField(entity, getName(), false);
	if (field == null) {
	    throw new Error("Field '" + getName() + "' isn't part of " + entity.getType());
	} else {
	    try {
		if (field.hasValue())
		    this.field = new Field(field);
		else 
		    this.field = new Field(getEntity().getType().getFieldType(name), name);
	    } catch (EntityStoreException ese) {
		throw new Error("Unable to make a copy of the field", ese);
	    }
	}
	// inited is set only after the table input is in place.
	table.setInput(this.field);
	inited = true;
	return true;
    }
    /**
     * True only when the field exists, has values, and every value reports hasValue; a single
     * empty entry makes the whole attribute count as empty.
     */
    public boolean hasValue() {    		
		Field f = this.field;
		if(f == null) return false;
		if(f.hasValue()) {
			List<Value> values = f.getValueList();
			for(int i = 0; i < values.size(); i++) {
				Value v = values.get(i);
				if(!v.hasValue()) return false;
			}
		} else {
			return false;
		}
		return true;  
	}
	@Override
	public boolean initialize(Value value) {
	    return true;
	}

	@Override
	public Value getCurrentValue() {
	    return null;
	}
	public Field getCurrent() {
		return this.field;
	}

	public Control getControl() {
		return table.getControl();
	}
	
	public Composite getTopLevelComposite() {
		return composite;
	}

    /**
     * Enables or disables every child of the outer composite, so the table and the button bar
     * change together.
     */
    public void setEnabled(boolean enabled){
    	Util.enableChildren(getTopLevelComposite().getChildren(), enabled);
    }
}
