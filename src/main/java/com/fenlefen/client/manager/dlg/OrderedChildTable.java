/*
 * Builds an SWT editor for the children of one parent entity, where each child's position is
 * stored as a number in a sort field. createUI lays out a table from the Context's column info and
 * label provider, sorted on that field, with optional up/down buttons and an add/edit/delete
 * button bar, then asks the Context to populate it. Moving a row swaps the sort values of two rows
 * through update, which edits stored children by command and unsaved ones in place; deleting a
 * stored row renumbers the rows left. setUserOrderable and setCapabilities are read only inside
 * createUI, so they take effect only when called before it.
 */
package com.fenlefen.client.manager.dlg;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityComparator;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Standard class for manipulating ordered child tables.  Provide a context
 * to this class, some information about the table (the sort column name,
 * sort field, column info etc.) and it will generate a UI suitable for
 * manipulating ordered tables and will manage order as well
 */
public abstract class OrderedChildTable
{
    /**
     * When false, createUI builds no up/down buttons; it is read nowhere else.
     */
    private boolean isOrderable = true;
    // ADD | EDIT | DELETE
    private int capabilities = 7;
    /**
     * Assigned in createUI and null before it, so up, down, swap, refresh and getSelectedEntity
     * need createUI to have run first.
     */
    public EntityChildrenTable table;
    /**
     * Built once in the constructor from the sort field and installed as the table viewer's sorter
     * in createUI.
     */
    TableEntryComparator comparator;
    protected Context context;
    /**
     * Entity type name of the children, looked up in the store by refresh.
     */
    protected String type;
    /**
     * Field that holds each child's position; update writes it as a decimal string and the up/down
     * button listeners read it as an integer.
     */
    private String sortField;

    /**
     * One table column: fieldName goes into the table's field list, while title, alignment (an SWT
     * style passed to TableColumn) and width in pixels shape the column itself.
     */
    public static class ColumnInfo
    {
        public String fieldName;
        public String title;
        public int alignment;
        public int width;
        public ColumnInfo(String f, String t, int a, int w)
        {
            fieldName = f;
            title = t;
            alignment = a;
            width = w;
        }
    }

    /**
     * The context for this table: if you embed an OrderedTable in
     * an EntityDialog implement this and pass it to the table when
     * you construct it
     *
     */
    public interface Context
    {
        /**
         * Look up the translated string for 'key' - this should be
         * usable as is.
         */
        public String ___2(String key);
  
        /**
         * Populate the table with all the data .. called after the 
         * UI is instantiated
         */
        public void populate();
        
        /**
         * Get the manager we're associated with
         */
        public Manager getManager();

        /**
         * Get the Entity which we're associated with
         */
        public Entity getEntity();
        
        /**
         * Report an error ....
         */
        public void reportError(Throwable t);
        
        /**
         * Confirm deletion using the given message;
         * return true if the entity should be deleted.
         */
        public boolean confirmDelete(String msg);
        
        /**
         * Execute a command when editing an entity
         */
        public boolean executeCommand(Command c);
        
        /**
         * provide the column information about the table
         */
        public ColumnInfo[] getColumnInfo();
        
        /**
         * Get a label provider for the table
         */
        public ITableLabelProvider getLabelProvider(EntityChildrenTable t);        
    }

    /**
     * Inner class for sorting the entities
     */
    class TableEntryComparator extends ViewerSorter
    {
        EntityComparator c;
        public TableEntryComparator(String sortField)
        {
            // Compares entities on the single sort field only; the second argument is left to
            // EntityComparator.
            c = new EntityComparator(new String[] { sortField }, 1);
        }
        
        /**
         * Viewer sort callback; every table element must be an EntityTableEntry or the cast throws
         * ClassCastException.
         */
        public int compare(Viewer viewer, Object o1, Object o2)
        {
            EntityTableEntry obj1 = ((EntityTableEntry) o1);
            EntityTableEntry obj2 = ((EntityTableEntry) o2);
            return c.compare(obj1.getEntity(), obj2.getEntity());
        }
    }
    
