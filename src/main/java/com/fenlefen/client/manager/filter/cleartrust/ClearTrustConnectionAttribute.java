/*
 * URL-set attribute for ClearTrust connections. It names "ConnectionSet" as the set entity type
 * and "ConnectionSetGroup" as the group entity type. For both editing an existing set and creating
 * a new set of a given type, it returns a ClearTrustConnectionSetDialog built with the inherited
 * manager and group fields. The creating variant also receives this attribute's parent.
 */
package com.fenlefen.client.manager.filter.cleartrust;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.url.URLAttribute;
import com.fenlefen.client.manager.filter.url.URLSetDialog;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ClearTrustConnectionAttribute extends URLAttribute implements ClearTrustConstants {

	/****
	 * URLAttribute for connection sets that opens a ClearTrustConnectionSetDialog
	 */
	
	public ClearTrustConnectionAttribute(String id, Composite parent, Manager manager, String groupName, String label, int style) {
		super(id, parent, manager, groupName, label, style);
	}
	
	public ClearTrustConnectionAttribute(String id, Composite parent, Manager manager, String groupName, String label, int style, boolean showNewButton) {
		super(id, parent, manager, groupName, label, style, showNewButton);
	}
	
	public String getSetEntity(){
		return "ConnectionSet";
	}
	
	public String getSetGroupEntity(){
		return "ConnectionSetGroup";
	}
	
	public URLSetDialog getURLSetDialog(Shell shell, Entity entity){
		// Editing variant: works on an existing entity, so no parent composite is passed.
		return new ClearTrustConnectionSetDialog(shell, manager, entity, group);
	}
	
	public URLSetDialog getURLSetDialog(Shell shell, EntityType type){
		// Creating variant: passes the entity type and this attribute's parent instead of an
		// entity.
		return new ClearTrustConnectionSetDialog(shell, manager, type, this.getParent(), group);
	}

}
