/*
 * Opens an entity dialog titled by one translation key for a single MIME type entry. It either
 * edits an existing entity or creates one of a given type under a parent, given as either a
 * KeyHolder or an ESPK. The superclass gets back whatever setFlavor last stored, or null.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class MimeDialog extends EntityContextAdapterDialog {

	private String flavor;

	public MimeDialog(Shell shell, Manager m, Entity ent) {
		super (shell, "MIME_DIALOG_TITLE", m, ent);
	}

	public MimeDialog (Shell shell, Manager m, EntityType type, KeyHolder parent) {
		super( shell, "MIME_DIALOG_TITLE", m, type, parent);
	}
	
	public MimeDialog (Shell shell, Manager m, EntityType type, ESPK parent) {
		super( shell, "MIME_DIALOG_TITLE", m, type, parent);
	}

	@Override
	protected String getFlavor() {
		return flavor;
	}

	public void setFlavor(String flavor){
		this.flavor = flavor;
	}
	
	/**
	 * @see Dialog#getHelpID()
	 */
	public String getHelpID() {
		return "mime_help";
	}
}
