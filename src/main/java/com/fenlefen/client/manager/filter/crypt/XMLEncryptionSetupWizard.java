/*
 * Runs a two-page wizard that collects a certificate choice and encryption properties, then adds
 * three filter entities under the parent key. The entities are a certificate-finding filter, the
 * entity held by the properties page, and an XML encryption filter. They are linked by next
 * references in that order. performFinish fetches each page by its registered name, checks it, and
 * names each entity uniquely within the parent. It queues every store change, including the
 * optional start reference on the parent, into one compound command that the manager executes.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.SetNextCommand;
import com.fenlefen.client.manager.commands.SetReferenceCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.cert.CertPanel;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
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

public class XMLEncryptionSetupWizard extends FenlefenWizard {

	/**
	 * Key of the container entity that receives the new filters; it also scopes unique naming and,
	 * when setStart is true, is the entity whose start reference is set.
	 */
	private ESPK parent = null;
	/**
	 * When true, finishing also points the parent's "start" reference at the certificate-finding
	 * filter; the three-argument constructor leaves it false.
	 */
	boolean setStart = false;
	public XMLEncryptionSetupWizard(Entity entity, Manager manager, ESPK parent, boolean setStart) {
		super(entity, manager);
		this.parent = parent;
		this.setStart = setStart;
		setNeedsProgressMonitor(true);
	}
	
	public XMLEncryptionSetupWizard(Entity entity, Manager manager, ESPK parent) {
		this(entity, manager, parent, false);
	}

	/**
	 * Registered under the name "SelectCertificatePage", which the wizard's performFinish uses to
	 * look it up and cast it.
	 */
	public class SelectCertificatePage extends FenlefenPage {
		CertPanel panel = null;
		
		public SelectCertificatePage() {
			super("SelectCertificatePage");
			setTitle(getString("XML_ENCRYPTION_SETUP_SELECT_CERT_TITLE"));
			setDescription(getString("XML_ENCRYPTION_SETUP_SELECT_CERT_DESCRIPTION"));
		}

		public String getHelpID() {
			return "select_certificate_wizard.help";
		}

		/**
		 * Returns a soft reference to the checked certificate's key, or EntityStore.ES_NULL_PK
		 * when nothing is checked; createControl must have run first because it is what assigns
		 * panel.
		 */
		public ESPK getSelectedCert() {
			Entity selected = panel.getTreeCertSelector().getCheckedEntity();
			if (selected != null) {
				return Manager.getInstance().asSoftRef(selected.getPK());
			}
			
			return EntityStore.ES_NULL_PK;
		}

		/**
		 * Page-level check called from the wizard's performFinish; with nothing checked it returns
		 * the result of MsgBox.showError, and the wizard stops on a false result.
		 */
		public boolean performFinish() {
			Entity selected = panel.getTreeCertSelector().getCheckedEntity();
			if( null == selected ) {
				return MsgBox.showError(getString("XML_ENCRYPTION_SELECT_CERTIFICATE_ERROR"), getString("XML_ENCRYPTION_SETUP_WIZARD_ERROR_TITLE") );
			}
			return true;
		}

		public void createControl(Composite parent) {
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayout( new GridLayout() );
			
			panel = new CertPanel(container, getManager(), 32, false); 
			
			setControl(container);
		}

	};

	/**
	 * The certificate page is added first; the anonymous properties page builds its tab panel in a
	 * single margin-free column and marks itself complete at once, so it never blocks the Finish
	 * button.
	 */
	public void addPages() {
		addPage(new SelectCertificatePage());
		addPage(new SetEncryptionPropertiesPage() {
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayoutData( getFillGridData() );
                GridLayout layout = new GridLayout();
                layout.numColumns = 1;
                layout.marginHeight = 0;
                layout.marginWidth = 0;
                composite.setLayout(layout);
				createTabPanel(composite);
		        setPageComplete(true);
				setControl(composite);
			}
		});
	}
	
	/**
	 * Builds a new entity of the named type with its default field values; it reaches the store
	 * later through an AddEntityCommand.
	 */
	private Entity createDefaultEntity(EntityStore es, String typeName) throws EntityStoreException {
		EntityType type = es.getTypeForName(typeName);
		return EntityStoreDelegate.createDefaultedEntity(es, type);
	}

	/**
	 * Replaces the entity's "name" field with a name derived from the stem that EntityNamingUtil
	 * makes unique for the entity's type under parent in the selected store.
	 */
	private void setNameField(String stem, Entity entity) throws EntityStoreException {
		EntityStore es = Manager.getInstance().getSelectedEntityStore();
		String name = EntityNamingUtil.getUniqueNameForType(es, parent, stem, entity.getType());
		entity.setStringField("name", name);
	}
	
	public boolean performFinish() {
		try {
			SelectCertificatePage selectCertPage = (SelectCertificatePage)getPage("SelectCertificatePage");
			// A false result keeps the wizard open without touching the store, so nothing is built
			// until both pages pass.
			if( !selectCertPage.performFinish() ) {
				return false;
			}
			
			SetEncryptionPropertiesPage xmlEncyptionSettingsPage = (SetEncryptionPropertiesPage)getPage("setencryptionpropertiespage");
			Entity xmlEncryptionSettingsEntity = xmlEncyptionSettingsPage.getEntity();
			// The properties page validates the same entity it hands out, and that entity is then
			// renamed and added below.
			if( !xmlEncyptionSettingsPage.performFinish(xmlEncryptionSettingsEntity)) {
				return false;
			}
			
			EntityStore es = Manager.getInstance().getSelectedEntityStore();

			Entity findCertEntity = createDefaultEntity(es, "FindCertificateFilter");
			findCertEntity.setReferenceField("certFromStore", selectCertPage.getSelectedCert());
			findCertEntity.setStringField("certLocation", "5");
			
			// Names are set before any command is built, so each AddEntityCommand carries the
			// final unique name.
			setNameField(getString("XML_ENCRYPTION_SETUP_WIZARD_FIND_CERT_NAME"), findCertEntity);
			setNameField(getString("XML_ENCRYPTION_SETUP_WIZARD_ENCRYPTION_SETTINGS_FILTER_NAME"), xmlEncryptionSettingsEntity);
			
			Entity xmlEncryptionEntity = createDefaultEntity(es, "XMLEncryptionFilter");
			setNameField(getString("XML_ENCRYPTION_SETUP_WIZARD_ENCRYPTION_FILTER_NAME"), xmlEncryptionEntity);
			
			FenlefenCompoundCommand command = new FenlefenCompoundCommand();
			
			AddEntityCommand addFindCertFilter = new AddEntityCommand(parent, findCertEntity);
			command.add(addFindCertFilter);
			
			AddEntityCommand addXMLEncryptionSettingsFilter = new AddEntityCommand(parent, xmlEncryptionSettingsEntity);
			command.add(addXMLEncryptionSettingsFilter);
			
			// The page's own extra command is built from the add command of the settings entity
			// and queued right after that add.
			command.add(xmlEncyptionSettingsPage.getCommand(addXMLEncryptionSettingsFilter));
			
			// Next links are built from the add commands rather than from keys, giving the chain:
			// find certificate, then settings, then encryption.
			SetNextCommand setNext = new SetNextCommand(addFindCertFilter, addXMLEncryptionSettingsFilter);			
			command.add(setNext);
			
			AddEntityCommand addXMLEncryptionFilter = new AddEntityCommand(parent, xmlEncryptionEntity);
			command.add(addXMLEncryptionFilter);
			
			// Second link of the chain: settings filter to XML encryption filter.
			setNext = new SetNextCommand(addXMLEncryptionSettingsFilter, addXMLEncryptionFilter);			
			command.add(setNext);			
			
			if (setStart){
				// The parent circuit's start reference is aimed at the first filter of the chain
				// through the add command that creates it.
				Entity circuit = es.getEntity(parent);				
				SetReferenceCommand setStartCmd = new SetReferenceCommand(circuit, "start", addFindCertFilter);
				command.add(setStartCmd);
			}			
			// All adds, links and the optional start change run as one compound command.
			getManager().execute(command);

			return true;
		} catch (Throwable exp) {
			return MsgBox.showError("Unable to execute wizard commands:", "Wizard error", exp);
		}
	}

	public boolean finish() {
		return true;
	}

	public boolean performCancel() {
		return true;
	}

	public boolean isHelpAvailable() { return true; }

}
