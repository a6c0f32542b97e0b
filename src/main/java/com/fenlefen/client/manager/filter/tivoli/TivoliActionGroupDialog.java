/*
 * Lets the user pick or type a Tivoli action group name in a combo and edit the TivoliAction
 * children of that group in a table below it. Each selection in the combo runs refresh, which
 * finds the TivoliActionGroupGroup container under the store root, looks up the group whose name
 * matches the combo value, makes that group the dialog's entity and loads its actionBit and
 * description rows into the table. Adding an action first creates the group when no group of that
 * name exists yet. Deleting an action or a whole group runs a store command and then calls
 * refresh. On OK, a named group must hold at least one action, and its key becomes the dialog's
 * key holder.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The child type is TivoliActionGroup and the parent key comes from the caller; the shown group,
 * table rows and delete button state are rebuilt by refresh rather than cached.
 */
public class TivoliActionGroupDialog extends EntityComboDialog
{

    /**
     * Bound to the entity's name field; its current value is the group name that refresh,
     * hasGroup, createGroup(), okPressed and deleteGroup look up.
     */
    protected ComboAttribute actionGroupAttr = null;

    /**
     * Shows the TivoliAction children of the selected group; an empty table means no group matched
     * or the group has no actions, and that blocks OK.
     */
    protected EntityChildrenTable  table = null;

    protected Button delete;

    protected ButtonBar buttonBar;
    
    /**
     * Group name to preselect once the dialog area is built; null or empty selects the first combo
     * item instead.
     */
    protected String currGroup;


    public TivoliActionGroupDialog(Shell parentShell, Manager manager, ESPK parentKey, String currGroup) throws EntityStoreException
    {
        super(parentShell,
                "TIVOLI_ACTION_GROUP_DIALOG_TITLE",
                manager,
                manager.getSelectedEntityStore().getTypeForName("TivoliActionGroup"),
                parentKey);

        this.currGroup = currGroup;
    }

    public String getHelpID() {
        return "tivoli_action_group.help";

    }


