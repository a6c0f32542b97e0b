/*
 * Table page that lists an entity's ReferenceProperty children in name and value columns, sorted
 * by name. Adding and editing both open a PropertyCRDialog, a CircuitReferenceDialog bound to this
 * page's table and to "psc.xml"; the add form gets the child type and the parent's key, the edit
 * form the existing entity. Column titles and the delete confirmation text come from the owning
 * PolicyShortcutDialog through its ___2 method, so the panel must be built with that dialog.
 */
package com.fenlefen.client.manager.dlg;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.CircuitReferenceDialog;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PolicyShortcutPanel extends TablePage
{
  private PolicyShortcutDialog dialog;

  private class PropertyCRDialog extends CircuitReferenceDialog
  {
    public PropertyCRDialog(Shell shell, Manager manager, Entity parentEntity)
    {
      // Both constructors pass the enclosing page's table so the circuit reference dialog works on
      // the same table the page shows.
      super(shell, manager, parentEntity, PolicyShortcutPanel.this.table, "psc.xml");
    }

    public PropertyCRDialog(Shell shell, Manager manager, EntityType childType, ESPK parentPK)
    {
      super(shell, manager, childType, parentPK, PolicyShortcutPanel.this.table, "psc.xml");
    }
  }


  public PolicyShortcutPanel(PolicyShortcutDialog d)
  {
    this.dialog = d;
  }

  public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder parent, EntityType childType)
  {
    return new PropertyCRDialog(shell, manager, childType, parent.getPK());
  }

  public EntityDialog getEditDialog(Shell shell, Manager manager, Entity e)
  {
    return new PropertyCRDialog(shell, manager, e);
  }

  public String getDeleteConfirmMsg(Entity e)
  {
    return dialog.___2("PSC_DELETE_CONFIRM");
  }

  public String[] getSortColumns()
  {
    return new String[] { "name" };
  }

  public String[] getColumnProperties()
  {
    // Property order matches the two columns created in createColumns: name first, then value.
    return new String[] { "name", "value" };
  }

  public void createColumns(Table tab)
  {
    TableColumn column;

    column = new TableColumn(tab, SWT.LEFT);
    column.setText(dialog.___2("PSC_DISPLAY_NAME"));
    column.setWidth(200);

    column = new TableColumn(tab, SWT.LEFT);
    column.setText(dialog.___2("PSC_DISPLAY_VALUE"));
    column.setWidth(300);
  }

  public String getChildType()
  {
    return "ReferenceProperty";
  }
}
