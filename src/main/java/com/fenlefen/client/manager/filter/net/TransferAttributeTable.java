/*
 * Builds an SWT panel with a one-column table of transfer attribute items and, to its right, a
 * column of add, edit and remove buttons. The constructor stores the shell, manager and entity,
 * then builds the panel, which fills the table by listing the entity's "TransferAttribute"
 * children in the selected entity store and wrapping each one as an item. The buttons and
 * double-clicks go through attrButtonPressed or editAttribute, which open a
 * TransferAttributeDialog and then add, refresh or remove the item in the viewer. The viewer's
 * input is a Vector of items, which the inner content provider unwraps and the inner label
 * provider turns into text.
 */
package com.fenlefen.client.manager.filter.net;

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

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/***
 * A table containing transfer attribute items.
 **/

public class TransferAttributeTable extends ScreenAttributeHolder
{
  /**
   * Passed to every TransferAttributeDialog this table opens, and returned by getHelpId.
   */
  private static final String helpID = "transfer_attribute_dialog.help";
  
  /**
   * Outer two-column composite made in createPanel: the table sits in the first column and the
   * button panel in the second.
   */
  Composite container;
  
  /**
   * Stays null until createPanel runs, which is why the accessors and refresh methods check it
   * first.
   */
  TableViewer table = null;
  
  Manager manager = null;
  
  Entity entity = null;
  
  Shell shell = null;
  
