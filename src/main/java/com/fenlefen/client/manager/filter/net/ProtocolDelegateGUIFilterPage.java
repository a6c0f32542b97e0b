package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * GUI for the HTTPDelegate filter.
 */
public class ProtocolDelegateGUIFilterPage extends FenlefenPage {
    /**
     * Stays null until createControl builds the panel; getTable depends on that.
     */
    TransferAttributeTable table = null;

    /**
     * Constructor.
     */
    public ProtocolDelegateGUIFilterPage() {
        super("HTTPDelegateGUIFilterPage.java");
        this.setTitle(getString("HTTP_DELEGATE_TITLE"));
        this.setDescription(getString("HTTP_DELEGATE_DESCRIPTION"));
        // The page starts incomplete and becomes complete only after createControl has run.
        setPageComplete(false);
    }

    /**
     * Nothing to do on finish; the changes are applied through the page's commands.
     */
    public boolean performFinish() {
        return true;
    }

    /**
     * Returns a reference to the help resource in the Workbench. This allows the wizard to easily provide context sensitive help for the
     * different wizards provided by child implementations.
     */
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.http_delegate_monitor_help";
    }

    /**
     * Create the GUI.
     * 
     * @param parent
     *            the parent composite.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));

        createNamePanel(container);

        // The name panel must come first so it sits above the attribute table in the grid.
        getTransferAttributePanel(container);
        setPageComplete(true);
        setControl(container);

    }

    private void getTransferAttributePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        table = new TransferAttributeTable(container, getManager(), getEntity());
    }

    public Table getTable() {
        // Returns null before createControl, and addAttributeItems then adds no children.
        if (table != null)
            return table.getTable();
        else
            return null;
    }

    /**
     * Override the default command to also return the commands to remove all the table items and to add new ones.
     */
    public Command getCommand(KeyHolder keyHolder) {
        Trace.debug("ProtocolDelegateGUIFilterPage, getCommand");
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        // The filter's own command runs before the child commands, so the entity exists or is
        // updated before its TransferAttribute children are replaced.
        command.add(super.getCommand(keyHolder));
        command.add(getChildEnityCommands(keyHolder));
        return command;
    }

    /**
     * Returns commands for the GUIFilter and this Page.
     * 
     * @param entity
     *            Entity
     * @return Command
     */
    public Command getCommand(Entity entity) {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add(super.getCommand(entity));
        KeyHolder holder = new EntityKeyHolder(entity);
        command.add(getChildEnityCommands(holder));
        return command;
    }

    /**
     * Returns the commands to remove all existing TransferAttributes and re-add the ones in the attributes table.
     * 
     * @param holder
     *            KeyHolder
     * @return a command.
     */
    public FenlefenCompoundCommand getChildEnityCommands(KeyHolder holder) {
        // Children are replaced in full: the delete runs first and then every table row is added
        // again, so rows that were removed in the table are gone after the commands run.
        FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
        FenlefenCompoundCommand adds = addAttributeItems(holder);
        if (adds == null)
            return commands;
        DeleteAllChildrenCommand delete = deleteAttributeItems(holder);
        if (delete != null)
            commands.add(delete);
        commands.add(adds);
        return commands;
    }

    /**
     * Returns the command which will delete all the TransferAttributes for the Entity.
     * 
     * @param holder
     *            KeyHolder
     * @return a command.
     */
    private DeleteAllChildrenCommand deleteAttributeItems(KeyHolder holder) {
        ESPK pk = holder.getPK();
        // A holder without a primary key points to an entity not yet stored, so there are no
        // children to delete.
        if (pk == null)
            return null;
        return new DeleteAllChildrenCommand(pk);
    }

    /**
     * Returns the command which will add all the TransferAttributeItems from the AttributeTable to the Entity specified by the holder.
     * 
     * @param holder
     *            KeyHolder
     * @return a command.
     */
    private FenlefenCompoundCommand addAttributeItems(KeyHolder holder) {
        FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
        try {
            EntityStore store = getManager().getSelectedEntityStore();
            EntityType attrType = store.getTypeForName("TransferAttribute");
            Table table = getTable();
            if (table == null)
                return commands;
            for (int i = 0; i < table.getItemCount(); i++) {
                TableItem item = table.getItem(i);

                // Each row's data must be a TransferAttributeItem set by the table; any other data
                // would cause a ClassCastException.
                TransferAttributeItem transfer = (TransferAttributeItem) item.getData();

                AddEntityCommand add = new AddEntityCommand(holder, attrType, transfer.getAttributes());
                commands.add(add);
            }

        } catch (EntityStoreException e) {
            Trace.error("Error creating AddCommand for Query");
            return null;
        }
        return commands;
    }

}
