/*
 * Property page for an X.509 attribute authorization filter, made of a name field and a table of
 * child requirement entities that are each edited through X509Dialog. createControl builds the
 * name panel and then the table panel. initialize loads the page's own fields through the
 * superclass and then fills the table from the same entity. getCommand wraps the page's edit
 * command and the table's command into one compound command so both changes are applied as one.
 * performFinish lets the page finish only when a name is entered and the table holds at least one
 * row.
 */
package com.fenlefen.client.manager.filter.x509;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class X509AttrPage  extends FenlefenPage implements X509Constants
{
  /**
   * panel for managing the children
   */
  X509TablePanel tablePage = new X509TablePanel();

  /**
   * create the new page
   */
  public X509AttrPage()
  {
    super("x509Attribute");
    setTitle(getString(X509_AUTHORIZATION_TITLE));
    setDescription(getString(X509_AUTHORIZATION_DESCRIPTION));
    // The page is marked complete from the start, so the name and row checks happen only in
    // performFinish.
    setPageComplete(true);
  }

  /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#performFinish()
     */
  public boolean performFinish()
  {
    // The name is checked first; when it fails, nameEntered has already shown its own error, so no
    // second message about missing attributes appears.
    if (nameEntered())
    {
      // An empty table means no requirements, so the error is shown and finishing is refused.
      if (tablePage.getTable().getItemCount() <= 0)
      {
        MsgBox.showError(
            getString(X509ATTR_MISSING_ATTRS_ERROR),
            getString(X509ATTR_ADD_ERROR_TITLE));
        return false;
      }
      return true;
    }
    return false;
  }


  /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(Composite)
     */
  public void createControl(Composite parent)
  {
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    container.setLayout(layout);
    createNamePanel(container);
    createMainPanel(container);
    setControl(container);
  }

  /**
   * The table is filled only if the superclass accepts the entity; otherwise false is returned at
   * once and the table stays untouched.
   */
  public boolean initialize(Entity e)
  {
    if (!super.initialize(e))
      return false;
    return tablePage.initialize(e);
  }

  /**
   * The page's own edit command is added before the table's command, and both go into one compound
   * command that the caller receives as a single unit.
   */
  public Command getCommand(KeyHolder keyHolder)
  {
    FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
    Command editCmd = super.getCommand(keyHolder);

    cmd.add(editCmd);
    cmd.add(tablePage.getCommand(keyHolder));

    return cmd;
  }


  /**
   * An inner, non-static class, so it can call the outer page's getString for column and
   * confirmation text.
   */
  public class X509TablePanel extends TablePage
  {

    public X509TablePanel()
    {
    }

    /**
     * Rows are child entities of type X509AttrRequirement, and each is shown and sorted by its
     * single "requirement" field.
     */
    public String getChildType()
    {
      return X509ATTR_REQUIREMENT;
    }

    public String[] getColumnProperties()
    {
      return new String[] { X509ATTR_REQUIREMENT_FIELD };
    }

    public String[] getSortColumns()
    {
      return new String[] { X509ATTR_REQUIREMENT_FIELD };
    }

    /**
     * Only one column, 400 pixels wide, with its header taken from the X509ATTR_NAME message key.
     */
    public void createColumns(Table table)
    {
      TableColumn column = new TableColumn(table, SWT.LEFT);
      column.setText(X509AttrPage.this.getString(X509ATTR_NAME));
      column.setWidth(400);
    }

    /**
     * Adding passes the entity type and the parent key holder so a new child can be created;
     * editing passes the selected entity instead.
     */
    public EntityDialog getAddDialog(
        Shell shell, Manager manager, KeyHolder key, EntityType type)
    {
      return new X509Dialog(shell, manager, type, key);
    }

    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
    {
      return new X509Dialog(shell, manager, selected);
    }

    /**
     * The confirmation text is the same whatever entity is being removed.
     */
    public String getDeleteConfirmMsg(Entity entity)
    {
      return (X509AttrPage.this.getString(CONFIRM_REMOVE_X509));
    }
  }

  /**
   * Both the outer container and the table composite fill and grab spare space, so the table grows
   * with the single-column page layout.
   */
  public void createMainPanel(Composite parent)
  {
    Composite container = new Composite(parent, SWT.NULL);
    GridData gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.verticalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    container.setLayoutData(gd);

    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    container.setLayout(layout);

    Composite table = tablePage.createControl(container);

    gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.verticalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    table.setLayoutData(gd);

    tablePage.getTableCtrl().setLinesVisible(true);
  }

  /**
   * A null or empty name shows an error and returns false; any non-empty text passes, even
   * whitespace only.
   */
  private boolean nameEntered()
  {
    String value = name.getText();

    if ((value != null) && (value.length() > 0))
      return true;

    MsgBox.showError(getString(X509ATTR_MISSING_NAME), getString(X509ATTR_ERROR_TITLE));
    return false;
  }

  public String getHelpID()
  {
    return "com.fenlefen.rcp.policystudio.filter.help.x509page_help";
  }

}
