/*
 * Dialog for an XACML attribute entity, built on the shared entity-context dialog with the
 * XACML_TAB key passed to the base class. One constructor edits an existing entity, and the other
 * creates a new entity of a given type under a parent key holder. The flavor string is set from
 * outside and handed back through getFlavor.
 */
package com.fenlefen.client.manager.filter.httpclient;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

/**
 * This class represents the attribute dialog shown when user must configure
 * attribute information for the information point.
 */
public class XACMLAttributeDialog extends EntityContextAdapterDialog {
	/**
	 * Stays null until setFlavor is called, so getFlavor returns null before then.
	 */
	private String flavor;
	
	public XACMLAttributeDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "XACML_TAB", manager, selected);
	}

	public XACMLAttributeDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "XACML_TAB", manager, type, parentKeyHolder);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.xacml_pep_filter_help";
	}

	protected String getFlavor() {
		return flavor;
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}
	
	/**
	 * Returns false as soon as the base dialog's finish step fails; nothing more is done after it
	 * succeeds.
	 */
	public boolean performFinish(Entity entity) {
		if (!super.performFinish(entity))
			return false;
		
		return true;
	}

}
