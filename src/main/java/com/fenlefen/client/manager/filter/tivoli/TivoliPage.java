/*
 * Builds the wizard page for a Tivoli authorization filter. It has a required object-space text
 * field, a required access-action table with a button that opens the action-group editor, an
 * optional set of lookup attributes behind a checkbox, and a button that opens the connection
 * settings wizard. On save, getCommand joins the superclass command with child commands that first
 * clear the entity's children and then add one LookupAttribute entity per table row. The checkbox
 * and the table share state: unticking the box empties the table, so no rows are added back.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.attribute.LookupAttributeItem;
import com.fenlefen.client.manager.filter.attribute.LookupAttributeTable;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Collection;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class TivoliPage extends FenlefenPage implements TivoliConstants {

    /**
     * Stays null until createControl has run; the checkbox listener and addAttributeItems both
     * read it.
     */
    private LookupAttributeTable table = null;
    /**
     * Read for the selected group name before the action-group dialog opens, and refreshed after
     * the dialog's open call returns.
     */
    private AccessMethodsTableAttribute accessMethodsTable;

    public TivoliPage() {
        super("TivoliFilter");
        setTitle(___2("TIVOLI_AUTHORIZATION_TITLE"));
        setDescription(___2("TIVOLI_AUTHORIZATION_DESCRIPTION"));
        setPageComplete(true);
    }

    /**
     * Always returns true, so finishing is never blocked by this page.
     */
    public boolean performFinish() {
        return true;
    }

    public boolean initialize(Entity e) {
        if (!super.initialize(e)) {
            return false;
        }
        return true;

    }

    /**
     * A one-column grid stacks the name panel above the Tivoli panel; setControl hands the
     * finished container to the wizard page.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        createNamePanel(container);

        createTivoliPanel(container);

        setControl(container);
    }

    private void createTivoliPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        // Setting numColumns after setLayout still takes effect because the grid is read only when
        // the container is laid out; two columns put each label beside its field, while the groups
        // span both.
        layout.numColumns = 2;


        //create object space string field
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("OBJECT_SPACE_LABEL"));
        Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
        TextAttribute attr = new TextAttribute("objectSpace", text);
        addRequiredAttribute(attr);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        //create access actions for this list

        Group actionGroup = new Group(container,SWT.NONE);
        actionGroup.setText(___2("TIVOLI_AUTHORIZATION_PERMISSIONS"));
        layout = new GridLayout();
        layout.numColumns = 2;
        actionGroup.setLayout(layout);
        actionGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        // Binds to the tivoliAction key and reads its choices from the currently selected entity
        // store; it takes the first of the group's two columns and the edit button takes the
        // second.
        accessMethodsTable = new AccessMethodsTableAttribute(actionGroup,"tivoliAction", getManager().getSelectedEntityStore());
        accessMethodsTable.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(accessMethodsTable);



        Button button = new Button(actionGroup,SWT.PUSH);
        button.setText(___2("TIVOLI_EDIT_ACTION_GROUPS"));
        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.BEGINNING;

        // The 70-pixel hint fixes the button's preferred width, and BEGINNING keeps it at the top
        // of the row beside the taller table.
        gridData.widthHint = 70;
        button.setLayoutData(gridData);
        button.addSelectionListener(new SelectionListener(){

            public void widgetDefaultSelected(SelectionEvent e) {

            }

            public void widgetSelected(SelectionEvent e) {
                openEditTivoliActionGroupDialog();
            }

        });



   
        // Besides adding the attribute group, this call is where the table field gets assigned.
        getLookupAttributePanel(container);


        //connection settings



        Group group = new Group(container, SWT.NONE);
        group.setText(___2("TIVOLI_CONNECTION_SETTINGS_GROUP_TITLE"));
        layout = new GridLayout();
        layout.numColumns = 1;
        group.setLayout(layout);
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));



        Label settingsLabel = new Label(group, SWT.NONE);
        settingsLabel.setText(___2("TIVOLI_CONNECTION_SETTINGS_GROUP_DESCRIPTION"));
        gridData = new GridData();
        gridData.verticalAlignment = GridData.FILL;
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.horizontalSpan = 1;
        gridData.grabExcessHorizontalSpace = true;
        settingsLabel.setLayoutData(gridData);

        Button settingsButton = new Button(group,SWT.PUSH);
        settingsButton.setText(___2("TIVOLI_CONNECTION_SETTINGS"));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        settingsButton.setLayoutData(gridData);
        settingsButton.addSelectionListener(new SelectionListener(){

            public void widgetDefaultSelected(SelectionEvent e) {

            }

            public void widgetSelected(SelectionEvent e) {
                openConnectionDialog();

            }

        });



    }

    private void openConnectionDialog()
    {
          //get the active shell
        Shell shell = Display.getCurrent().getActiveShell();
        // The wizard is given only the manager, with a null entity rather than the filter being
        // edited.
        TivoliConfigWizard wizard = new TivoliConfigWizard(getManager(), (Entity) null);
        wizard.setWindowTitle(___2("TIVOLI_CONFIGURTAION_WIZARD_TITLE"));
        // Window.setDefaultImage is static and applies to windows created afterwards, so the
        // dialog built next shows the manager's image.
        Window.setDefaultImage(Images.get(getManager().getImageName()));
        org.eclipse.jface.wizard.WizardDialog d = new org.eclipse.jface.wizard.WizardDialog(shell, wizard);
        d.open();
    }

    private void openEditTivoliActionGroupDialog()
    {
        EntityStore es = getManager().getSelectedEntityStore();
        ESPK rootPK = es.getRootPK();
        try {
            // get TivoliActionGroup children
                EntityType groupOfGroups = es.getTypeForName("TivoliActionGroupGroup");
                // Only the first TivoliActionGroupGroup child of the store root is used; if there
                // is none, the exception thrown below is caught, logged, and no dialog opens.
                Collection<ESPK> groups = es.listChildren(rootPK, groupOfGroups);
                if((groups == null) || (groups.size()<1)){
                    throw new EntityStoreException("Could not load the TivoliActionGroupGroup");
                }
                    //get the active shell
                Shell shell = Display.getCurrent().getActiveShell();
                String selectedGroupName = accessMethodsTable.getSelectedActionBitGroupName();
                TivoliActionGroupDialog d = new TivoliActionGroupDialog(shell, getManager(), groups.iterator().next(),selectedGroupName);
                d.open();
                // Refreshing once open returns makes the table show any edits made to the action
                // groups.
                accessMethodsTable.refresh();
        } catch (EntityStoreException ex) {
                Trace.error(ex);
        }
    }





 /// attached attributes

    private void getLookupAttributePanel(Composite parent)
    {
     Group container = new Group(parent, SWT.NONE);
        container.setText(___2("TIVOLI_AUTHORIZATION_ATTRS_LABEL"));
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        final ButtonAttribute attr = new ButtonAttribute("includeAttributes", container, SWT.CHECK);
        attr.setText(___2("TIVOLI_AUTHORIZATION_INSERT_ATTRS"));
        addAttribute(attr);
        attr.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                if (!attr.isSelected()) {
                    // Unticking clears every row, so on save addAttributeItems adds no
                    // LookupAttribute children, while the delete command still removes the old
                    // ones.
                    table.getTable().removeAll();
                }
                // table is assigned after this listener is registered, but both happen inside
                // createControl, before any click can reach the listener.
                table.enableChildren((Composite)table.getControl(), attr.isSelected());
            }
        });

    table = new LookupAttributeTable(container, getManager(), getEntity(), false);

    }




    /**
     * Inside the compound, the superclass command runs first, followed by the child delete and add
     * commands.
     */
    public Command getCommand(KeyHolder pk) {
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        cmd.add(super.getCommand(pk));
        cmd.add(getChildEnityCommands(pk));
        return cmd;
    }

    public Command getCommand(Entity matchEntity) {
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        cmd.add(super.getCommand(matchEntity));
        // Wrapping the entity in a key holder lets both overloads share the same child-command
        // path.
        KeyHolder kh = new EntityKeyHolder(matchEntity);
        cmd.add(getChildEnityCommands(kh));
        return cmd;
    }

    /**
     * For example, a key with a PK and two table rows gives [delete all children, [add, add]]; a
     * null PK gives [[add, add]]; a store error gives an empty compound.
     */
    public FenlefenCompoundCommand getChildEnityCommands(KeyHolder pk) {
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        FenlefenCompoundCommand addCommand = addAttributeItems(pk);
        // If the new children cannot be built, the existing ones are kept.
        if (addCommand == null) {
            return cmd;
        }
        // The delete comes before the adds, so the saved rows replace the old children instead of
        // piling onto them.
        DeleteAllChildrenCommand deleteCommand = deleteAttributeItems(pk);
        if (deleteCommand != null) {
            cmd.add(deleteCommand);
        }
        cmd.add(addCommand);
        return cmd;
    }

    private DeleteAllChildrenCommand deleteAttributeItems(KeyHolder kh) {
        ESPK parent = kh.getPK();
        // A key with no PK yet yields no delete step.
        if (parent == null) {
            return null;
        }
        return new DeleteAllChildrenCommand(parent);
    }

    private FenlefenCompoundCommand addAttributeItems(KeyHolder kh) {
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        try {
            EntityStore es = getManager().getSelectedEntityStore();
            // The type lookup happens before the table check, so a store failure returns null even
            // when the table was never built.
            EntityType et = es.getTypeForName("LookupAttribute");
            if (table == null) {
                return cmd;
            }
            // Each row's data must be a LookupAttributeItem or the cast throws; the add commands
            // follow table order.
            for (int i = 0; i < table.getTable().getItemCount(); i++) {
                TableItem item = table.getTable().getItem(i);
                LookupAttributeItem eti = (LookupAttributeItem) item.getData();
                AddEntityCommand add = new AddEntityCommand(kh, et, eti.getAttributes());
                cmd.add(add);
            }
        } catch (EntityStoreException ex) {
            Trace.error(ex);
            // Returning null, unlike an empty compound, tells getChildEnityCommands to keep the
            // existing children.
            return null;
        }
        return cmd;
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.tivolipage_help";
    }
}
