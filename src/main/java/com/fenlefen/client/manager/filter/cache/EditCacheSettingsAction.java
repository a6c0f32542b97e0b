/*
 * Action that opens a dialog for the caching settings of the entity it was built for. The dialog
 * is a nested EntityDialog subclass. It shows one bordered panel of required text fields for the
 * peer provider and the peer listener, plus an optional replicator-notification checkbox. The menu
 * text follows the read-only state: view or edit. createDialogArea builds the parent area, adds
 * the cache panel, then loads the entity's values.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EditCacheSettingsAction extends ManagerEntityAction{

	public EditCacheSettingsAction(Manager m, EntityStore es, Entity e){
		super(m,es,e,"EDIT_CACHING_SETTINGS");
		
	}

	/**
	 * Always enabled. In read-only mode getText offers the view wording, so the same action still
	 * opens the dialog.
	 */
	public boolean isEnabled(){
		return true;
	}

	public String getText(){

		if(isReadOnly())
			return localize("VIEW_CACHING_SETTINGS");

		return localize("EDIT_CACHING_SETTINGS");		
	}

	protected void runAction(){
		
		// Display.getCurrent() returns null off the UI thread, so this must run on the SWT UI
		// thread.
		Shell shell = Display.getCurrent().getActiveShell();
		CacheSettingsDialog dlg = new CacheSettingsDialog(shell, manager, entity);
		dlg.open();
		
	}

	/**
	 * Inner class, so each instance is tied to the enclosing action. Two constructors use the
	 * default title key, and two take a custom title. Each of those pairs has one constructor that
	 * edits an existing entity and one that creates a new entity of a type under a parent key.
	 * runAction uses only the edit-mode constructor with the default title.
	 */
	class CacheSettingsDialog extends EntityDialog{


		public CacheSettingsDialog(Shell parentShell, Manager manager, Entity selected){
			super(parentShell, "CACHE_SETTINGS_DIALOG_TITLE", manager, selected);
		}

		public CacheSettingsDialog(Shell parentShell, String title, Manager manager, Entity selected){
			super(parentShell, title, manager, selected);
		}

		public CacheSettingsDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKeyHolder){
			super(parentShell, "CACHE_SETTINGS_DIALOG_TITLE", manager, type, parentKeyHolder);
		}

		public CacheSettingsDialog(Shell parentShell, String title, Manager manager, EntityType type, ESPK parentKeyHolder){
			super(parentShell, title, manager, type, parentKeyHolder);
		}

		public String getHelpID(){
			return "cache_settings.help";
		}

		protected Control createDialogArea(Composite parent){
			
			Composite composite = (Composite)super.createDialogArea(parent);
			
			createCachePanel(composite);

			// Runs after createCachePanel has registered every attribute, so all fields in the
			// panel are filled from the entity.
			initialize(getEntity());

			return composite;
		}

		/**
		 * A two-column grid of six required label and text field pairs, for peer provider and peer
		 * listener class, separator and properties. A checkbox follows at the end.
		 */
		protected void createCachePanel(Composite parent){
			
		   Composite composite = createPanel(parent, localize("CACHE_SETTINGS_BORDER_LABEL"));
		     
		   GridLayout layout = new GridLayout();
		   layout.numColumns = 2;
		      
		   composite.setLayout(layout);
		    
		   Label label = new Label(composite,SWT.NONE);
		   label.setText(localize("CACHE_SETTINGS_PEER_PROVIDER_CLASS_LABEL"));

		   TextAttribute peerProviderClass = new TextAttribute("peerProviderClass", composite);
		   peerProviderClass.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		   addRequiredAttribute(peerProviderClass);
		      
		   label = new Label(composite,SWT.NONE);
		   label.setText(localize("CACHE_SETTINGS_PEER_PROVIDER_PROPERTY_SEPERATOR_LABEL"));

		   TextAttribute peerProviderPropertySeparator = new TextAttribute("peerProviderPropertySeparator", composite);
		   peerProviderPropertySeparator.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		   addRequiredAttribute(peerProviderPropertySeparator);
		      
		   label = new Label(composite,SWT.NONE);
		   label.setText(localize("CACHE_SETTINGS_PEER_PROVIDER_PROPERTIES_LABEL"));

		   TextAttribute peerProviderProperties = new TextAttribute("peerProviderProperties", composite);
		   peerProviderProperties.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		   addRequiredAttribute(peerProviderProperties);
		      
		   label = new Label(composite,SWT.NONE);
		   label.setText(localize("CACHE_SETTINGS_PEER_LISTENER_CLASS_LABEL"));

		   TextAttribute peerListenerClass = new TextAttribute("peerListenerClass", composite);
		   peerListenerClass.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		   addRequiredAttribute(peerListenerClass);
		      
		   label = new Label(composite,SWT.NONE);
		   label.setText(localize("CACHE_SETTINGS_PEER_LISTENER_PROPERTY_SEPERATOR_LABEL"));

		   TextAttribute peerListenerPropertySeparator = new TextAttribute("peerListenerPropertySeparator", composite);
		   peerListenerPropertySeparator.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		   addRequiredAttribute(peerListenerPropertySeparator);

		   label = new Label(composite,SWT.NONE);
		   label.setText(localize("CACHE_SETTINGS_PEER_LISTENER_PROPERTIES_LABEL"));

		   TextAttribute peerListenerProperties = new TextAttribute("peerListenerProperties", composite);
		   peerListenerProperties.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		   addRequiredAttribute(peerListenerProperties);

		   // Stored as "1" when checked and "0" when not. It is added with addAttribute, not
		   // addRequiredAttribute, so it is optional. A span of 2 lets it take a whole grid row
		   // without a label.
		   ButtonAttribute notifyCacheReplicators = new ButtonAttribute("notifyCacheReplicators", composite,SWT.CHECK);
		   notifyCacheReplicators.setText(localize("CACHE_SETTINGS_NOTIFY_REPLICATORS_LABEL"));
		   notifyCacheReplicators.setOnOff("1", "0");
		   addAttribute(notifyCacheReplicators);
		   notifyCacheReplicators.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		   }
		}
	}
