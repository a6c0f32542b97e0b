/*
 * Wizard page for the Tivoli attribute extraction filter, with a name field, a user identity
 * attribute field, a table of lookup attributes and a button that opens the Tivoli connection
 * wizard. When saving, getCommand wraps the base command for the page's attributes together with
 * commands that replace the filter's LookupAttribute children. Existing children are deleted, then
 * one child is added for each table row, carrying that row's attributes. If the add commands
 * cannot be built, neither the delete nor the adds are queued, so the stored children stay as they
 * were.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.attribute.AttributeConstants;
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

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class represents the attribute extraction page for the Tivoli filter
 */
public class TivoliAttributeExtractPage extends FenlefenPage  implements AttributeConstants
{
    /**
     * Built in getLookupAttributePanel; it stays null until createControl has run, and getTable
     * then returns null.
     */
    LookupAttributeTable table = null;

    /**
     * The default constructor.
     */
    public TivoliAttributeExtractPage()
    {
        super("TivoliAttributeExtractFilter");
        setTitle(___2("TIVOLI_ATTRIBUTE_TITLE")); 
        setDescription(___2("TIVOLI_ATTRIBUTE_DESCRIPTION")); 
        // The page counts as complete from the start.
        setPageComplete(true);
    }

    public boolean performFinish()
    {
        return true;
    }

    public boolean initialize(Entity entity)
    {
        if (!super.initialize(entity)) return false;
        return true;
    }

    /**
     * Create a new entity.
     *
     * @param type the Type of the new Entity
     * @return the new Entity
     */
    public Entity createEntity(EntityType type)
    {
        return ESUtil.createEntity(type);
    }

    /**
     * Create the page controls.
     */
    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);

        // name field
        createNamePanel(container);
        // The call order sets the top-to-bottom order of the panels in the one-column container.
        getUserIDPanel(container);
        getLookupAttributePanel(container);
        
        Group connectionGroup = new Group(container, SWT.NULL);
        connectionGroup.setText(___2("TIVOLI_CONNECTION_SETTINGS_GROUP_TITLE"));
        layout = new GridLayout();
        layout.numColumns = 1;
        connectionGroup.setLayout(layout);
        connectionGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        Label connectionLabel = new Label(connectionGroup, SWT.NONE);
        connectionLabel.setText(___2("TIVOLI_CONNECTION_SETTINGS_GROUP_DESCRIPTION"));
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.FILL;
        gridData.horizontalAlignment = SWT.BEGINNING;
        gridData.grabExcessHorizontalSpace = true;
        connectionLabel.setLayoutData(gridData);

        Button connectionButton = new Button(connectionGroup, SWT.PUSH);
        connectionButton.setText(___2("TIVOLI_CONNECTION_SETTINGS"));

        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        connectionButton.setLayoutData(gridData);

        // Opens the separate connection wizard; nothing it edits enters this page's commands.
        connectionButton.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                openConnectionDialog();
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        });
        
        
        setControl(container);
    }
    
    private void getUserIDPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Label label = new Label(container, SWT.NONE);
        label.setText(___2("USER_ID_LABEL"));

        // Edits the entity's userIdentityAttribName field.
        TextAttribute userId =new TextAttribute("userIdentityAttribName", container);
        userId.setDisplayName(___2("USER_ID_DISPLAY_NAME"));
        userId.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        this.addRequiredAttribute(userId);

    }
    private void getLookupAttributePanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        // Receives getEntity() at creation, so it shows the entity the page holds when
        // createControl runs.
        table = new LookupAttributeTable(container, getManager(), getEntity(),false);
        

    }

    /**
     * Null before createControl; addAttributeItems treats null as no rows to add.
     */
    public Table getTable()
    {
        if(table != null){
            return table.getTable();
        }
        else{
            return null;
        }
    }
    public String getHelpID()
    {
        return "com.fenlefen.rcp.policystudio.filter.help.tivoli_attribute_extract_help";
    }
    
    /**
     * The child replacement commands are added after the base attribute command.
     */
    public Command getCommand(KeyHolder keyHolder)
    {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add(super.getCommand(keyHolder));
        command.add(getChildEnityCommands(keyHolder));
        return command;
    }


    public Command getCommand(Entity entity)
    {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add(super.getCommand(entity));
        // Wraps the entity in a key holder so both overloads share the child command code.
        KeyHolder keyHolder = new EntityKeyHolder(entity);
        command.add(getChildEnityCommands(keyHolder));

        return command;
    }

    /**
     * The delete is queued before the adds so the table rows replace the old children rather than
     * join them. For example, stored children X and Y with table rows A, B and C give one
     * delete-all followed by three adds.
     */
    public FenlefenCompoundCommand getChildEnityCommands(KeyHolder keyHolder)
    {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand(); 

        FenlefenCompoundCommand addcmd = addAttributeItems(keyHolder);
        // If the new children cannot be built, the existing ones are kept.
        if (addcmd == null)
            return command;

        // No delete is queued when the holder has no key yet.
        DeleteAllChildrenCommand deletecmd = deleteAttributeItems(keyHolder);

        if (deletecmd != null)
        {
            command.add(deletecmd);

        }

        command.add(addcmd);

        return command;

    }

    private DeleteAllChildrenCommand deleteAttributeItems(KeyHolder keyHolder)
    {
        ESPK pk = keyHolder.getPK();
        if (pk == null) return null;

        return new DeleteAllChildrenCommand(pk);
    }

    /**
     * Builds one LookupAttribute AddEntityCommand for each table row from that row's item
     * attributes. An empty table gives an empty compound, and together with the delete this
     * removes every lookup attribute.
     */
    private FenlefenCompoundCommand addAttributeItems(KeyHolder keyHolder)
    {
        FenlefenCompoundCommand command = new  FenlefenCompoundCommand(); 
        try{


            EntityStore store = getManager().getSelectedEntityStore();                    
            EntityType entityType =store.getTypeForName("LookupAttribute"); 
            
            Table table = getTable();
            
            if (table == null)
                return command;
            
            
            for (int count = 0; count < table.getItemCount(); count++)
            {
                    
                 TableItem item = table.getItem(count);
                 // The cast relies on each row's data being a LookupAttributeItem.
                 LookupAttributeItem lookupAttributeItem = (LookupAttributeItem)item.getData();
                 AddEntityCommand addCommand =  new AddEntityCommand(keyHolder, entityType, lookupAttributeItem.getAttributes());
                 command.add(addCommand);   
                
            }    


        }catch(EntityStoreException e)
        {
            // On failure null is returned, so no partial set of attributes is saved.
            Trace.error("Error creating AddCommand for Query");
            return null;
        }
        return command;
    }
    
    
    /**
     * Opens the Tivoli configuration wizard over the active shell with a null entity. The default
     * window image is set first so the new dialog uses it.
     */
    private void openConnectionDialog() {
        Shell shell = Display.getCurrent().getActiveShell();
        TivoliConfigWizard wizard = new TivoliConfigWizard(this.getManager(), (Entity) null);
        wizard.setWindowTitle(___2("TIVOLI_CONFIGURTAION_WIZARD_TITLE"));
        Window.setDefaultImage(Images.get(getManager().getImageName()));
        WizardDialog d = new WizardDialog(shell, wizard);
        d.open();
    }

       

}