    /**
     * Called by the button bar's add action with the table to add into.
     */
    abstract protected void addChild(EntityChildrenTable t);
    /**
     * Called by the edit action only when a row is selected.
     */
    abstract protected void editChild(EntityChildrenTable table, Entity e);
    /**
     * Returning false cancels the delete before anything is removed or renumbered.
     */
    abstract protected boolean confirmDeleteChild(Entity child);

    /**
     * Create an ordered table 
     */
    public OrderedChildTable(Context ctx, String childType, String sortOnField)
    {
        context = ctx;
        type = childType;
        comparator = new TableEntryComparator(sortOnField);
        sortField = sortOnField;
    }
    
    /**
     * if true, the child table can be manually reordered using
     * up down buttons on the table ...
     */
    public void setUserOrderable(boolean orderable)
    {
        isOrderable = orderable;
    }

    /**
     * The capability string specifies information for the button bar, as such
     * the choice are ADD, EDIT, DELETE seperated by commas
     */
    public void setCapabilities(String caps)
    {
        // Reset to zero so only the listed tokens are enabled; bits are ADD 1, EDIT 2, DELETE 4,
        // tokens are trimmed and unknown ones ignored. For example "ADD, DELETE" gives 1 | 4 = 5,
        // and an empty string turns all three off.
        capabilities = 0;
        StringTokenizer tk = new StringTokenizer(caps, ",");
        while(tk.hasMoreTokens())
        {
            String t = tk.nextToken().trim();
            if ("ADD".equals(t))
                capabilities |= 1;
            else
            if ("EDIT".equals(t))
                capabilities |= 2;
            else
            if ("DELETE".equals(t))
                capabilities |= 4;            
        }
    }

    public Composite createUI(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
  
        //create table
        List<String> fields = new ArrayList<String>();
        // Field names are collected in column order so the table's fields line up with the
        // TableColumns created below from the same array.
        for (ColumnInfo ci : context.getColumnInfo())
        {
            fields.add(ci.fieldName);
        }
        table = EntityChildrenTable.newTable(container, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER, context.getManager(), 
                fields.toArray(new String[fields.size()]), false);
        table.setLabelProvider(context.getLabelProvider(table)); 
        
        // Sorting on the sort field makes the displayed row order follow the stored positions,
        // which the renumbering after a delete and the index-based swap depend on.
        table.getTableViewer().setSorter(comparator);
    
        for(ColumnInfo ci : context.getColumnInfo())
        {   
            TableColumn column = new TableColumn(table.getTable(), ci.alignment);
            column.setText(ci.title);
            column.setWidth(ci.width);
        }
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.heightHint = 180;
        table.getTable().setLayoutData(gridData);
        table.getTable().setHeaderVisible(true);

        // The up/down buttons take the container's second grid column, beside the table.
        if (isOrderable)
        {
            getUpDownButton(container);
        }
            
        // The capabilities bits choose which of the bar's buttons are offered.
        ButtonBar buttonBar = new ButtonBar(container, table.getTableViewer(), capabilities) {
            public void add()
            {
                OrderedChildTable.this.addChild(OrderedChildTable.this.table);
            }
            
            public void edit()
            {
                Entity selected = OrderedChildTable.this.getSelectedEntity();
                if (selected != null)
                {
                   OrderedChildTable.this.editChild(OrderedChildTable.this.table, selected);
                }
            }
            
            public void delete()
            {
                Entity selected = OrderedChildTable.this.table.getSelectedEntity();
                if (selected == null)
                    return;
                
                if (!OrderedChildTable.this.confirmDeleteChild(selected))
                    return;
                
                try
                {
                    ESPK pk = selected.getPK();
                    // A child with no real key has not been stored yet, so it is only dropped from
                    // the table and no renumbering follows.
                    if (pk == null || pk.equals(EntityStore.ES_NULL_PK))
                    {
                        OrderedChildTable.this.table.removeSelectedEntity();
                        return;
                    }
                    
                    // Stored children are deleted through the manager's command execution before
                    // the rows are renumbered.
                    DeleteEntityCommand delCmd = new DeleteEntityCommand(pk);
                    OrderedChildTable.this.context.getManager().execute(delCmd);
                   
                    // Remaining rows are renumbered 0..n-1 in their displayed order. For example,
                    // deleting the middle one of three rows writes "0" and "1" to the two rows
                    // that are left.
                    for (int i=0; i < OrderedChildTable.this.table.getItemCount(); i++)
                    {
                        TableItem ti = OrderedChildTable.this.table.getItem(i);
                        TableEntry data = (TableEntry) ti.getData();
                        OrderedChildTable.this.update(data, Integer.toString(i));
                    }
                }
                catch (Throwable t)
                {
                    // Any failure here, including during renumbering, is only traced; the
                    // Context's reportError is not called.
                    Trace.error("Error while deleting the row from the table: " + t.getMessage());
                    Trace.debug(t);
                }
            }
        };

        //Use 2 columns, and have the buttons
        //span across the full dialog width
        Composite bar = buttonBar.getBar();
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.grabExcessHorizontalSpace = true;
        // Spanning both columns puts the button bar on its own row, aligned to the right.
        gridData.horizontalSpan = 2;
        bar.setLayoutData(gridData);

        // Populating last means the table, sorter and label provider already exist when the data
        // arrives.
        context.populate();
        
        return container;
    }

