package com.fenlefen.client.manager.kps.store.rw;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for one property of a key property store type: its name and Java type.
 */
public class KPSTypePropertyDialog extends EntityContextAdapterDialog {

	/**
	 * Both constructors share the title resource key; this one takes an entity type and a parent
	 * key, and the other takes an existing entity.
	 */
	public KPSTypePropertyDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, "KPS_TYPE_PROPERTY_DIALOG_TITLE", manager, type, parentKey);
	}

	public KPSTypePropertyDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, "KPS_TYPE_PROPERTY_DIALOG_TITLE", manager, entity);
	}

	public String getHelpID() {
		return "kps_type_property.help";
	}

	/**
	 * Names the XML file that the base dialog reads for this dialog.
	 */
	protected String getFlavor() {
		return "kps_type_property_dialog.xml";
	}
}
