/*
 * Dialog for an AWS client configuration entity, built on SentinelDialog. One constructor edits an
 * existing entity and the other creates one of a given type under a parent key. Both pass the same
 * title key and the same XML resource name to setFlavor.
 */
package com.fenlefen.client.manager.filter.aws;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.axway.sentinel.SentinelDialog;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class AWSClientConfigurationDialog extends SentinelDialog {
	
	private static final String DIALOG_XML_RESOURCE = "aws_client_configuration_dialog.xml";

	public AWSClientConfigurationDialog(Shell parentShell, Manager manager, Entity e) {
		super(parentShell, "AWS_CLIENT_DIALOG_TITLE", manager, e);
		setFlavor(DIALOG_XML_RESOURCE);
	}

	public AWSClientConfigurationDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, "AWS_CLIENT_DIALOG_TITLE", manager, type, parentKey);
		setFlavor(DIALOG_XML_RESOURCE);
	}

	public String getHelpID() {
		return "aws_client_configuration_dialog.help";
	}
	
}