    /**
     * Builds a one-column composite with the up and down buttons; each button's enabled state is
     * driven by the table selection listener that createUpButton or createDownButton attaches.
     */
    protected Composite getUpDownButton(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        composite.setLayoutData(gridData);


        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        composite.setLayout(gridLayout);
        
        Button up = createUpButton(composite);
        up.setText(GlobalResources.BUTTON_UP);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        up.setLayoutData(gridData);
        up.addSelectionListener(new SelectionAdapter()  {
            public void widgetSelected(SelectionEvent event) {
                OrderedChildTable.this.up();
            }
        });

        Button down = createDownButton(composite);
        down.setText(GlobalResources.BUTTON_DOWN);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        down.setLayoutData(gridData);
        down.addSelectionListener(new SelectionAdapter()  {
            public void widgetSelected(SelectionEvent event) {
                OrderedChildTable.this.down();
            }
        });
        
        return composite;
    }

    /**
     * Swaps rows a and b by writing b's index into row a's sort field and a's index into row b's.
     * For example swap(2, 1) writes "1" to the row at index 2 and "2" to the row at index 1. A
     * null item returns before anything is written.
     */
    private void swap(int a, int b)
    {
        TableItem item = table.getItem(a);
        TableItem item2 = table.getItem(b);
        if (item == null || item2 == null)
          return;
        
        TableEntry data = (TableEntry) item.getData();
        TableEntry data2 = (TableEntry) item2.getData();

        update(data, Integer.toString(b));
        update(data2, Integer.toString(a));

        // When the parent entity is stored, the table is reloaded so the sorter places the rows by
        // their new values; otherwise the two entries are exchanged in the in-memory child list
        // and set as the new input.
        ESPK pk = context.getEntity().getPK();
        if (pk != null && !pk.equals(EntityStore.ES_NULL_PK))
        {
            refresh(pk);
        }
        else
        {
            Entity s = table.getSelectedEntity();
            List<TableEntry> children = table.getAllChildren();
            children.set(a, data2);
            children.set(b, data);
            table.setInput(children);
            // The previously selected entity is reselected after the input is replaced, so the
            // moved row stays selected for repeated moves.
            if (s != null)
                table.selectItem(s);
        }
    }

  
    /**
     * Moves the selected row one place up by swapping it with the row above; does nothing with no
     * selection.
     */
    private void up()
    {
        Entity entity = table.getSelectedEntity();
        if (entity == null)
        {
            return;
        }
        
        swap(table.getTable().getSelectionIndex(), table.getTable().getSelectionIndex() - 1);
    }
  
    /**
     * Moves the selected row one place down by swapping it with the row below; does nothing with
     * no selection.
     */
    protected void down()
    {
        Entity e = table.getSelectedEntity();
        if (e == null)
          return;

        swap(table.getTable().getSelectionIndex(), table.getTable().getSelectionIndex() + 1);
    }

