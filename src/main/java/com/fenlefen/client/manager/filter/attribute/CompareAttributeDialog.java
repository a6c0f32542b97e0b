/*
 * A dialog for a compare-attribute entity, built on EntityContextAdapterDialog with a fixed title
 * key. One constructor takes an existing entity. The other takes an entity type and a parent key
 * holder. It also carries a flavor string, which setFlavor stores and the protected getFlavor
 * returns.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog Box for Compare Attribute
 */
public class CompareAttributeDialog extends EntityContextAdapterDialog {

	/**
	 * Null until setFlavor is called.
	 */
	private String flavor;

	public CompareAttributeDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "COMPARE_ATTRIBUTE_ATTRIBUTE_DIALOG_TITLE", manager, selected);
	}

	public CompareAttributeDialog(Shell parentShell, Manager manager, EntityType entityType, KeyHolder parent) {
		super(parentShell, "COMPARE_ATTRIBUTE_ATTRIBUTE_DIALOG_TITLE", manager, entityType, parent);
	}

	public String getHelpID() {
		// No help ID is supplied for this dialog.
		return null;
	}

	protected String getFlavor() {
		return this.flavor;
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}

	public boolean performFinish(Entity selected) {
		// The result always equals super.performFinish: false is passed on, otherwise true.
		if (super.performFinish(selected) == false) {
			return false;
		}
		return true;
	}

}
