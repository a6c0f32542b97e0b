/*
 * Reuses the add-WSDL action to update an existing WSDL. It renames the action and the wizard and
 * preloads url from the tracker's memento. It is enabled only when the parent action is enabled
 * and the tree item is not a dependent item.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.rr.tree.WSDLsTreeItem;

public class UpdateWSDLAction extends AddWSDLAction
{
	public UpdateWSDLAction(Manager m, RRTreeItem tracker, WSDLsTreeItem ti)
	{
		super(m, ti);
		setText(getString("UPDATE_WSDL_ACTION"));
		this.url = tracker.getMemento().getString("url");
		title = getString("UPDATE_WSDL_WIZARD_TITLE");
	}
	
	 public boolean isEnabled()
	 {
		 if(super.isEnabled() && !FilterUtils.isDependentItem(ti)){
			 return true;
		 } else {
			 return false;
		 }
	 }
	
}