    /**
     * Three columns: the label, combo and group delete button share the first row, while the table
     * and button bar span all three below.
     */
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);

        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);

        createTablePanel(composite);
        
       
        // Runs after the panel exists because it reads the combo items and calls refresh, which
        // needs the table and the delete button.
        selectCurrentGroup(currGroup);
       

        return composite;
    }

    protected void createTablePanel(Composite composite)
    {

        Label label = new Label(composite, SWT.NONE);
        label.setText(___2("TIVOLI_ACTION_GROUP_NAME"));
        ListEntityChildrenCombo combo = createCombo(composite, SWT.BORDER);
        actionGroupAttr = new ComboAttribute("name",combo.getCombo(), true);
        this.addAttribute(actionGroupAttr);
        Combo attrCombo = (Combo)actionGroupAttr.getControl();
        // Choosing an item reloads the table for the chosen group.
        attrCombo.addSelectionListener(new SelectionListener()
                {

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }

            public void widgetSelected(SelectionEvent e)
            {

                refresh();
            }

                });

        // Default selection (for example Enter in the combo) also reloads, so the current combo
        // value is looked up as well.
        combo.addListener(SWT.DefaultSelection, new Listener()
        {
            public void handleEvent(Event e)
            {
                refresh();
                Trace.debug(""+ e.widget +" - Default Selection");

            }

        });

        combo.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        delete = new Button(composite, SWT.PUSH);
        delete.setText(___2("TIVOLI_DELETE_ACTION_GROUPS"));

        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.widthHint = 50;
        delete.setLayoutData(gridData);

        delete.addSelectionListener(new SelectionAdapter()
                {
            public void widgetSelected(SelectionEvent event)
            {
                deleteGroup();
            }

                });

        int style = SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER;
        // The two field names give the cell values of each TivoliAction row, in the same order as
        // the two columns added below.
        table = EntityChildrenTable.newTable(composite, style, getManager(), new String[] {"actionBit","description"}, false);
        table.setLabelProvider(new EntityTableLabelProvider(table));

        TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("ACTION_BIT_FIELD"));
        column.setWidth(100);


        column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("DESCRIPTION_FIELD"));
        column.setWidth(250);


        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = 3;
        gridData.heightHint = 100;
        table.getTable().setLayoutData(gridData);
        table.getTable().setHeaderVisible(true);

        // Add, edit and delete on the bar act on the table rows; add can also create the group as
        // a side effect.
        buttonBar = new ButtonBar(composite, table.getTableViewer())
        {
            public void add()
            {
                addTivoliAction();
            }

            public void edit()
            {
                editTivoliAction();
            }

            public void delete()
            {
                deleteTivoliAction();

            }
        };

        Composite bar = buttonBar.getBar();
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 3;
        bar.setLayoutData(gridData);
        // initialize ends in refresh, so the table is filled from whatever group the combo shows
        // at this point.
        initialize(getEntity());

    }


    /**
     * Uses the combo's display text, so a name that has only been typed is used too. When no group
     * has that name, createGroup(name) adds one under the parent key before the action dialog
     * opens, so the new action has a parent. Returns the error box's result when the name is empty
     * and true otherwise; store errors are only traced.
     */
    private boolean addTivoliAction()
    {
        try
        {
            String name = actionGroupAttr.getDisplayText();
            if (name == null || name.length() <= 0)
            {
                return MsgBox.showError(
                        ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_ENTER_GROUP"),
                        ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_TITLE"));
            }

            ESPK parentKey = getTivoliActionGroupKey(name);
            if ( parentKey == null)
            {
                parentKey = createGroup(name);
            }


            EntityStore store = getManager().getSelectedEntityStore();

            EntityType type = store.getTypeForName("TivoliAction");
            TivoliActionDialog dlg = new TivoliActionDialog(getShell(), getManager(), type, parentKey);
            if (dlg.open() == Dialog.OK)
            {           
                // Reloads the rows from the store so the new child appears.
                Vector children = getTableChildren(parentKey);
                table.setInput(children);
            }
        }
        catch (EntityStoreException exp)
        {
            Trace.error("Unable show the Tivoli action add dialog: " + exp.getMessage());
            Trace.debug(exp);
        }
        return true;
    }

    /**
     * Unlike add, this never creates a group: the combo value must already name a stored group.
     * Returns false when no row is selected.
     */
    private boolean editTivoliAction()
    {
        if (!hasGroup())
        {
            return MsgBox.showError(
                    ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_ENTER_GROUP"),
                    ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_TITLE"));
        }

        Entity selected = table.getSelectedEntity();
        if (selected == null) return false;

        TivoliActionDialog dlg = new TivoliActionDialog(getShell(), getManager(), selected);

        dlg.open();

        return true;
    }

    /**
     * Asks for confirmation naming the row's actionBit; a row without a stored key (null or
     * ES_NULL_PK) is skipped without a message.
     */
    private void deleteTivoliAction()
    {
        Entity entity = table.getSelectedEntity();
        if (entity == null) return;

        String actionBit = entity.getStringValue("actionBit");

        if (!confirmDelete(___3("TIVOLI_ACTION_DIALOG_DELETE_ARE_SURE", actionBit)))
        {
            return;
        }

        try
        {
            ESPK pk = entity.getPK();
            if (pk == null || pk.equals(EntityStore.ES_NULL_PK))
            {
                return;
            }

            DeleteEntityCommand cmd = new DeleteEntityCommand(pk);
            executeCommand(cmd);

            // Reloads the rows so the deleted action disappears from the table.
            refresh();

        }
        catch (Throwable t)
        {
            Trace.error("Error while deleting the actionBit: " + actionBit);
            Trace.debug(t);

            MsgBox.showError(___3("TIVOLI_ACTION_GROUP_DIALOG_ERROR_DELETING", t.getMessage()),
                    ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_TITLE"));

        }

    }

    /**
     * Builds a TivoliActionGroup entity with the given name under the dialog's parent key and runs
     * AddEntityCommand, then reads the stored entity back by the command's key and makes it the
     * dialog's entity. Any failure is traced and gives null.
     */
    public ESPK createGroup(String name)
    {
        try
        {
            Entity entity = new Entity(getType());
            entity.setStringField("name", name);

            ESPK parentKey = this.getParentKey();

            EntityStore store = getManager().getSelectedEntityStore();

            AddEntityCommand cmd = new AddEntityCommand(parentKey, entity);
            executeCommand(cmd);

            // The key is read from the command after it has executed.
            ESPK key = cmd.getPK();
            entity = store.getEntity(key);
            this.setEntity(entity);
            return key;

        }catch (Throwable exp)
        {
            Trace.error("Unable create the group " + name + ": " + exp.getMessage());
            Trace.debug(exp);
            return null;
        }
    }

    /**
     * Returns the key of an existing group when the combo value's data names one; otherwise
     * creates a group. The lookup uses the value's data, while creation uses the display text.
     */
    public ESPK createGroup()
    {
        Value value = actionGroupAttr.getCurrentValue();
        if (value == null)
        {
            return null;
        }

        String name = value.getData();

        if (name != null)
        {
            ESPK key =getTivoliActionGroupKey(name);
            if (key != null && !key.equals(EntityStore.ES_NULL_PK))
            {
                return key;
            }
        }

        return createGroup(actionGroupAttr.getDisplayText());

    }

    /**
     * True only when the combo has a value whose data names a stored group with a real key,
     * neither null nor ES_NULL_PK.
     */
    public boolean hasGroup()
    {
        Value value = actionGroupAttr.getCurrentValue();
        if (value == null)
        {
            return false;
        }

        String name = value.getData();

        if (name != null)
        {
            ESPK key =getTivoliActionGroupKey(name);
            if (key == null || key.equals(EntityStore.ES_NULL_PK))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public boolean initialize(Entity entity)
    {
        // A false result from the base initialization is passed on without a refresh.
        if (super.initialize(entity) == false) return false;

        refresh();

        return true;
    }


    /**
     * Finds the one TivoliActionGroupGroup child of the store root, which holds the action groups.
     * Zero or several such children count as a misconfigured store: for example, two children log
     * "there are 2" and give null.
     */
    public Entity getParentGroupEntity() throws EntityStoreException
    {

        EntityStore store = getManager().getSelectedEntityStore();
        ESPK pk = store.getRootPK();

        EntityType type = store.getTypeForName("TivoliActionGroupGroup");

        Collection<ESPK> keys = store.listChildren(pk, type);

        if ((keys.size()> 1) || keys.size() == 0)
        {
            Trace.error("The entity store is misconfigured for the group TivoliActionGroupGroup there are " +  keys.size() + " of this group in the entity store");
            return null;
        }

        Iterator<ESPK> iterator = keys.iterator();
        pk =iterator.next();
        return store.getEntity(pk);
    }

    /**
     * Has the table load the TivoliAction children of key with the two shown fields, and returns
     * them as the rows for setInput.
     */
    public Vector getTableChildren(ESPK key)throws EntityStoreException
    {
        return table.setEntity(key, "TivoliAction", new String[] {"actionBit","description"});

    }

    /**
     * Brings table, delete button and dialog entity in line with the combo. An empty value clears
     * the table and disables delete. A name with no matching group clears the table but leaves
     * delete as it was. A match makes the group the dialog entity, fills the table with its
     * actions and enables delete. Store errors are only traced and the widgets keep their state.
     */
    public void refresh( )
    {

        try
        {
            Value value = actionGroupAttr.getCurrentValue();
            if(value == null || value.getData() == null || value.getData().length() <= 0)
            {
                table.setInput(new Vector());
                delete.setEnabled(false);
                return;
            }


            Entity entity = getParentGroupEntity();

            EntityStore store = getManager().getSelectedEntityStore();
            EntityType type = store.getTypeForName(this.getChildType());

            // Searches the container's TivoliActionGroup children, filtered on the name field
            // against the combo value.
            Collection<ESPK > keys = ESUtil.getEntities(store, entity.getPK(), 
                    new String[] { "name"}, new String[] {value.getData()}, type);


            if (keys.size() == 0)
            {
                table.setInput(new Vector());
                return;
            }

            // If several groups match, only the first key returned is used.
            Iterator<ESPK> itr = keys.iterator();
            ESPK key = itr.next();
            Vector children = getTableChildren(key);
            entity = store.getEntity(key);

            this.setEntity(entity);


            table.setInput(children);
            delete.setEnabled(true);

        }
        catch (EntityStoreException exp)
        {
            Trace.error("There was a problem refreshing the table: " + exp);
            Trace.debug(exp);
        }

    }

    /**
     * Type name used for the group lookups in refresh and getTivoliActionGroupKey; it is the same
     * type passed to the constructor.
     */
    public String getChildType()
    {
        return "TivoliActionGroup";
    }



    /**
     * Gives the first matching group key, or null when no group matches or the store throws.
     */
    public ESPK getTivoliActionGroupKey(String name)
    {
        try
        {

            Entity entity = getParentGroupEntity();

            EntityStore store = getManager().getSelectedEntityStore();
            EntityType type = store.getTypeForName(this.getChildType());

            Collection<ESPK > keys = ESUtil.getEntities(store, entity.getPK(), 
                    new String[] { "name"}, new String[] {name}, type);

            if (keys.size() == 0)
            {
                return null;
            }

            Iterator<ESPK> itr = keys.iterator();
            return itr.next();

        }catch(EntityStoreException exp){
            Trace.error(exp);
            return null;
        }
    }
    /**
     * Once the base checks pass, finishing is refused while the table has no rows, and the error
     * box's result is returned.
     */
    public boolean performFinish(Entity entity)
    {

        if (!super.performFinish(entity))
        {
            return false;
        }
        int count = table.getTable().getItemCount();
        if (count <= 0)
        {
            return MsgBox.showError(
                    ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_ADD_ACTION"),
                    ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_TITLE"));
        }


        return true;
    }

    /**
     * When the OK button is pressed, a named group must hold at least one
     * action; its key is then kept as the dialog result.
     */
    protected void okPressed()
    {

        startWaitCursor();
        // Refresh first so that the row count below reflects the store for the current combo
        // value, not rows left over from earlier.
        refresh();

        // With no value, or an empty name, the dialog closes without setting a key holder.
        Value value = actionGroupAttr.getCurrentValue();
        if (value == null)
        {
            stopWaitCursor();
            super.okayPressed();
            return;
        }

        String name = value.getData();

        if (name == null || name.equals(""))
        {
            stopWaitCursor();
            super.okayPressed();
            return;
        }

        // A named group with no actions keeps the dialog open.
        int count = table.getTable().getItemCount();
        if (count <= 0)
        {
            stopWaitCursor();
            MsgBox.showError(___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_ADD_ACTION"),
                    ___2("TIVOLI_ACTION_GROUP_DIALOG_ERROR_TITLE"));
            return;
        }



        // The key is looked up again by name so the caller receives the stored group's key.
        KeyHolderBase ks = new KeyHolderBase(getTivoliActionGroupKey(name));
        this.setKeyHolder(ks);

        stopWaitCursor();
        super.okayPressed();


    }

    /**
     * Force-deletes the shown group after confirmation. It only goes ahead when the dialog's
     * current entity has the same name as the combo value. If the names differ, refresh brings the
     * entity up to date and the user must press delete again. Each return stops the wait cursor
     * started here.
     */
    private void deleteGroup()
    {
        startWaitCursor();
        Value value = actionGroupAttr.getCurrentValue();
        if (value == null)
        {
            stopWaitCursor();
            return;
        }

        String name = value.getData();

        if (value == null || name.equals(""))
        {
            stopWaitCursor();
            return;
        }

        if (entity == null)
        {
            stopWaitCursor();
            return;
        }

        String entityName = entity.getStringValue("name");
        if (!name.equals(entityName))
        {
            refresh();
            stopWaitCursor();
            return;
        }

        String msg = this.___3("TIVOLI_ACTION_GROUP_DIALOG_DELETE_ARE_SURE", name);
        if (!confirmDelete(msg))
        {
            stopWaitCursor();
            return;
        }

        ESPK key = entity.getPK();
        if (key != null && !key.equals(EntityStore.ES_NULL_PK))
        {
            // The whole group is removed with ForceDeleteCommand. After a successful delete no
            // group has that name, so refresh empties the table.
            ForceDeleteCommand cmd = new ForceDeleteCommand(key);
            executeCommand(cmd);
            refresh();
        }
        stopWaitCursor();
    }
    
    
    /**
     * Selects the combo item equal to currGroup, or the first item when currGroup is null or
     * empty. For example, items A and B with currGroup B select index 1. An unknown name leaves
     * the selection unchanged, and refresh runs in each case.
     */
    public void selectCurrentGroup(String currGroup){
        
        Combo combo = (Combo)actionGroupAttr.getControl();
        String items[] = combo.getItems();
        if (currGroup == null || currGroup.equals("")){
            if(items != null && items.length > 0){
                actionGroupAttr.select(0);
            }
            
        }
        else{        
            for(int i=0;i<items.length;i++){
                if(items[i].equals(currGroup)){
                    actionGroupAttr.select(i);
                    break;
                }
            }
        }
        
        refresh();
        
        
        
    }

}
