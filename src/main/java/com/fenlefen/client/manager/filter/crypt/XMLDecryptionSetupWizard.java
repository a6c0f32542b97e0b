/*
 * Runs a one-page wizard that collects decryption settings and, on finish, adds two filters to a
 * parent circuit: a settings filter built from the page, and an XMLDecryptionFilter after it. The
 * wizard is given the settings entity and the parent key when it is constructed. performFinish
 * names both entities uniquely, then queues these steps in one compound command that the manager
 * runs: adding both filters, applying the page's fields, linking them with a next reference and,
 * if asked, making the settings filter the circuit start.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.SetNextCommand;
import com.fenlefen.client.manager.commands.SetReferenceCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.store.util.EntityNamingUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class XMLDecryptionSetupWizard extends FenlefenWizard {

    /**
     * Key of the circuit entity that both new filters are added under and named within.
     */
    private ESPK parent = null;
    /**
     * When true, the circuit's start reference is pointed at the new settings filter.
     */
    private boolean setStart = false;

    public XMLDecryptionSetupWizard(Entity entity,  Manager manager, ESPK parent, boolean setStart) {
        super(entity, manager);
        this.parent = parent;
        this.setStart = setStart;
        setNeedsProgressMonitor(true);
    }


    /**
     * Leaves the circuit's start unchanged.
     */
    public XMLDecryptionSetupWizard(Entity entity, Manager manager, ESPK parent) {
        this(entity, manager, parent, false);
    }

    public void addPages()
    {
        // The same page minus the name panel, since performFinish generates both names.
        addPage(new SetDecryptionPropertiesPage()
        {
            @Override
            public void createControl(Composite parent) {
                Composite composite = new Composite(parent, SWT.NONE);
                GridLayout layout = new GridLayout();
                layout.numColumns = 1;
                composite.setLayout(layout);


                createXPathPanel(composite);
                createDecryptionKeyPanel(composite);
                createOptionsPanel(composite);
                setPageComplete(true);
                setControl(composite);
            }
        } );
    }

    private Entity createDefaultEntity(EntityStore es, String typeName) throws EntityStoreException {
        EntityType  type = es.getTypeForName(typeName);
        return EntityStoreDelegate.createDefaultedEntity(es, type);
    }

    /**
     * Builds a name from the stem that is unique for the entity's type under parent in the
     * selected store, and writes it to the name field.
     */
    private void setNameField(String stem, Entity entity) throws EntityStoreException {
        EntityStore es = Manager.getInstance().getSelectedEntityStore();
        String name = EntityNamingUtil.getUniqueNameForType(es, parent,stem,entity.getType());   
        entity.setStringField("name", name);
    }

    public boolean performFinish() {

        try {
            SetDecryptionPropertiesPage xmlDecyptionSettingsPage = (SetDecryptionPropertiesPage)getPage("setdeyptionpropertiespage");
            Entity xmlDecryptionSettingsEntity  = xmlDecyptionSettingsPage.getEntity();

            // If the page rejects its values, the finish stops here with nothing added, and a
            // false return keeps the wizard dialog open.
            if (!xmlDecyptionSettingsPage.performFinish(xmlDecryptionSettingsEntity)){
                return false;
            }
            EntityStore es = Manager.getInstance().getSelectedEntityStore();
            setNameField(localize("XML_DECRYPTION_SETUP_WIZARD_DECRYPTION_SETTINGS_FILTER_NAME"),xmlDecryptionSettingsEntity);

            Entity xmlDecryptionEntity = createDefaultEntity(es, "XMLDecryptionFilter");
            setNameField(localize("XML_DECRYPTION_SETUP_WIZARD_ENCRYPTION_FILTER_NAME"),xmlDecryptionEntity);

            FenlefenCompoundCommand command = new FenlefenCompoundCommand();
            AddEntityCommand addXMLDecryptionSettingsFilter = new AddEntityCommand(parent, xmlDecryptionSettingsEntity);
            command.add(addXMLDecryptionSettingsFilter);
            // The page's fields go onto the entity the add command adds.
            command.add(xmlDecyptionSettingsPage.getCommand(addXMLDecryptionSettingsFilter));
            
            AddEntityCommand addXMLDecryptionFilter = new AddEntityCommand(parent, xmlDecryptionEntity);
            command.add(addXMLDecryptionFilter);
            // Sets the settings filter's next reference to the decryption filter added just above.
            command.add(new SetNextCommand(addXMLDecryptionSettingsFilter,addXMLDecryptionFilter));

            if(setStart){   
                // make the settings filter the start of the circuit
                Entity circuit = es.getEntity(parent);
                SetReferenceCommand setStartCmd = new SetReferenceCommand(circuit, "start", addXMLDecryptionSettingsFilter);
                command.add(setStartCmd);
            }            
            // Nothing in the store changes before this single execute; an exception here or in any
            // earlier step lands in the catch.
            getManager().execute(command);


        } catch (Throwable exp) {
            // Any Throwable, including entity store errors from naming, ends in an error dialog
            // whose result is returned.
            return MsgBox.showError("Unable to execute wizard commands:", "Wizard error", exp);
        }

        return true;

    }

    public boolean finish()
    {
            return true;
    }

    /**
     * Cancelling is never refused; no commands run before performFinish.
     */
    public boolean performCancel()
    {
            return true;
    }

    public boolean isHelpAvailable()
    {
            return true;
    }

}
