/*
 * Shows a table of lookup attribute items for one entity, with Add, Edit and Remove buttons beside
 * it, and has two columns when the namespace is shown and one when it isn't. Each constructor
 * stores the shell, manager, entity and options, then calls createPanel. createPanel builds the
 * table and the buttons, then calls refreshTable, which loads the entity's "LookupAttribute"
 * children from the manager's selected entity store into a Vector that becomes the viewer input.
 * Adding, editing and removing work through LookupAttributeDialog and change only the viewer's
 * rows; this class writes nothing back to the store.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class LookupAttributeTable extends ScreenAttributeHolder implements AttributeConstants
{
  private static final String DEFAULT_HELP = "com.fenlefen.rcp.policystudio.filter.help.lookup_attribute_dialog_help";

  /**
   * Holds the viewer; every table operation below goes through getTableViewer and does nothing
   * when this is null.
   */
  TableViewer table= null;
  Manager manager= null;
  Entity entity= null;
  Shell shell= null;
  Composite container;
  String helpID= LookupAttributeTable.DEFAULT_HELP;
  /**
   * Controls whether the namespace column exists and how wide the name column is. createPanel
   * reads it, so it must be set before createPanel runs, as the five-argument constructor does.
   */
  boolean showNamespace= true;

  public LookupAttributeTable(Composite control, Manager manager, Entity entity)
  {
    this(control, manager, entity, LookupAttributeTable.DEFAULT_HELP);
  }

  /**
   * Leaves showNamespace at its default of true, so the table always gets the namespace column.
   */
  public LookupAttributeTable(Composite control, Manager manager, Entity entity, String helpID)
  {
    shell= control.getShell();
    this.manager= manager;
    this.entity= entity;
    this.helpID= helpID;
    createPanel(control);
  }

  public LookupAttributeTable(Composite control, Manager manager, Entity entity, boolean showNamespace)
  {
    this(control, manager, entity, showNamespace, LookupAttributeTable.DEFAULT_HELP);
  }

  public LookupAttributeTable(Composite control, Manager manager, Entity entity, boolean showNamespace, String helpID)
  {
    shell= control.getShell();
    this.manager= manager;
    this.entity= entity;
    this.showNamespace= showNamespace;
    this.helpID= helpID;
    createPanel(control);
  }

  public String getHelpId()
  {
    return helpID;
  }

  public Manager getManager()
  {
    return manager;
  }

  public Shell getShell()
  {
    return shell;
  }

  public Entity getEntity()
  {
    return entity;
  }

  public Control getControl()
  {
    return container;
  }

  public void createPanel(Composite parent)
  {
    // The container's two grid columns hold the table on the left and the button panel on the
    // right.
    container= new Composite(parent, SWT.NONE);
    GridLayout layout= new GridLayout();
    layout.numColumns= 2;
    container.setLayout(layout);
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    //build table for attributes
    int style= SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION;    
    table= new TableViewer(container, style);
    table.setColumnProperties(new String[]
    {
      "name"
    });
    table.setContentProvider(new AttrTableContentProvider());
    table.setLabelProvider(new AttrTableLabelProvider());

    TableColumn column= new TableColumn(table.getTable(), SWT.LEFT);
    column.setText(__("LOOK_UP_ATTRIBUTE_LABEL"));

    // With the namespace shown, the columns are 150 + 170 = 320 pixels wide; without it, the
    // single name column takes 300.
    if (showNamespace)
      column.setWidth(150);
    else
      column.setWidth(300);

    if (showNamespace)
    {
      column= new TableColumn(table.getTable(), SWT.LEFT);
      column.setText(__("LOOK_UP_NAMESPACE_LABEL"));
      column.setWidth(170);
    }

    table.getTable().setLinesVisible(true);
    table.getTable().setHeaderVisible(true);

    // A double-click runs the same edit as the Edit button and does nothing when no row is
    // selected.
    table.addDoubleClickListener(new IDoubleClickListener()
    {
      public void doubleClick(DoubleClickEvent event)
      {
        editAttribute();
      }
    });

    GridData gridData= new GridData();
    gridData.horizontalAlignment= SWT.FILL;
    gridData.verticalAlignment= SWT.FILL;
    gridData.grabExcessHorizontalSpace= true;
    gridData.horizontalSpan= 1;
    gridData.widthHint= 300;
    table.getTable().setLayoutData(gridData);
    // The button panel is created after the table so that it fills the second grid column.
    getButtonPanel(container);
    // Fills the table with its first rows from the store.
    refreshTable();
  }

  private void getButtonPanel(Composite parent)
  {
    Composite composite= new Composite(parent, SWT.NONE);
    GridLayout layout= new GridLayout();
    layout.numColumns= 1;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
    composite.setFont(parent.getFont());

    // The ids 1 to 3 are what attrButtonPressed switches on. Add is passed no viewer, while Edit
    // and Remove are passed the table viewer.
    createButton(composite, 1, __("ADD_BUTTON"), null);
    createButton(composite, 2, __("EDIT_BUTTON"), getTableViewer());
    createButton(composite, 3, __("REMOVE_BUTTON"), getTableViewer());
  }

  private void createButton(Composite parent, int id, String label, TableViewer table)
  {
    Button button= ControlFactory.createSingleSelectionTableButton(parent, table);
    button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    button.setText(label);
    button.setFont(JFaceResources.getDialogFont());
    // The listener reads this id back from the widget, so one listener class serves all three
    // buttons.
    button.setData(new Integer(id));
    button.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        attrButtonPressed(((Integer) event.widget.getData()).intValue());
      }
    });
  }

  public Table getTable()
  {
    if (table != null)
    {
      return table.getTable();
    }

    return null;
  }

  public TableViewer getTableViewer()
  {
    return table;
  }

  /**
   * Ids other than 1, 2 and 3 are ignored.
   */
  private void attrButtonPressed(int value)
  {
    switch (value)
    {
      case 1:
        addAttribute();
        break;
      case 2:
        editAttribute();
        break;
      case 3:
        removeAttribute();
        break;
    }
  }

  private void addAttribute()
  {
    Shell shell= getShell();
    // A new item starts with an empty name. Only when the dialog ends with OK is the item it
    // returns appended to the viewer.
    LookupAttributeDialog dialog= new LookupAttributeDialog(shell, new LookupAttributeItem(""), showNamespace, helpID);

    if (dialog.open() == Window.OK)
    {
      TableViewer viewer= getTableViewer();
      if (viewer != null)
      {
        viewer.add(dialog.getLookupAttributeItem());
      }
    }
  }

  private void editAttribute()
  {
    Shell shell= getShell();
    LookupAttributeItem item= getSelectedAttribute();
    if (item == null)
    {
      return;
    }
    // The dialog gets the selected item itself, and on OK the row for the item it returns is
    // refreshed so that the changed values are shown.
    LookupAttributeDialog dialog= new LookupAttributeDialog(shell, item, showNamespace, helpID);
    if (dialog.open() == Window.OK)
    {
      TableViewer viewer= getTableViewer();
      if (viewer != null)
      {
        viewer.refresh(dialog.getLookupAttributeItem());
      }
    }
  }

  private void removeAttribute()
  {
    LookupAttributeItem entry= getSelectedAttribute();
    String name= entry.getName();
    // Rows whose name is null or empty are never removed. For example, a selected item named "foo"
    // gets a confirmation prompt and is removed only if the user agrees.
    if (name != null && name.length() > 0)
    {
      if (!MsgBox.askQuestion(__("CONFIRM_REMOVE_ATTRIBUTE", name), __("REMOVE_ATTRIBUTE_TITLE")))
        return;
      // Reads the selection again instead of reusing entry, and removes the row only from the
      // viewer.
      deleteSelectedAttribute();
    }
  }

  /**
   * Rebuilds the rows from the store. If the entity has no primary key, the table keeps its
   * current rows. Null child keys are skipped. A store error is traced, and the table stays
   * unchanged.
   */
  public void refreshTable()
  {
    Entity entity= getEntity();
    try
    {
      EntityStore store= getManager().getSelectedEntityStore();
      ESPK key= entity.getPK();
      if (key == null)
      {
        return;
      }
      Vector items= new Vector();
      EntityType type= store.getTypeForName("LookupAttribute");

      for (Iterator iter= store.listChildren(key, type).iterator(); iter.hasNext();)
      {
        ESPK child= (ESPK) iter.next();
        if (child == null)
        {
          continue;
        }
        LookupAttributeItem attrs= new LookupAttributeItem(child, store);
        items.add(attrs);
      }
      refreshTable(items);
    }
    catch (EntityStoreException exp)
    {
      Trace.error("Problem loading the attributes: " + exp.getMessage());
      Trace.debug(exp);
    }
  }

  /**
   * Replaces every row at once. The Vector becomes the viewer input, which
   * AttrTableContentProvider turns into an array. A null list or a missing viewer leaves the table
   * unchanged.
   */
  public void refreshTable(Vector items)
  {
    if (table != null && items != null)
    {
      table.setInput(items);
    }
  }

  /**
   * Returns the first selected element, or null when there is no viewer or nothing is selected.
   * Because the table uses SWT.SINGLE, there is at most one selected element.
   */
  public LookupAttributeItem getSelectedAttribute()
  {
    TableViewer table= getTableViewer();
    if (table == null)
    {
      return null;
    }
    IStructuredSelection sel= (IStructuredSelection) table.getSelection();
    if (sel.isEmpty())
    {
      return null;
    }
    Object selected= sel.getFirstElement();
    return (LookupAttributeItem) selected;
  }

  private void deleteSelectedAttribute()
  {
    LookupAttributeItem entry= getSelectedAttribute();
    if (entry == null)
    {
      return;
    }
    TableViewer viewer= getTableViewer();
    if (viewer != null)
    {
      viewer.remove(entry);
    }
  }

  /**
   * Input of any type other than Vector produces no rows.
   */
  class AttrTableContentProvider implements IStructuredContentProvider
  {
    public Object[] getElements(Object element)
    {
      if (element instanceof Vector)
      {
        Vector rows= (Vector) element;
        return rows.toArray();
      }
      return new Object[0];
    }

    public void dispose()
    {
      // empty
    }

    public void inputChanged(Viewer viewer, Object old_object, Object new_object)
    {
      // empty
    }
  }

  /**
   * Column 0 shows the item's name and column 1 its namespace. Any other column, or any element
   * that isn't a LookupAttributeItem, shows an empty string, and no column has an image.
   */
  class AttrTableLabelProvider implements ITableLabelProvider
  {
    public String getColumnText(Object element, int column_index)
    {
      if (column_index == 0 && element instanceof LookupAttributeItem)
      {
        return ((LookupAttributeItem) element).getName();
      }
      else if (column_index == 1 && element instanceof LookupAttributeItem)
      {
        return ((LookupAttributeItem) element).getNamespace();
      }
      return "";
    }

    public Image getColumnImage(Object element, int column_index)
    {
      return null;
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
    }

    public boolean isLabelProperty(Object obj, String property)
    {
      return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }
  }
}
