/*
 * A wizard page for picking a Sophos setting set and viewing its rows. The SophosSettings
 * attribute is a combo of "SophosConfigSet" entities whose own add, edit and delete open
 * SophosGlobalSettings or remove a set. Selecting a set loads its "SophosNameValue" children into
 * the table, and it enables the add-row button unless FilterUtils marks the set as dependent. The
 * button bar sends row add, edit and delete to addSetting, editSetting and deleteSetting, which
 * open SophosNameValueDialog or run delete commands through the manager. createControl must run
 * first, because settings and table are null until it does.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.attr.AddEditDeleteAttribute;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class SophosPage extends FenlefenPage implements VirusConstants {

    /**
     * Both stay null until createGlobalSettingsPanel runs.
     */
    SophosSettings settings = null;
    EntityChildrenTable table = null;
    SophosTypes types = new SophosTypes();

    /**
     * The page counts as complete from the start; the check for an empty table is made only in
     * performFinish.
     */
    public SophosPage() {
        super("sophos_page");
        setTitle(___2("SOPHOS_TITLE"));
        setDescription(___2("SOPHOS_DESCRIPTION"));
        setPageComplete(true);
    }

    /**
     * Counts the rows loaded into the table for the current set. With zero rows it returns the
     * error box's result instead of true.
     */
    public boolean performFinish() {
        if(table.getItemCount() <= 0)
            return MsgBox.showError(___2("SOPHOS_ERROR_ENTER_CONFIG_ITEM"),___2("SOPHOS_ERROR_TITLE"));
        else
            return true;
    }

    /**
     * Stacks the name panel above the settings group in one column, then hands the container to
     * the wizard through setControl.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);

        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));

        createNamePanel(container);

        createGlobalSettingsPanel(container);

        setControl(container);
    }

    public void createGlobalSettingsPanel(Composite parent) {
        Group g = new Group(parent, SWT.NULL);
        g.setText(___2("SOPHOS_TABLE_LABEL"));
        GridLayout layout = new GridLayout();
        g.setLayout(layout);
        g.setLayoutData(SWTUtil.getFillSpanGrid(1));

        // The key holder wraps this page's entity. SophosSettings.delete uses that holder to find
        // the entity whose reference fields are emptied before a set is removed.
        settings = new SophosSettings("settings",g,getManager(),new EntityKeyHolder(getEntity()),___2("SOPHOS_NAME_LABEL"));
        settings.setDisplayName(___2("SETTINGS_DISPLAY_VALUE"));
        addRequiredAttribute(settings);

        table = EntityChildrenTable.newTable(g,getManager(),new String[]{"name","value","type"},false);
        // The three column headers made below follow the same order as the property array: name,
        // value, type.
        table.setLabelProvider(new SophosTableProvider(table));

        TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("SOPHOS_NAME_COLUMN"));
        column.setWidth(200);
        column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("SOPHOS_VALUE_COLUMN"));
        column.setWidth(200);
        column = new TableColumn(table.getTable(), SWT.LEFT);
        column.setText(___2("SOPHOS_TYPE_COLUMN"));
        column.setWidth(200);

        table.getTable().setHeaderVisible(true);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.verticalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = 1;
        gridData.heightHint = 400;
        table.getTable().setLayoutData(gridData);

        // Captured because, inside the anonymous ButtonBar, "this" is the bar and not the page.
        final SophosPage page = this;
        ButtonBar buttonBar = new ButtonBar(g,table.getTableViewer()) {
            /**
             * user clicked the add button
             */
            public void add() {
            	page.addSetting();
            }

            /**
             * user clicked the edit button
             */
            public void edit() {
                page.editSetting();
            }

            public void delete() {
                page.deleteSetting();
            }
        };

        gridData = new GridData();
        gridData.horizontalAlignment = GridData.END;
        gridData.horizontalSpan = 2;
        gridData.grabExcessHorizontalSpace = true;
        buttonBar.getBar().setLayoutData(gridData);
        // Add starts disabled because getAddDialog gives no dialog until a set is selected; the
        // combo listener below turns it on.
        final Button add = buttonBar.getAddButton();
        add.setEnabled(false);
        settings.getCombo().addSelectionListener(new SelectionAdapter(){
            // With no selection, or the store's null key, add is disabled and the table keeps its
            // rows. Otherwise the rows are always loaded, but add is enabled only for a set that
            // is not a dependent item. For example, picking a dependent set shows its rows with
            // add still disabled.
            public void widgetSelected(SelectionEvent e) {
                ESPK key = getSelectedSetting();
                if (key == null || key.equals(EntityStore.ES_NULL_PK) ) {
                    add.setEnabled(false);
                    return;
                }
                startWaitCursor();
                boolean enabled = !FilterUtils.isDependentItem(key);
                add.setEnabled(enabled);
                loadSettings(key);
                stopWaitCursor();
            }
        });
    }

    /**
     * Returns the key that the combo's current value refers to. It returns null when there is no
     * value, when the value is null, or when the value has no reference.
     */
    public ESPK getSelectedSetting() {
        Value selected = settings.getCurrentValue();
        if (selected != null && !selected.isNull()) {
            if ( selected.getRef() == null) {
                return null;
            }
            return selected.getRef();
        }
        else {
            return null;
        }
    }

    public Entity getSelectedSettingEntity(){
    	return table.getSelectedEntity();
    }

    public String getHelpID() {
    	return "com.fenlefen.rcp.policystudio.filter.help.sophospage_help";
    }
    /**
     * Uses whichever shell is active at the moment, and does not read the dialog's result here.
     */
    public void addSetting() {
        Shell shell = Display.getCurrent().getActiveShell();
        EntityDialog dlg = getAddDialog(shell, getManager(),getTypeForTable());
        dlg.open();
    }

    /**
     * Does nothing when no row is selected. Any exception from opening the dialog is traced and
     * swallowed.
     */
    public void editSetting() {
        try {
            Entity selected = getSelectedSettingEntity();
            if (selected == null) {
                return;
            }
            Shell shell = Display.getCurrent().getActiveShell();
            EntityDialog dlg = getEditDialog(shell, getManager(), selected);
            if (dlg.open() == Window.OK) {
                dlg.getPK();
            }

        } catch (Exception e) {
            Trace.error("Error editing cert validation policy!");
        }
    }

    /**
     * Asks for confirmation first. A row with no stored key (null or the store's null key) is
     * removed from the table only. A stored row is deleted through a DeleteEntityCommand run by
     * the manager.
     */
    private void deleteSetting(){
    	Entity entity = table.getSelectedEntity();
        if(entity == null)
            return;

        if(!confirmDelete(getDeleteConfirmMsg(entity)))
            return;

        try
        {
            ESPK key = entity.getPK();
            if (key == null || key.equals(EntityStore.ES_NULL_PK))
            {
                table.removeSelectedEntity();
            }
            else
            {
                DeleteEntityCommand delCmd = new DeleteEntityCommand(key);
                getManager().execute(delCmd);
            }
        }
        catch(Throwable t)
        {
            Trace.error("Error while deleting the row from the table: " + t.getMessage());
            Trace.debug(t);
        }
    }


    /**
     * Adds one column to the parent's grid, so the new button sits beside the controls already
     * there. The choice of button depends on the page's table field, not on combo, so while table
     * is still null a plain button is made.
     */
    protected Button createButton(Composite parent, String label, Combo combo) {
        ((GridLayout)parent.getLayout()).numColumns++;

        Button button = null;
        if (table != null) {
            button = ControlFactory.createComboButton(parent, combo);
            button.setText(label);
        } else {
            button = ControlFactory.createButton(parent, label);
        }

        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        button.setLayoutData(data);

        return button;
    }

    /**
     * In this overload "table" is the parameter, which hides the field. A null table gives a plain
     * button.
     */
    protected Button createButton(Composite parent, String label, EntityChildrenTable table) {
        ((GridLayout)parent.getLayout()).numColumns++;

        Button button = null;
        if (table != null) {
            button = ControlFactory.createTableButton(parent, table.getTableViewer());
            button.setText(label);
        } else {
            button = ControlFactory.createButton(parent, label);
        }

        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        button.setLayoutData(data);

        return button;
    }

    /**
     * Returns null when the store cannot resolve the type; the error is only traced.
     */
    protected EntityType getTypeForTable() {
        try {
            return getManager().getSelectedEntityStore().getTypeForName("SophosNameValue");
        } catch(EntityStoreException exp) {
            Trace.error("There was an error getting the entitytype SophosNameValue: " + exp.getMessage());
            Trace.debug(exp);
        }
        return null;
    }


    /**
     * The new row is placed below the selected set's key. With no set selected, or the store's
     * null key, no dialog is made.
     */
    public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type){
    	ESPK selected =  getSelectedSetting();
    	EntityDialog dialog = null;
        if(selected == null || selected.equals(EntityStore.ES_NULL_PK))
            return null;
        else
        	dialog = new SophosNameValueDialog(shell, manager,type,new KeyHolderBase(selected));
        return dialog;
    }

    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected){
    	return new SophosNameValueDialog(shell, manager,selected);
    }

    public String getDeleteConfirmMsg(Entity entity){
		return ___2("SOPHOS_DELETE_SELECTED_CONFIRM");
	}

    /**
     * Fetches the set entity and asks the table for entries of its "SophosNameValue" children,
     * passing "name" along. The entries returned become the viewer input. On failure the table
     * keeps its previous rows.
     */
    private void loadSettings(ESPK key) {
        try {
            EntityStore store = getManager().getSelectedEntityStore();
            Entity parent = store.getEntity(key);
            EntityType childType = store.getTypeForName("SophosNameValue");
            Vector<TableEntry> children = table.setEntity(parent,childType,"name");
            table.setInput(children);
        }catch(Exception exp) {
            Trace.error("Problem loading the Sophos settings: " + exp.getMessage());
            Trace.debug(exp);
        }

    }

    /**
     * general stuff to simplify using combo boxes for list groups
     */
    public class SophosSettings extends AddEditDeleteAttribute {

        /** used to refer to the policy that maybe be referring to us */
        KeyHolder keyHolder = null;

        public SophosSettings(String name, Composite parent, Manager manager, KeyHolder keyHolder,String label) {
            super(name, parent, manager, label, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
            this.keyHolder = keyHolder;
        }

        /**
         * @param shell Shell
         * @param type EntityType
         * @return EntityDialog
         * user clicked the add button
         */
        public EntityDialog getAddDialog(Shell shell, EntityType type) {
            ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(),getGroupType());
            if (parent == null) {
                Trace.error("Unable to load the key for " + getGroupType()+ ", will not be displaying dialog");
                return null;
            }
            return new SophosGlobalSettings(shell, manager, type, new KeyHolderBase(parent));
        }

        /** user clicked the edit button */
        public EntityDialog getEditDialog(Shell shell, Entity entity) {
            return new SophosGlobalSettings(shell, getManager(), entity);
        }

        /** user clicked the delete button */
        public void delete() {
            Object data = combo.getData();

            try {
                if ( data == null) {
                    return;
                }
                ESPK key = (ESPK)data;
                if ( key == null || key.equals( EntityStore.ES_NULL_PK)) {
                    return;
                }

                EntityStore store = manager.getSelectedEntityStore();
                Entity entity = store.getEntity(key);
                String name  = entity.getStringValue("name");
                ReferenceCount count = null;
                // When a key holder is present, its key is given to ReferenceCount alongside the
                // set's key.
                if ( keyHolder != null ) {
                    count = new ReferenceCount(manager,key,keyHolder.getPK());
                }
                else {
                    count = new ReferenceCount(manager,key);
                }
                if ( count.hasRefers()) {
                    MsgBox.showError(___3("SOPHOS_CAN_NOT_DELETE_REFERING",  count.getRefersNamesAsString(),name), ___2("SOPHOS_ERROR_TITLE"));
                    return;
                }
                else if ( confirmDelete(___3("SOPHOS_CONFIRM_DELETE",name),___2("SOPHOS_CONFIRM_DELETE_TITLE"))) {
                    //unlink from parent then delete
                    FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
                    Entity referer = store.getEntity(keyHolder.getPK());
                    EntityType type = referer.getType();
                    // Checks every declared field of the referring entity's type. Each field that
                    // references "SophosConfigSet" gets an EditFieldCommand writing an empty
                    // string. For example, a type with two such fields gives a compound of two
                    // edits followed by one force delete.
                    Set<?> fields = type.getAllDeclaredFieldNames();
                    Iterator<?> it = fields.iterator();
                    while(it.hasNext()) {
                        String fieldName = (String)it.next();
                        FieldType ft = type.getFieldType(fieldName);
                        if ( ft.isRefType() && getChildType().equals(ft.getRefType())) {
                            EditFieldCommand remove = new EditFieldCommand(referer, fieldName, "");
                            cmd.add(remove);
                        }
                    }
                    ForceDeleteCommand del = new ForceDeleteCommand(key);
                    cmd.add(del);
                    // The edits and the delete run as one compound command through the manager.
                    manager.execute(cmd);
                }
            }
            catch(Throwable t) {
                // Any failure in the delete path, including a lookup that finds nothing, is traced
                // and reported in an error box with its message.
                Trace.error("Error while deleting the Sophos setting: " + data);
                Trace.debug(t);
                MsgBox.showError(___3("SOPHOS_ERROR_DELETING",t.getMessage()),___2("SOPHOS_ERROR_TITLE"));
            }
        }


        /**
         * The group whose key getAddDialog looks up as the parent of new sets.
         */
        public String getGroupType() {
            return "SophosDefaultSettings";
        }

        /**
         * The entity type that the combo lists, and the reference type that delete matches when
         * emptying fields.
         */
        public String getChildType() {
            return "SophosConfigSet";
        }
    }

}
