/*
 * Drives a wizard that creates or selects a Tivoli settings entity in the selected entity store
 * and, when a process entity is known, links it to that process through a TivoliSettingsReference
 * child. The constructors fix the wizard entity, creating a blank one when none is given, and find
 * the process entity. addPages builds a method-choice page, a location page and four file-load
 * pages. getNextPage records the chosen configuration method on the entity, performFinish
 * validates the name and the page that method needs, and getWizardCommand stores a new settings
 * entity at once and queues the reference changes. The wizard entity and the page fields are
 * shared state, so setTivoliEntityOnPages only works after addPages has filled those fields.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.circuit.tivoli.TivoliAuthorization;
import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.UpdateEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.wizard.IWizardPage;

public class TivoliConfigWizard extends FenlefenWizard
{
    // root wizard page names
    private static String PAGE_NAME_MAIN_CONFIG = "LoadTivoliMainConfigFilePage";
    /**
     * These three page names are only passed to the page constructors in addPages; only the main
     * config name is also used in getPage lookups, by getNextPage and performFinish.
     */
    private static String PAGE_NAME_SSL_KEYFILE_CONFIG = "LoadTivoliSslKeyfileConfigFilePage";
    private static String PAGE_NAME_SSL_STASHFILE_CONFIG = "LoadTivoliSslStashfileConfigFilePage";
    private static String PAGE_NAME_DB_CONFIG = "LoadTivoliDatabaseConfigFilePage";

    /**
     * Held in fields so setTivoliEntityOnPages can initialize them directly; they stay null until
     * addPages runs.
     */
    private LoadTivoliConfigFilePage mainConfigPage;
    private LoadTivoliConfigFilePage sslKeyfileConfigPage;
    private LoadTivoliConfigFilePage sslStashConfigPage;
    private LoadTivoliConfigFilePage dbConfigPage;

    // process entity
    private Entity processEntity;
    
    private String repoName= "";

    /**
     * Create a new Wizard instance
     *
     * @param manager the ES manager instance
     */
    public TivoliConfigWizard(Manager manager)
    {
        // Starts with a null wizard entity and no blank default, so getEntity stays null until
        // getNextPage picks up an entity selected on the method page.
        super(null, manager);
        setupProcessEntity();
    }
    
    /**
	 * Create a new Wizard instance. The process entity is only looked up
	 * when the wizard is called from the repository creation dialog.
	 * 
	 * @param manager the ES manager instance
	 * @param calledFromRepoDialog whether the call comes from the repository creation dialog
	 */
	public TivoliConfigWizard(Manager manager, boolean calledFromRepoDialog) {
		// The cast picks the superclass constructor taking an Entity for the null argument;
		// without the flag processEntity stays null, so getWizardCommand skips all reference
		// handling.
		super((Entity)null,manager);
		if(calledFromRepoDialog)
		setupProcessEntity();
	}

    /**
     * Create a new Wizard instance
     *
     * @param manager the ES manager instance
     * @param tivoliSettingsEntity existing Tivoli Settings entity
     */
    public TivoliConfigWizard(Manager manager, Entity tivoliSettingsEntity)
    {
        super(tivoliSettingsEntity, manager);
        // With no existing settings entity a blank one with an empty name is created, so the pages
        // have an entity to edit; performFinish rejects it until a name is entered.
        if(tivoliSettingsEntity==null)setDefaultEntity();
        setupProcessEntity();
    }

    /**
     * Create a new Wizard instance
     *
     * @param manager the ES manager instance
     * @param tivoliSettingsEntity existing Tivoli Settings entity
     * @param processEntity the process entity
     */
    public TivoliConfigWizard(Manager manager, Entity tivoliSettingsEntity, Entity processEntity)
    {
        super(tivoliSettingsEntity, manager);
        // The caller supplies the process entity, so no NetService lookup is done; passing null
        // turns off reference handling in getWizardCommand.
        this.processEntity = processEntity;
        if(tivoliSettingsEntity==null)setDefaultEntity();
    }
    
    /**
     * Create an empty Tivoli settings entity for this wizard
     */
    private void setDefaultEntity()
    {
    	try
        {
            // On an EntityStoreException the error is only traced and the wizard entity keeps its
            // earlier value, which is null from these constructors.
            EntityType tivoliType = getManager().getSelectedEntityStore().getTypeForName(TivoliConstants.TIVOLI_GLOBAL_ENTITY);
            Entity tivoliEntity = ESUtil.createEntity( tivoliType );
            // The empty name is caught later by the trimmed-name check in performFinish.
            tivoliEntity.setStringField( TivoliConstants.NAME_FIELD, "" );
            this.setEntity(tivoliEntity);
        }
        catch (EntityStoreException ese)
        {
            Trace.error(ese);
        }
    }
    
    
    public void setRepoName(String input) {
		repoName= input;
		
	}

    /**
     * Get the process entity
     */
    private void setupProcessEntity()
    {
        try
        {
            // Scans the root's NetService children and keeps the first one whose "name" value
            // equals "Service"; if none matches, processEntity is left as it was.
            EntityType netServiceType = getManager().getSelectedEntityStore().getTypeForName("NetService");
            Iterator iterator = getManager().getSelectedEntityStore().listChildren( getManager().getSelectedEntityStore().getRootPK(),
                                                                               netServiceType).iterator();
            while( iterator.hasNext() )
            {
                ESPK nsPK = (ESPK)iterator.next();
                Entity en = getManager().getSelectedEntityStore().getEntity(nsPK);
                if( en.get("name").equals("Service"))
                {
                    this.processEntity = en;
                    return;
                }
            }
        }
        catch (EntityStoreException ese)
        {
            Trace.error(ese);
        }
    }

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenWizard#addPages()
     */
    public void addPages()
    {
        // add pages to the wizard
        addPage( new SelectTivoliConfigMethodPage());
        addPage( new SetTivoliConfigFileLocationPage());
        // config file pages
        String[] patterns = new String[] {"*.conf"};
        // The patterns variable gets a new array before each page is built, so each page keeps its
        // own file pattern: "*.conf" here, then "*.kdb", "*.sth" and "*.conf.obf".
        mainConfigPage = new LoadTivoliConfigFilePage( PAGE_NAME_MAIN_CONFIG,
                                                       getString("LOAD_TIVOLI_CONFIG_FILES_WIZARD_TITLE"), 
                                                       getString("LOAD_TIVOLI_CONFIG_FILE_WIZARD_DESCRIPTION"), 
                                                       "configFile",
                                                       getString("TIVOLI_CONFIG_FILE_LABEL"), 
                                                       getString("TIVOLI_CONFIG_FILE_BROWSE"), 
                                                       patterns,
                                                       "load.tivoli.main.config.file.page.help",
                                                       false);
        patterns = new String[] {"*.kdb"};
        sslKeyfileConfigPage = new LoadTivoliConfigFilePage( PAGE_NAME_SSL_KEYFILE_CONFIG,
                                                     getString("LOAD_TIVOLI_CONFIG_FILES_WIZARD_TITLE"), 
                                                     getString("LOAD_TIVOLI_SSL_KEYFILE_CONFIG_FILE_WIZARD_DESCRIPTION"), 
                                                     "sslKeyFile",
                                                     getString("TIVOLI_SSL_KEY_FILE_LABEL"), 
                                                     getString("TIVOLI_CONFIG_FILE_BROWSE"), 
                                                     patterns,
                                                     "load.tivoli.ssl.keyfile.config.file.page.help",
                                                     true);
        patterns = new String[] {"*.sth"};
        sslStashConfigPage = new LoadTivoliConfigFilePage( PAGE_NAME_SSL_STASHFILE_CONFIG,
                                                       getString("LOAD_TIVOLI_CONFIG_FILES_WIZARD_TITLE"), 
                                                       getString("LOAD_TIVOLI_SSL_STASH_CONFIG_FILE_WIZARD_DESCRIPTION"), 
                                                       "sslStashFile",
                                                       getString("TIVOLI_SSL_STASH_FILE_LABEL"), 
                                                       getString("TIVOLI_CONFIG_FILE_BROWSE"), 
                                                       patterns,
                                                       "load.tivoli.ssl.stash.config.file.page.help",
                                                       true);
        patterns = new String[] {"*.conf.obf"};
        dbConfigPage = new LoadTivoliConfigFilePage( PAGE_NAME_DB_CONFIG,
                                                     getString("LOAD_TIVOLI_CONFIG_FILES_WIZARD_TITLE"), 
                                                     getString("LOAD_TIVOLI_DATABASE_CONFIG_FILE_WIZARD_DESCRIPTION"), 
                                                     "configDatabaseFile",
                                                     getString("TIVOLI_CONFIG_DB_FILE_LABEL"), 
                                                     getString("TIVOLI_CONFIG_FILE_BROWSE"), 
                                                     patterns,
                                                     "load.tivoli.database.config.file.page.help",
                                                     true);

        // The four file pages are added after the method and location pages, in this order;
        // getNextPage jumps from the method page straight to the main config page when a file
        // upload is chosen.
        addPage(mainConfigPage);
        addPage(sslKeyfileConfigPage);
        addPage(sslStashConfigPage);
        addPage(dbConfigPage);

        // Pages are only primed when an entity already exists; with the first constructor, or when
        // the lookup in setDefaultEntity failed, this is skipped.
        if( this.getEntity() != null )
        {
            setTivoliEntityOnPages( this.getEntity() );
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
     */
    @Override
    public IWizardPage getNextPage(IWizardPage page)
    {
        // Only the method-choice page gets custom routing; every other page falls through to the
        // superclass.
        if( page instanceof SelectTivoliConfigMethodPage )
        {
            // update the selected tivoli settings entity if it exists
            SelectTivoliConfigMethodPage currPage = ((SelectTivoliConfigMethodPage)page);
            Entity selectedTivoliSettingsEntity = currPage.getTivoliSettingsEntity();
            // Choosing a different settings entity in the combo replaces the wizard entity and
            // re-initializes all six pages so they show that entity's values.
            if( selectedTivoliSettingsEntity != null && !selectedTivoliSettingsEntity.equals(getEntity()))
            {
                this.setEntity(selectedTivoliSettingsEntity);
                // push the settings entity onto the wizard pages
                this.setTivoliEntityOnPages(getEntity());
            }
            if( this.getEntity() != null )
            {
                try
                {
                    // When loadConfig is true the entity is marked as a file upload and the wizard
                    // goes straight to the main config page, passing over the location page; when
                    // false it is marked as a server location and the superclass decides the next
                    // page. The integer is stored as a string Value, and performFinish reads it
                    // back with getIntegerValue.
                    if( currPage.loadConfig() )
                    {
                        this.getEntity().setField("configSpecificationMethod",
                                          new Value[] {new Value(new Integer(TivoliAuthorization.FILE_UPLOAD_CONFIG_METHOD).toString())});
                        return getPage(PAGE_NAME_MAIN_CONFIG);
                    }
                    else
                    {
                        this.getEntity().setField("configSpecificationMethod",
                                new Value[] {new Value(new Integer(TivoliAuthorization.SERVER_LOCATION_CONFIG_METHOD).toString())});
                    }
                }
                catch (EntityStoreException ese)
                {
                    // A store error is only traced, and control falls through to super.getNextPage
                    // without a method being recorded.
                    Trace.error(ese);
                }
            }
        }

        return super.getNextPage(page);
    }

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenWizard#performFinish()
     */
    @Override
    public boolean performFinish()
    {
        // user is required to enter the configuration name no matter the config method used
        if( this.getEntity() != null )
        {
        	// The name is trimmed before the check, so "   " is rejected as empty while "  x "
        	// passes.
        	String name = this.getEntity().getStringValue(TivoliConstants.NAME_FIELD);
        	if( name != null )
        	    name = name.trim();
            if( name == null || name.equals("") )
            {
                MsgBox.showError(getString("TIVOLI_PLEASE_ENTER_NAME"), getString("CONFIGURATION_ERROR"));
                return false;
            }

            
            // The stored method decides which page must be complete; for any other value, such as
            // one never set because the method page was not left through getNextPage, neither
            // check runs.
            if( this.getEntity().getIntegerValue("configSpecificationMethod") == TivoliAuthorization.FILE_UPLOAD_CONFIG_METHOD)
            {
                // user is required to upload a main configuration file
                LoadTivoliConfigFilePage page = ((LoadTivoliConfigFilePage) this.getPage(PAGE_NAME_MAIN_CONFIG));
                if(!page.hasRequiredValues())
                {
                    MsgBox.showError(getString("TIVOLI_CONFIG_FILE_CONTENTS_MISSING"), getString("CONFIGURATION_ERROR"));
                    return false;
                }
            }
            else if( this.getEntity().getIntegerValue("configSpecificationMethod") == TivoliAuthorization.SERVER_LOCATION_CONFIG_METHOD)
            {
                // check that the user has entered values for a config file location
                SetTivoliConfigFileLocationPage  page = (SetTivoliConfigFileLocationPage)getPage(SetTivoliConfigFileLocationPage.PAGE_NAME);
                if( !page.hasRequiredValues() )
                {
                    MsgBox.showError(getString("TIVOLI_CONFIG_FILE_LOCATION_MISSING"), getString("CONFIGURATION_ERROR"));
                    return false;
                }
            }
        }
        // Reached when all checks pass or when there is no entity at all; the superclass does the
        // rest of the finish.
        return super.performFinish();
    }

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenWizard#performCancel()
     */
    public boolean performCancel()
    {
        // Cancelling is always allowed and makes no changes here, even if getWizardCommand has
        // already stored a new settings entity.
        return true;
    }

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenWizard#isHelpAvailable()
     */
    @Override
    public boolean isHelpAvailable()
    {
        return true;
    }
    
    /**
     * Set the tivoli entity on all FenlefenPages
     * @param tivoliSettingsEntity the Tivoli settings entity
     */
    public void setTivoliEntityOnPages(Entity tivoliSettingsEntity)
    {
        // Needs addPages to have run: before that the getPage lookups and the four page fields are
        // null, and the first initialize call fails. The wizard entity is set last, so it matches
        // what the pages were given.
        FenlefenPage page = (FenlefenPage)getPage( SetTivoliConfigFileLocationPage.PAGE_NAME );
        page.initialize(tivoliSettingsEntity);
        page = (FenlefenPage)getPage( SelectTivoliConfigMethodPage.PAGE_NAME );
        page.initialize(tivoliSettingsEntity);
        mainConfigPage.initialize(tivoliSettingsEntity);
        sslKeyfileConfigPage.initialize(tivoliSettingsEntity);
        sslStashConfigPage.initialize(tivoliSettingsEntity);
        dbConfigPage.initialize(tivoliSettingsEntity);
        super.setEntity(tivoliSettingsEntity);
    }

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenWizard#getWizardCommand()
     */
    @Override
    protected FenlefenCompoundCommand getWizardCommand()
    {
        // The compound command is created lazily and reused, so reference changes queued on a
        // later call are added to the same command.
        if (command == null)
            command = new FenlefenCompoundCommand();

        SelectTivoliConfigMethodPage page = (SelectTivoliConfigMethodPage)getPage( SelectTivoliConfigMethodPage.PAGE_NAME );

        EntityStore es = getManager().getSelectedEntityStore();
        // A null PK marks a settings entity not yet in the store; only then are the field values
        // of every FenlefenPage copied onto it and the entity added under the first
        // TivoliSettingsGroup child of the root.
        if( this.getEntity() != null && this.getEntity().getPK() == null )
        {
            // add the global Tivoli Settings Entity
            try
            {
                EntityType tivoliSettingsType =
                    es.getTypeForName( "TivoliSettingsGroup" );

                Collection<ESPK> tivoliSettingsGroupPks = es.listChildren( es.getRootPK(),
                                                                 tivoliSettingsType );
                //add user entered value of tivoli authorization configuration into tivoli settings entity
                Vector<Field> allFieldValues = new Vector<Field>();
                IWizardPage[] pages = getPages();
                // Field values are gathered from every FenlefenPage; a field reported by two pages
                // keeps the value of the later page.
                for(int i=0;i<pages.length;i++)
                {
                    if(pages[i] instanceof FenlefenPage)
                    {
                        FenlefenPage p = (FenlefenPage)pages[i];
                        allFieldValues.addAll(p.getFieldValues());
                    }
                }
                for(Iterator<Field> it = allFieldValues.iterator();it.hasNext();)
                {
                    Field f = it.next();
                    this.getEntity().setField(f.getName(), f.getValues());
                }
                // The add runs at once through the manager instead of being queued in the command,
                // so add.getPK() is already known when the reference below points to it.
                AddEntityCommand add = new AddEntityCommand( tivoliSettingsGroupPks.iterator().next(),
                                                             this.getEntity());
                getManager().execute( add );
                // update this wizards entity
                this.setEntity( es.getEntity( add.getPK() ) );
                // add the tivoli settings to the connections combo on the select method page
                page.tivoliConnectionsCombo.setItem( this.getEntity().getStringValue(TivoliConstants.NAME_FIELD), this.getEntity().getPK() );
            }
            catch( EntityStoreException ese )
            {
                Trace.error( ese );
            }
        }

        // Reference handling only happens when a process entity is known; without one the returned
        // command holds nothing added by this method.
        if( processEntity != null )
        {
            // clear the entity if no Tivoli Settings entity is selected in the combo
            if( page.tivoliConnectionsCombo.getData() == EntityStore.ES_NULL_PK )
                this.setEntity(null);

            if( this.getEntity() != null )
            {
                Entity selectedTivoliSettingsEntity = page.getTivoliSettingsEntity();
                // The combo selection wins over the wizard entity when they differ, so the
                // reference points at the selected settings.
                if( selectedTivoliSettingsEntity != null && !selectedTivoliSettingsEntity.equals(getEntity()))
                {
                    this.setEntity(selectedTivoliSettingsEntity);
                }

                try
                {
                    EntityType tivoliSettingsRefType =
                        es.getTypeForName( "TivoliSettingsReference" );

                    Collection<ESPK> tivoliSettingsRefPks = es.listChildren( processEntity.getPK(),
                                                                     tivoliSettingsRefType );
                    // Only the first existing reference child is updated: its name is copied from
                    // the settings entity and its "settings" field is set to the entity's portable
                    // key, with the update queued in the command.
                    if( tivoliSettingsRefPks.size() > 0 )
                    {
                        // one already exists
                        Entity tivoliSettingsRefForProcess = es.getEntity(tivoliSettingsRefPks.iterator().next());
                        tivoliSettingsRefForProcess.setStringField(TivoliConstants.NAME_FIELD, getEntity().getStringValue(TivoliConstants.NAME_FIELD));
                        tivoliSettingsRefForProcess.setReferenceField("settings", PortableESPK.toPortableKey(es,
                                                                                                            this.getEntity().getPK()));
                        command.add( new UpdateEntityCommand(tivoliSettingsRefForProcess));
                    }
                    else
                    {
                        // new one
                        Entity newTivoliSettingsRefForProcess =
                            ESUtil.createEntity( tivoliSettingsRefType );

                        newTivoliSettingsRefForProcess.setStringField(TivoliConstants.NAME_FIELD, getEntity().getStringValue(TivoliConstants.NAME_FIELD));
                        newTivoliSettingsRefForProcess.setReferenceField("settings", PortableESPK.toPortableKey(es,
                                                                                                               this.getEntity().getPK()));
                        // When the process has no reference yet, a new one with the same name and
                        // settings key is queued as a child of the process.
                        command.add(new AddEntityCommand( processEntity.getPK(),
                                                      newTivoliSettingsRefForProcess));
                    }
                }
                catch( EntityStoreException ese )
                {
                    Trace.error( ese );
                }
            }
            else
            {
                // remove tivoli settings ref for process
                try
                {
                    EntityType tivoliSettingsRefType =
                        es.getTypeForName( "TivoliSettingsReference" );

                    Collection<ESPK> tivoliSettingsRefPks = es.listChildren( processEntity.getPK(),
                                                                     tivoliSettingsRefType );
                    // Only the first reference child is queued for deletion; if there is none,
                    // nothing is queued.
                    if( tivoliSettingsRefPks.size() > 0 )
                    {
                        // one already exists
                        command.add(new DeleteEntityCommand(tivoliSettingsRefPks.iterator().next()));
                    }
                }
                catch( EntityStoreException ese )
                {
                    Trace.error( ese );
                }
            }

        }

        // The returned command holds only the queued reference changes; a new settings entity was
        // already stored through manager.execute above.
        return command;
    }
}