  /**
   * The fields must be set before createPanel, because createPanel ends with refreshTable, which
   * reads the entity and the manager.
   */
  public TransferAttributeTable(Composite parent, Manager manager, Entity entity)
  {
    this.shell = parent.getShell();
    this.manager = manager;
    this.entity = entity;
    createPanel(parent);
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
  
  /**
   * The viewer is created before the buttons because the edit and remove buttons are given
   * getTableViewer(). The providers are set before refreshTable so that the input can be turned
   * into rows.
   */
  public void createPanel(Composite parent)
  {
    // Create the attributes table
    int checkbox_style = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION; 
    container = new Composite(parent, SWT.NULL);  
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    container.setLayout(gridLayout);
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    // Single selection means the first selected element read by getSelectedAttribute is the only
    // one.
    table = new TableViewer(container, checkbox_style);
    table.setColumnProperties(new String[] {"name"});
    table.setContentProvider(new AttrTableContentProvider());
    table.setLabelProvider(new AttrTableLabelProvider());
    // First column is for the attribute name
    TableColumn name_column = new TableColumn(table.getTable(),SWT.LEFT);
    name_column.setText(localize("TRANSFER_ATTRIBUTE_LABEL"));
    // The column width matches the widthHint of 300 set on the table's layout data below.
    name_column.setWidth(300);

    table.getTable().setLinesVisible(true);
    table.getTable().setHeaderVisible(true);

    // A double-click behaves like the Edit button; with nothing selected, editAttribute returns
    // without opening a dialog.
    table.addDoubleClickListener(new IDoubleClickListener()
      {
        public void doubleClick(DoubleClickEvent event)
        {
          editAttribute();
        }
      });
    // The table fills its cell and takes any extra horizontal space, which leaves the button panel
    // at its natural width.
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalSpan = 1;
    gridData.widthHint = 300;
    table.getTable().setLayoutData(gridData);    
    getButtonPanel(container);
    refreshTable();
  }
  
  /**
   * Creates the set of buttons that are located to the right of the
   * table.
   */
  private void getButtonPanel(Composite parent)
  {
    // The ids 1, 2 and 3 passed to createButton below are the cases that attrButtonPressed
    // switches on, so any change to one must be matched in the other.
    Composite control = new Composite(parent,SWT.NULL);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    control.setLayout(gridLayout);
    // Keeps the buttons at the top of their cell instead of centred beside a tall table.
    control.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
    control.setFont(parent.getFont());
    
    // the 'add' button is always enabled.
    createButton(control,1,localize("ADD_BUTTON"),null);
    // the 'edit' and 'remove' buttons are enabled only when an attribute
    // is selected.
    createButton(control,2,localize("EDIT_BUTTON"),getTableViewer());
    createButton(control,3,localize("REMOVE_BUTTON"),getTableViewer());
  }
  
  /**
   * The table argument is handed to ControlFactory; the add button passes null.
   */
  private void createButton(Composite parent,int id,String label,TableViewer table)
  {
    Button button = ControlFactory.createSingleSelectionTableButton(parent,table);
    button.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    button.setText(label);
    button.setFont(JFaceResources.getDialogFont());
    // The id is stored on the widget and read back in the listener, so each button needs only one
    // shared handler shape.
    button.setData(new Integer(id));
    button.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent event)
        {
          attrButtonPressed(((Integer) event.widget.getData()).intValue());
        }
      });
  }

  /**
   * Returns the underlying SWT Table, or null if createPanel has not yet built the viewer.
   */
  public Table getTable()
  {
    if (table != null)
      return table.getTable();
    else
      return null;
  }
  
  public TableViewer getTableViewer()
  {
    return table;
  }
  
  /**
  * Called when the add, edit or remove buttons are pressed.
  */
  private void attrButtonPressed(int button_id)
  {
    // Ids other than 1, 2 and 3 fall through and do nothing.
    switch(button_id)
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
  
  /**
   * Starts the dialog with an item whose name and value are empty. On OK, the dialog's item is
   * appended as a new row; on cancel, nothing changes.
   */
  private void addAttribute()
  {
    Shell shell = getShell();
    // Open the add value dialog
    TransferAttributeDialog dialog = new TransferAttributeDialog(shell,
                                                                 new TransferAttributeItem("", ""),
                                                                 helpID);
    int ret = dialog.open();
    if (ret == Dialog.OK)
    {
      TableViewer table= getTableViewer();
      if (table != null)
      {
        table.add(dialog.getTransferAttributeItem());
      }
    }
  }

  /**
   * Returns at once when nothing is selected. Otherwise the selected item itself goes to the
   * dialog, and on OK only that element's row is relabelled so that its new name shows.
   */
  private void editAttribute()
  {
    Shell shell = getShell();
    TransferAttributeItem item = getSelectedAttribute();
    if (item == null)
      return;
    TransferAttributeDialog dialog = new TransferAttributeDialog(shell,
                                                                 item,
                                                                 helpID);
    int ret = dialog.open();
    if (ret == Dialog.OK)
    {
      // refresh the table.
      TableViewer table = getTableViewer();
      if (table != null)
      {
        table.refresh(dialog.getTransferAttributeItem());
      }
    }
  }

  /**
   * A null or empty name returns with no prompt. Otherwise the name is put into the confirmation
   * text, and the row is removed only if the user agrees.
   */
  private void removeAttribute()
  {
    TransferAttributeItem entry = getSelectedAttribute();
    String name = entry.getName();
    if (name == null || name.length() <= 0)
       return;
    if (MsgBox.askQuestion(localizeFormat("CONFIRM_REMOVE_TRANSFER_ATTRIBUTE", name),
                                          localize("REMOVE_TRANSFER_ATTRIBUTE_TITLE")))
       deleteSelectedAttribute();
  }

  /**
   * When the entity has no PK, the method returns and the current rows stay as they are. Child PKs
   * that are null are skipped: for example, three children with one null give two rows. An
   * EntityStoreException is logged, and the table keeps its previous input.
   */
  public void refreshTable()
  {
    Entity entity = getEntity();
    try 
    {
      EntityStore es = getManager().getSelectedEntityStore();
      ESPK pk = entity.getPK();
      if (pk == null)
        return;
      Vector attrs = new Vector();
      EntityType type = es.getTypeForName("TransferAttribute");
      Collection<ESPK> childrenPKs = es.listChildren(pk, type);
      for(ESPK childPK : childrenPKs) {
        if(childPK == null)
          continue;
        TransferAttributeItem attrs2 = new TransferAttributeItem(childPK, es);
        attrs.add(attrs2);
      }
      refreshTable(attrs);      
    }
    catch(EntityStoreException exp)
    {
      Trace.error("Problem loading the attributes: " + exp.getMessage());
      Trace.debug(exp);
    }    
  }
  
  /**
   * Replaces the viewer input. An empty Vector clears the table; a null Vector or a missing viewer
   * leaves it unchanged.
   */
  public void refreshTable(Vector rows)
  {
    if (table == null)
      return;
    // do nothing if the input is null
    if (rows == null)
      return;
    table.setInput(rows);
  }
  
  /**
   * Returns null when there is no viewer or no selection; otherwise it casts the first selected
   * element, which is the only one under single selection.
   */
  public TransferAttributeItem getSelectedAttribute()
  {
    TableViewer table = getTableViewer();
    if (table == null)
      return null;
    IStructuredSelection selection = 
    (IStructuredSelection) table.getSelection();
    if (selection.isEmpty())
      return null;
    Object obj = selection.getFirstElement();
    return (TransferAttributeItem) obj;
  }
  
  /**
   * Called when an item is removed from the table. This function only removes the
   * item from the table.
   */
  private void deleteSelectedAttribute()
  {
    TransferAttributeItem entry = getSelectedAttribute();
    // The selection is read again after the confirmation box, and the method returns if it has
    // become empty.
    if (entry == null)
      return;
    TableViewer table = getTableViewer();
    if (table != null)
    {
      table.remove(entry);
    }     
  }
  /***
   * This class serves as a content provider to the table.
   **/
  
  class AttrTableContentProvider implements IStructuredContentProvider
   
   {
    
    /**
     * A Vector input becomes its elements in order. Any other input, null included, gives an empty
     * array, so the table shows no rows.
     */
    public Object[] getElements(Object input)
    {
      if (input instanceof Vector)
      {
        Vector rows = (Vector) input;
        return rows.toArray();
      }
      else
        return new Object[]{};      
    }
    
    /**
     * The provider holds no state, so there is nothing to release or to react to when the input
     * changes.
     */
    public void dispose()
    {
    }
    
    public void inputChanged(Viewer viewer, Object old_input, Object new_input)
    {      
    }
  }
  
  /***
   * This class determines the labels (texts) of each column.
   **/

  class AttrTableLabelProvider implements ITableLabelProvider
  {
    /**
     * Any other column index, or an element that is not a TransferAttributeItem, gets an empty
     * string rather than null.
     */
    public String getColumnText(Object element, int column_index)
    {
      // Column 0 shows the name, column 1 the value.
     if (column_index == 0)
     {
        if (element instanceof TransferAttributeItem)
        {
          return ((TransferAttributeItem) element).getName();
        }
      }
      else if (column_index == 1)
      {
        if (element instanceof TransferAttributeItem)
        {
          return ((TransferAttributeItem) element).getValue();
        }
      }
      return "";
    }
    
    /**
     * No column shows an image.
     */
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
    /**
     * Returning false means no property change causes the viewer to relabel a row; editAttribute
     * instead refreshes the edited item explicitly.
     */
    public boolean isLabelProperty(Object element, String property)
    {
      return false;
    }
    public void removeListener(ILabelProviderListener listener)
    {
    }
  }  
}
