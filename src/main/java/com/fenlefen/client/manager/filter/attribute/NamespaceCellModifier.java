package com.fenlefen.client.manager.filter.attribute;

import java.util.List;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

/**
 * Cell modifier for a namespace table whose input is a List of NamespaceItem. Every cell can be
 * edited.
 */
public class NamespaceCellModifier implements ICellModifier
{
  TableViewer tableViewer= null;

  public NamespaceCellModifier(TableViewer tableViewer)
  {
    this.tableViewer= tableViewer;
  }

  public boolean canModify(Object element, String property)
  {
    return true;
  }

  public Object getValue(Object element, String property)
  {
    return ((NamespaceItem) element).getValue(property);
  }

  /**
   * After each edit this keeps exactly one spare row available: a blank row is appended only when
   * no blank row remains.
   */
  public void modify(Object element, String property, Object value)
  {
    //The passed in element is the TableItem, so we have to call getData
    //to get the input represented by the given TableItem in order to
    //set the new value
    TableItem item= (TableItem) element;

    NamespaceItem entry= (NamespaceItem) item.getData();

    entry.setValue(property, (String) value);
    tableViewer.refresh(entry);

    // The viewer input must be a modifiable List, because a blank row may be added to it in place.
    List input= (List) tableViewer.getInput();

    boolean anyEmpty= false;
    for (int i= 0; i < input.size(); i++)
    {
      NamespaceItem e= (NamespaceItem) input.get(i);
      if (e.isBlank())
      {
        anyEmpty= true;
        break;
      }
    }
    
    //if there is no empty row, add a blank one so the user can add a new namespace
    if (!anyEmpty)
    {
      // A row with an empty prefix and URI counts as blank, so it does not trigger another blank
      // row on the next edit.
      input.add(new NamespaceItem("", ""));
      tableViewer.refresh();
    }
  }
}
