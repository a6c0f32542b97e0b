/*
 * Uses the same table-with-buttons layout as the entity-backed variant, but the rows come from a
 * List of strings given to the constructor instead of an entity field. The props list is the
 * viewer input from construction on, and the content provider turns it into an array whenever rows
 * are needed. Add, Edit and Delete go to abstract methods that subclasses supply. getCurrentValue
 * returns null and initialize(Value) returns false, so the attribute carries no value through
 * those methods.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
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

public abstract class MVFieldTableAttributeNoEntity extends ScreenAttributeBase {

    protected TableViewer table;
    private Composite composite;

    class MVFieldTableContentProvider implements IStructuredContentProvider {

	/**
	 * Any List input is read as strings, and non-List input gives no rows; because the cast is
	 * unchecked, a non-String element fails only when the label provider casts it.
	 */
	public Object[] getElements(Object inputElement) {
	    if (inputElement instanceof List) {
	        List<String> models = (List<String>) inputElement;
	        return models.toArray();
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
	 * Column 0 shows the string itself; null elements and any other column show as blank.
	 */
	public String getColumnText(Object element, int columnIndex) {
	    if (columnIndex == 0 && element != null) {
		    return (String) element;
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
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialised.
     */
    public ITableLabelProvider getLabelProvider() {
        return new MVFieldTableLabelProvider ();
    }

    
    /**
     * Unlike MVFieldTableAttribute, this creates the column before setting the providers, sets the
     * input here, and fixes the height hint at 120. A null colname leaves the header hidden.
     */
    public MVFieldTableAttributeNoEntity(String key, String msgkey, Composite parent, String colname, int colWidth, List<String> props) {
	super(key);
	setDisplayName(msgkey);

	composite = new Composite(parent, SWT.NONE);
	GridLayout l = new GridLayout();
	l.marginWidth =0;
	l.marginHeight = 0;
	l.verticalSpacing = 5;
	composite.setLayout(l);

	table = new TableViewer(composite, 68484);
    	TableColumn column = new TableColumn(table.getTable(), SWT.LEAD);
	if (colname != null) {
	    column.setText(colname);
	    table.getTable().setHeaderVisible(true);
	}
	column.setWidth(colWidth);

	table.setContentProvider(new MVFieldTableContentProvider());
	table.setLabelProvider(getLabelProvider());
	// If props is null, the content provider yields no rows, because null is not a List.
	table.setInput(props);

	Table t = (Table)table.getControl();
	GridData gd = SWTUtil.getHorizontalSpanGrid(2);
	gd.heightHint = 120;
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

    public Control getControl(){
    	return table.getControl();
    }
 
    public Composite getTopLevelComposite(){
    	return composite;
    }

    @Override
    public Value getCurrentValue() {
        return null;
    }

    /**
     * Toggles every child of the outer composite, so the table and the button bar change together.
     */
    @Override
    public void setEnabled(boolean enabled){
    	Util.enableChildren(getTopLevelComposite().getChildren(), enabled);
    }

	
	/**
	 * Always reports false and loads nothing from the value.
	 */
	@Override
    public boolean initialize(Value value) {return false;}

  
}
