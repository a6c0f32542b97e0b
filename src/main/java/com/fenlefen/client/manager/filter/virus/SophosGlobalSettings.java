/*
 * A dialog for editing one named set of Sophos rows, each row holding a name, a value and a type.
 * The dialog shows a name field, a combo of existing sets and a table panel of rows. Picking a set
 * in the combo empties the table and refills it with that set's "SophosNameValue" children, sorted
 * by name. Finishing is refused while the table has no rows. Otherwise the base dialog finishes,
 * and getCommand joins the base command with the panel's command for the rows.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.ui.ListGroupCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.SortedSet;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SophosGlobalSettings extends EntityDialog {
	SophosTypes types = new SophosTypes();
	/**
	 * Stays null until createDialogArea builds it; performFinish, initialize and getCommand all
	 * dereference it, so they depend on the dialog area having been created first.
	 */
	SophosTablePanel sophosSettingsPanel = null;

	/**
	 * Opens the dialog on an existing set; the other constructor creates a new set below a parent
	 * key holder.
	 */
	public SophosGlobalSettings(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell,"SOPHOS_TITLE",manager,selected);
	}

	/**
	 * CONSTRUCTOR
	 *
	 * @param parentShell
	 *            Shell
	 * @param manager
	 *            Manager
	 * @param type
	 *            EntityType
	 * @param parentKeyHolder
	 *            holder of the key the new entity is added below
	 */
	public SophosGlobalSettings(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell,"SOPHOS_TITLE",manager,type,parentKeyHolder);
	}

	/**
	 * Checks the rows actually shown in the panel's table, not the stored children. With zero
	 * rows, the error box's result is returned and the base finish never runs.
	 */
	public boolean performFinish(Entity entity) {
		if(sophosSettingsPanel.getTable().getItemCount() <= 0)
			return MsgBox.showError(___2("SOPHOS_ERROR_ENTER_CONFIG_ITEM"),___2("SOPHOS_ERROR_TITLE"));
		else
			return super.performFinish(entity);
	}

	/**
	 * Uses a two-column grid: each label sits in column one with its field in column two, while
	 * the table label and the table panel span both columns.
	 */
	protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(getFillSpanGrid(1));

        Label label = new Label(container, SWT.NONE);
        label.setText(GlobalResources.LABEL_NAME);
        TextAttribute name = new TextAttribute("name", container);
        name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(name);

        label = new Label(container, SWT.NONE);
        label.setText(___2("BASE_ON_SOPHOS_SETTINGS"));
        // The combo lists "SophosConfigSet" entities from the "SophosDefaultSettings" group, which
        // is the same pair that SophosPage.SophosSettings uses.
        final ListGroupCombo combo = new ListGroupCombo(container, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN, "SophosDefaultSettings","SophosConfigSet",true);
        combo.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // A load failure is only traced, so the dialog still opens and the combo may have no
        // items.
        try {
            combo.setItems(manager,"SophosConfigSet");
        }
        catch(EntityStoreException exp) {
        	Trace.error("Problem loading items into the settings combo: " + exp.getMessage());
        	Trace.debug(exp);
        }
        combo.addSelectionListener(new SelectionAdapter(){
        	 public void widgetSelected(SelectionEvent e) {
        	        // The combo's data is the key of the chosen set. Null data, data that is not
        	        // an ESPK, and the store's null key all leave the table as it is.
        	        Object selected = combo.getData();
        	        if ( selected == null) {
        	            return;
        	        }
        	        if ( selected instanceof com.fenlefen.es.ESPK ) {
        	            com.fenlefen.es.ESPK key = (com.fenlefen.es.ESPK)selected;
        	            if ( key.equals(EntityStore.ES_NULL_PK)) {
        	                return;
        	            }
        	           // loadSettings catches its own exceptions, so stopWaitCursor is still
        	           // reached after a failed load.
        	           startWaitCursor();
        	           loadSettings(key);
        	           stopWaitCursor();
        	        }
        	 }
        });

        label = new Label(container, SWT.NONE);
        label.setText(___2("SOPHOS_TABLE_LABEL"));
        label.setLayoutData(getFillSpanGrid(2));

        // The panel must exist before initialize is called below, because initialize passes the
        // entity on to it.
        sophosSettingsPanel = new SophosTablePanel();
        Composite table = sophosSettingsPanel.createControl(container);
        table.setLayoutData(getFillSpanGrid(2));

		// Runs only after every attribute and the panel exist, so all of them are filled from the
		// entity being edited.
		initialize(getEntity());

        return container;
    }

    /**
     * When the base initialize returns false, the table is left untouched. A failure while filling
     * the table is traced, and true is still returned.
     */
    public boolean initialize(Entity entity) {
        if (!super.initialize(entity)) {
            return false;
        }
        try {
        	sophosSettingsPanel.initialize(entity);
        }
        catch(Exception exp) {
        	Trace.error("There was a problem initing the Sophos table: " + exp.getMessage());
        	Trace.debug(exp);
        }
        return true;
    }

    /**
     * The rows' command is built against this dialog's key holder and added after the base command
     * in one compound.
     */
    public Command getCommand() {
         FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add(super.getCommand());
        command.add(sophosSettingsPanel.getCommand(getKeyHolder()));
        return command;
     }

    public String getHelpID(){
    	return "sophosglobalpage.help";
    }

    /**
     * A table page over "SophosNameValue" children, with name, value and type columns. Both adding
     * and editing a row open a SophosNameValueDialog.
     */
    public class SophosTablePanel extends TablePage {
    	public String getChildType(){
    		return "SophosNameValue";
    	}

    	public String[] getColumnProperties() {
    		// The property order must match the column order made in createColumns: name, value,
    		// type.
    		return new String[]{"name","value","type"};
    	}

    	public String[] getSortColumns() {
    		return new String[]{"name","value","type"};
    	}

    	/**
    	 * Replaces the label provider after the base class has created the viewer. The table is
    	 * given a 400-pixel height hint and is set to fill and grab any spare space.
    	 */
    	public Composite createControl(Composite parent) {
    		Composite c = super.createControl(parent);
    		getTableViewer().setLabelProvider(new SophosTableProvider(getTable()));
    		GridData gridData = new GridData();
    		gridData.horizontalAlignment = SWT.FILL;
    		gridData.verticalAlignment = SWT.FILL;
    		gridData.grabExcessHorizontalSpace = true;
    	    gridData.grabExcessVerticalSpace = true;
    		gridData.horizontalSpan = 1;
    		gridData.heightHint = 400;
    		getTableViewer().getTable().setLayoutData(gridData);
    		return c;
    	}

    	public void createColumns(Table table) {
    		TableColumn column = new TableColumn(table, SWT.LEFT);
    		column.setText(SophosGlobalSettings.this.___2("SOPHOS_NAME_COLUMN"));
    		column.setWidth(200);
    		column = new TableColumn(table, SWT.LEFT);
    		column.setText(SophosGlobalSettings.this.___2("SOPHOS_VALUE_COLUMN"));
    		column.setWidth(200);
    		column = new TableColumn(table, SWT.LEFT);
    		column.setText(SophosGlobalSettings.this.___2("SOPHOS_TYPE_COLUMN"));
    		column.setWidth(200);
        }

        /**
         * The key holder passed in places the new row below the set being edited.
         */
        public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
        	return new SophosNameValueDialog(shell,manager,type,key);
        }

        public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
        	return new SophosNameValueDialog(shell,manager,selected);
        }
        public String getDeleteConfirmMsg(Entity entity){
    		return SophosGlobalSettings.this.___2("SOPHOS_DELETE_SELECTED_CONFIRM");
    	}
    }

    /**
     * Empties both the table widget's items and the table's children collection, so no row from
     * the previously chosen set remains in either. It then adds one entry per child of the given
     * key, in name order.
     */
    private void loadSettings(ESPK key) {
        try {
        	sophosSettingsPanel.getTable().getTable().removeAll();
        	sophosSettingsPanel.getTable().getAllChildren().clear();
            EntityStore store = getManager().getSelectedEntityStore();
            // A set without rows gives none (a new set is chosen here by the store's event when it is
            // saved, before its rows are added).
            SortedSet ss = EntityStoreDelegate.getSortedChildEntities(store,key,store.getTypeForName("SophosNameValue"),new String[]{"name"});
            Iterator iter = ss.iterator();
            while( iter.hasNext()) {
                Entity entity = (Entity)iter.next();
                // Each entry wraps the entity returned by cloneEntityFields, not the entity held
                // in the store.
                Entity tmpEntity = entity.cloneEntityFields();
                EntityTableEntry entry = new EntityTableEntry(tmpEntity,sophosSettingsPanel.getTable());
                sophosSettingsPanel.getTable().addEntry(entry);
        }
     }
     catch (Exception exp) {
        // After a failure, the table keeps whatever rows were added before the exception.
        Trace.error("Problem loading the default settings " + exp.getMessage());
        Trace.debug(exp);
     }
    }


}
