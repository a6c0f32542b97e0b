package com.fenlefen.client.manager.kps.store.rw;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for a key property store: its aliases, its type and the properties of that type used as
 * keys, indexes, generated or encrypted values, checked by StoreValidator.
 */
public class KPSStoreDialog extends EntityContextAdapterDialog {

	/**
	 * Both constructors share one title key. This one takes a type and parent key, the other an
	 * existing entity.
	 */
	public KPSStoreDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, "KPS_STORE_DIALOG_TITLE", manager, type, parentKey);
	}

	public KPSStoreDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, "KPS_STORE_DIALOG_TITLE", manager, entity);
	}

	public String getHelpID() {
		return "kps_store.help";
	}

	/**
	 * This names the XML description used to build this dialog.
	 */
	protected String getFlavor() {
		return "kps_store_dialog.xml";
	}
}
