/*
 * Opens an entity-editing dialog titled by one translation key. It either edits an existing entity
 * or builds a new entity of a given type under a parent key, and the superclass does the form and
 * store work. The flavor string is stored by setFlavor and handed back unchanged by getFlavor.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class FacetRestrictionDialog extends EntityContextAdapterDialog {

	/**
	 * Null until setFlavor is called.
	 */
	private String flavor;
	
	public FacetRestrictionDialog(Shell shell, Manager m, Entity ent) {
		super (shell, "REST_REQ_PARAM_RESTRICTION_DLG_TITLE", m, ent);
	}

	public FacetRestrictionDialog (Shell shell, Manager m, EntityType type, KeyHolder parent) {
		super( shell, "REST_REQ_PARAM_RESTRICTION_DLG_TITLE", m, type, parent);
	}
	
	
	/**
	 * @see Dialog#getHelpID()
	 */
	public String getHelpID() {
		return "facet_restriction_dlg.help";
	}

	protected String getFlavor(){
		return flavor;
	}

	public void setFlavor(String flavor){
		this.flavor=flavor;
	}

	/**
	 * Let the superclass handle the creation of the new Entity.
	 */
	@Override
	public boolean performFinish(Entity newEntity) {
		// The result always matches the superclass: false when it fails, true otherwise.
		if( !super.performFinish(newEntity ) ) {
			return false;
		}
		return true;
	}
}
