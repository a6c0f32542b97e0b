package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.tree.EntityTreeItem;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;

import org.eclipse.jface.action.MenuManager;

/**
 * Context menu with one action for editing the OES SSM module settings of the selected tree item.
 */
public class OracleOESMenuManager extends MenuManager {

	public OracleOESMenuManager( String disp, EntityTreeItem item ) {
		super( disp );
		
		//Used to provide the ability to modify the OES SSM Module settings
		
		EditOESSSMSettingsAction listenerAddMenu = new EditOESSSMSettingsAction(item.getManager(),item.getEntityStore(),item.getEntity());
		add(listenerAddMenu);
		
	}



	/**
	 * The menu is offered only when the store defines the OESSecurityRuntimeLoadableModule type.
	 */
	public boolean isAllowed(EntityStore store) {

		//This entity is present in OES SSM Module
		if(EntityStoreDelegate.hasType(store, "OESSecurityRuntimeLoadableModule"))
			return true;

		return false;
	}
	
    /**
     * Left empty because the only entry is added in the constructor.
     */
    public void createMenus() { }

}