    /**
     * Writes value into the sort field of an entity row; entries that are not EntityTableEntry are
     * ignored. Stored entities are changed through an EditFieldCommand run by the Context, unsaved
     * ones are set directly. Any failure is traced and passed to the Context's reportError.
     */
    protected void update(TableEntry data, String value)
    {
        try
        {
            if (data instanceof EntityTableEntry)
            {
                EntityTableEntry entry = (EntityTableEntry) data;
                Entity e = entry.getEntity();
				if (e.getPK() != null && !e.getPK().equals(EntityStore.ES_NULL_PK))
                {
                    EditFieldCommand cmd = new EditFieldCommand(e, sortField, value);
                    context.executeCommand(cmd);
                }
                else
                    e.setStringField(sortField, value);
            }
        }
        catch (Throwable t)
        {
            Trace.error("Error while setting the order of the the entity");
            Trace.debug(t);
            context.reportError(t);
        }
    }

    public Entity getSelectedEntity()
    {
        return table.getSelectedEntity();
    }
    
    /**
     * The button starts disabled and is re-evaluated on each table selection: it is enabled only
     * with exactly one selected row, at least two rows, a selected index above 0, and a sort value
     * other than 0.
     */
    protected Button createUpButton(Composite parent) 
    { 
        final Button button = new Button(parent, SWT.PUSH);
        final EntityChildrenTable table = this.table;
        table.getTable().addSelectionListener(new SelectionListener()
        {
            public void widgetDefaultSelected(SelectionEvent e){}
            public void widgetSelected(SelectionEvent e)
            {
                if (table.getTable().getSelectionCount() != 1)
                {
                    button.setEnabled(false);
                    return;
                }

                Entity selectedEntity = getSelectedEntity();
                if (selectedEntity != null)
                {
                    int pos = selectedEntity.getIntegerValue(sortField);
                    if (pos == 0)
                    {
                        button.setEnabled(false);
                        return;
                    }
                }
                
                int nbItems = table.getTable().getItemCount();
                if (nbItems <= 1)
                {
                    button.setEnabled(false);
                    return;
                }
                    
                int index = table.getTable().getSelectionIndex();
                if (index == 0)
                    button.setEnabled(false);
                else
                    button.setEnabled(true);
            }
        });
        button.setEnabled(false);
        return button;
    }
    
    /**
     * Works like the up button but is enabled only when the selected index is below the last index
     * and the sort value is not past it. For example with 3 rows the last index is 2, so a
     * selection at index 2 disables the button and index 1 enables it.
     */
    protected Button createDownButton(Composite parent) 
    { 
        final Button button = new Button(parent, SWT.PUSH);
        final EntityChildrenTable table = this.table;
        table.getTable().addSelectionListener(new SelectionListener()
        {
            public void widgetDefaultSelected(SelectionEvent e){}
            public void widgetSelected(SelectionEvent e)
            {
                if (table.getTable().getSelectionCount() != 1)
                {
                    button.setEnabled(false);
                    return;
                }

                int nbItems = table.getTable().getItemCount();
                if (nbItems <= 1)
                {
                    button.setEnabled(false);
                    return;
                }

                // index of the last row
                nbItems--;

                Entity selectedEntity = getSelectedEntity();
                if (selectedEntity != null)
                {
                    int pos = selectedEntity.getIntegerValue(sortField);
                    if (pos > nbItems)
                    {
                        button.setEnabled(false);
                        return;
                    }
                }
                
                int index = table.getTable().getSelectionIndex();
                if (index >= nbItems)
                {
                    button.setEnabled(false);
                }
                else
                    button.setEnabled(true);
            }
        });
        button.setEnabled(false);
        return button;
    }

    /**
     * Loads the parent entity for pk from the store, rebuilds the child entries of the configured
     * type through the table using the sort field, and reselects the previously selected entity. A
     * null key or the ES_NULL_PK constant leaves the table unchanged; store errors are only
     * traced.
     */
    public void refresh(ESPK pk)
    {
        try
        {
            if (pk != null && pk != EntityStore.ES_NULL_PK)
            {
                Entity selected = table.getSelectedEntity();
                
                EntityStore es = context.getManager().getEntityStore();
                Entity e = es.getEntity(pk);
                EntityType et = es.getTypeForName(type);
                Vector<TableEntry> entries = table.setEntity(e, et, sortField);
                table.setInput(entries);
                if (selected != null)
                {
                    table.selectItem(selected);
                }
            }
        }
        catch (EntityStoreException exp)
        {
            Trace.error("There was a problem loading entity commands:" + exp.getMessage());
            Trace.debug(exp);
        }
    }
}
