/*
 * Wizard page where the user picks or names a TivoliSettings connection, chooses between uploading
 * files and a server directory location, and sets an enabled flag. The connection combo is filled
 * from the children of the first TivoliSettingsGroup under the store root, plus an empty item that
 * maps to the null key. Picking a stored connection loads its entity and hands it to the wizard's
 * setTivoliEntityOnPages. Leaving the combo writes the typed text into the page entity's name.
 * initialize preselects a name, and getFieldValues appends a name field taken from the combo text.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SelectTivoliConfigMethodPage extends FenlefenPage {
   public static String PAGE_NAME = "SelectTivoliConfigMethodPage";
   /**
    * Child type looked up under the local process entity to find the name of the connection it
    * references.
    */
   private static final String ENTITY_TYPE_TIV_SETTINGS_REF = "TivoliSettingsReference";

   RadioGroupAttribute configType;
   ButtonAttribute enabled;
   ListTivoliConnectionsCombo tivoliConnectionsCombo; 
   /**
    * Set only when the combo selection resolves to a non-null key, so it stays null until then and
    * keeps the last entity if the empty item is chosen later.
    */
   private Entity tivoliSettingsEntity;
   
   /**
    * The Constructor.
    */
   public SelectTivoliConfigMethodPage() {
      super(PAGE_NAME);
      setTitle(___2("SELECT_TIVOLI_CONFIG_METHOD_WIZARD_TITLE"));
      setDescription(___2("SELECT_TIVOLI_CONFIG_METHOD_WIZARD_DESCRIPTION"));
      setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
   }

   @Override
   public String getHelpID() {
      return "select.tivoli.config.method.page.help";
   }   
   
   @Override
   public void createControl(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      container.setLayout(layout);
      GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
      container.setLayoutData(gridData);

      Label label = new Label(container, SWT.NONE);
      label.setText(___2("TIVOLI_CONNECTION_NAME"));
      tivoliConnectionsCombo = new ListTivoliConnectionsCombo(container, SWT.DROP_DOWN);
      tivoliConnectionsCombo.setItems(getManager());
      // The empty item maps to ES_NULL_PK, which the selection listener below ignores.
      tivoliConnectionsCombo.setItem("", EntityStore.ES_NULL_PK);
      tivoliConnectionsCombo.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
      tivoliConnectionsCombo.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent arg0) { }
		
		public void widgetSelected(SelectionEvent arg0) {
			// Null data and the null key both leave tivoliSettingsEntity and the other pages
			// unchanged.
			Object data = tivoliConnectionsCombo.getData();
			if (data != null) {
				ESPK tivoliSettingsPk = (ESPK) data;
				if (!EntityStore.ES_NULL_PK.equals(tivoliSettingsPk)) {
					try {
						// The cast on the next line expects this page to belong to a
						// TivoliConfigWizard; a failed entity lookup is only traced.
						tivoliSettingsEntity = getManager().getSelectedEntityStore().getEntity(tivoliSettingsPk);
						((TivoliConfigWizard) getWizard()).setTivoliEntityOnPages(tivoliSettingsEntity);
					} catch (EntityStoreException exp) {
						Trace.error(exp);
					}
				}
			}
		}
      });
      tivoliConnectionsCombo.getCombo().addFocusListener(new FocusListener() {

		public void focusGained(FocusEvent event) { }

		public void focusLost(FocusEvent event) {
			// Copies the text as shown, typed or chosen, into the entity's name. Nothing is
			// written when the page has no entity, though getFieldValues still carries the name.
			String display = tivoliConnectionsCombo.getDisplayValue();
			try {
				Entity entity = getEntity();
				if (entity != null) {
					entity.setStringField("name", display);
				}
			} catch (EntityStoreException e) {
				Trace.error(e);
			}
		}
      });
      
      Group configTypeContainer = new Group(container, SWT.NONE);
      configTypeContainer.setText(___2("SELECT_TIVOLI_CONFIG_METHOD"));
      configTypeContainer.setLayout(new GridLayout(1, false));
      configTypeContainer.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      configType = new RadioGroupAttribute("configSpecificationMethod", configTypeContainer);
      // The values "0" and "1" are what configSpecificationMethod stores for the upload and
      // server-directory choices (TivoliAuthorization's config methods). Upload is selected by
      // default.
      Button upload = configType.addButton(___2("UPLOAD_FILES"), "0");
      upload.setSelection(true);
      upload.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      Button setServerLocation = configType.addButton(___2("SET_SERVER_DIRECTORY_LOCATION"), "1");
      setServerLocation.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      // Registered as required, so the page counts this radio group as a value it needs.
      addRequiredAttribute(configType);
      
      enabled = new ButtonAttribute("enabled", container, SWT.CHECK);
      // The checkbox stores "1" when checked and "0" when clear, and it starts checked.
      enabled.setOnOff("1", "0");
      enabled.setText(___2("TIVOLI_CONNECTION_ENABLED"));
      enabled.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      enabled.setSelected(true);
      addAttribute(enabled);
      setControl(container);
   }

   public boolean loadConfig() {
      // Looks the button up by its translated label, so this key must stay the same as the one
      // used in createControl.
      return configType.getButtonByName(___2("UPLOAD_FILES")).getSelection();
   }
   
   public boolean setServerLocation() {
      return configType.getButtonByName(___2("SET_SERVER_DIRECTORY_LOCATION")).getSelection();
   }
   
   @Override
   public boolean performFinish() {
      return true;
   }
   
   /**
    * Uses the first TivoliSettingsGroup child of the root as the parent of the listed connections.
    * An empty result is traced as a misconfigured store.
    */
   public static Entity getGroupParent(Manager manager) throws EntityStoreException {
      EntityStore store = manager.getSelectedEntityStore();

      ESPK rootPK = store.getRootPK();
      EntityType group =  store.getTypeForName("TivoliSettingsGroup");
      Collection<ESPK> groups = store.listChildren(rootPK, group);
      if(groups.size() == 0){
        Trace.error("The entity store is misconfigured for the TivoliSettings group " + group +
             " there are " + groups.size() + " of this group in the entity store");
      }
      return store.getEntity(groups.iterator().next());
   }
   
   /**
	 * Gets the entity for the first NetService (running process) under the root.
	 *
	 * @return the local net service entity
	 */
	protected static Entity getLocalNetServiceEntity(Manager mgr) {
		try {
			if(mgr == null) {
				return null;
			}
			EntityType type = mgr.getSelectedEntityStore().getTypeForName("NetService");
			Collection<ESPK> keys = mgr.getSelectedEntityStore().listChildren(mgr.getSelectedEntityStore().getRootPK(), type);
	
			// A null or empty key collection yields null, and so does a store error caught below.
			if ((keys == null) || (keys.size() <= 0)) {
				return null;
			}
	
			return mgr.getSelectedEntityStore().getEntity( keys.iterator().next());
		} 
		catch (EntityStoreException ese) {
			Trace.error(ese.toString());
			return null;
		}
	}
	
   
   /**
    * Follows the first NetService under the root to its first TivoliSettingsReference child and
    * returns that entity's name. For example, with no NetService, or with no reference under it,
    * the result stays "". A store error is traced and also gives "".
    */
   static String getGlobalTivoliServerConnection(Manager mgr) {
		String globalTivoliServerConnection = "";
		
		try {
			if(mgr == null) {
				return "";
			}
			Entity tmpProcessEntity = getLocalNetServiceEntity(mgr);
			
			if (tmpProcessEntity != null) {
				ManagerEntityStore localEntityStore = mgr.getSelectedEntityStore();
				if (localEntityStore != null) {
					EntityType type = localEntityStore.getTypeForName(ENTITY_TYPE_TIV_SETTINGS_REF);
					if (localEntityStore != null) {
						Collection<ESPK> tivoliKeys = localEntityStore.listChildren(tmpProcessEntity.getPK(), type);
						
						if ((tivoliKeys != null) && (tivoliKeys.size() > 0)) {
							Entity tmpTivoliSettingsRefForProcess = localEntityStore.getEntity(tivoliKeys.iterator().next());
							if (tmpTivoliSettingsRefForProcess != null)
								globalTivoliServerConnection = tmpTivoliSettingsRefForProcess.getStringValue("name");
						}
					}
				}
			}
		} catch (EntityStoreException ese) {
			Trace.error(ese.toString());
		}
		
		// if there was an error, or we didn't find anything, return ""
		return globalTivoliServerConnection;
	}  

   @Override
   public boolean initialize(Entity entity) {
	   // if a pre-existing entity
	   if ((entity != null) && (tivoliConnectionsCombo != null)) {
		   String name = entity.getStringValue("name");
		   tivoliConnectionsCombo.selectItem(name);
	   }
	   else if (tivoliConnectionsCombo != null) {
		   // set the current connection to the existing global configuration (if any)
		   tivoliConnectionsCombo.selectItem(getGlobalTivoliServerConnection(getManager()));
		   
		   // fire selection event so if a global connection is selected the tivoli fields are set
		   tivoliConnectionsCombo.fireSelectionEvent();
	   }
	   
	   return super.initialize(entity);
   }

   public Entity getTivoliSettingsEntity() {
      return this.tivoliSettingsEntity;
   }

   @Override
   public Vector getFieldValues() {
      // Adds a name Field, typed from the TivoliSettings "name" field type, holding the combo's
      // display text, so a typed name that is not in the list is also returned. On a store error
      // the vector is returned without it.
      Vector v = super.getFieldValues();
      try {
         EntityType entityType = getManager().getSelectedEntityStore().getTypeForName("TivoliSettings");
         FieldType fieldType = entityType.getFieldType("name");
         Field nameField = new Field(fieldType, "name", new Value[]{new Value(tivoliConnectionsCombo.getDisplayValue())});
         v.add(nameField);
      }catch (EntityStoreException e) {
         Trace.error(e);
      }
      return v;
   }

   
   /**
    * Combo that lists the TivoliSettings children of the group parent, labelled by their "name"
    * field.
    */
   public class ListTivoliConnectionsCombo extends ListEntityChildrenCombo {
      public ListTivoliConnectionsCombo(Composite parent, int style) { 
         super(parent,style);
      }

      public void setItems(Manager manager) {
         try {
            EntityType type = manager.getSelectedEntityStore().getTypeForName("TivoliSettings");
            setItems(manager, type);
         } catch (EntityStoreException e) {
            Trace.error(e);
         }
      }
      
      /**
       * Items are set only when a group parent is found.
       */
      public void setItems(Manager manager, EntityType type) throws EntityStoreException {
         Entity parent = SelectTivoliConfigMethodPage.getGroupParent(manager);
         if(parent != null) {
            setItems(manager, parent, type, "name");
         }
      }
   }
}
