/*
 * Describes the SNSAlert entity type to the manager UI: its type name, menu text key, image name
 * and the dialog to open. getAddDialog and getEditDialog each return a new SNSAlertPanel, built
 * from the parent key when adding and from the existing entity when editing.
 */
package com.fenlefen.client.manager.filter.aws.sns;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.alert.AlertUIEntityBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class SNSAlertUIEntity extends AlertUIEntityBase {
	public String getType() {
		return "SNSAlert";
	}

	public String getMenuText() {
		return ___2("MENU_ALERT_AWS_SNS");
	}

	public String getRegisteredImageName() {
		return "amazon";
	}

	public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey) {
		return new SNSAlertPanel(shell, manager, type, parentKey);
	}

	public EntityDialog getEditDialog(Shell shell, Manager manager, Entity e) {
		return new SNSAlertPanel(shell, manager, e);
	}
}
