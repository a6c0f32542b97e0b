/*
 * Actions on a tree item share this base: the constructor stores the item and fixes a read-only
 * flag, the dialog helpers open on the active shell, and the manager and entity are read from the
 * item.
 */
package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.FenlefenAction;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/*
 * Class to encapsulate an action against an entityTree item.
 */
public abstract class TreeAction extends FenlefenAction {
	
    protected TreeItem item = null;
    protected boolean isReadOnly;
	
	public TreeAction(TreeItem treeItem) {
		this.item = treeItem;
		// Computed once: true when the item is read-only or FilterUtils reports it duplicated at
		// its projectLocation, and false for a null item.
		this.isReadOnly = item != null ? (item.isReadOnly() || FilterUtils.isDuplicatedItem(item, item.projectLocation)) : false;
	}
	
    public Shell getShell() {
    	// Call on the UI thread; SWT's Display.getCurrent() returns null elsewhere.
    	return Display.getCurrent().getActiveShell();
	}
	
	public boolean showError(String error, String title) {
		return MsgBox.showError(getShell(), error, title);
	}
	
	public boolean showError(String error, String title, Throwable t) {
		return MsgBox.showError(getShell(), error, title, t);
	}
	
	public void showWarning(String msg, String title) {
		MsgBox.showWarning(getShell(), msg, title);
	}
	
	public boolean askQuestion(String question, String title) {
		return MsgBox.askQuestion(getShell(), question, title);
	}

	protected Manager getManager() {
		return item.getManager();
	}
	
	protected Entity getEntity() {
		return item.getEntity();
	}
	
	/**
	 * Asks the item on each call, so the duplicate check held in isReadOnly plays no part here.
	 */
	public boolean isEnabled() {
		return !item.isReadOnly();
	}	
	
}
