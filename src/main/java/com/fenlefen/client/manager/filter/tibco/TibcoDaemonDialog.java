/*
 * Builds the dialog for a Rendezvous daemon entity, with text fields for name, service, network
 * and daemon in a two-column panel. initialize runs after the fields are created.
 */
package com.fenlefen.client.manager.filter.tibco;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TibcoDaemonDialog extends EntityDialog {

	public TibcoDaemonDialog(Shell parentShell, Manager m, Entity e) {
		super(parentShell, "TIBCO_DAEMON_DIALOG_TITLE", m, e);
	}

	/**
	 * Used to create a daemon under the parent key; the constructor above edits an existing
	 * entity.
	 */
	public TibcoDaemonDialog(Shell parentShell, Manager m, EntityType et,  ESPK parentPK) {
		super(parentShell, "TIBCO_DAEMON_DIALOG_TITLE", m, et, parentPK);
	}

	@Override
	public String getHelpID() {
		return "tibco_daemon_dialog.help";
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The base dialog area is given a single-column grid so the name panel fills one row.
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		getNamePanel(composite);
		
		initialize(getEntity());
		return composite;
	}

	private void getNamePanel(Composite parent) {
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		// The 7-pixel right margin matches the daemon panel in the Rendezvous listener dialog.
		layout.marginRight = 7;
		container.setLayout(layout);
		
		createLabel(container, "TIBCO_DAEMON_NAME_LABEL");
		TextAttribute nameAtt = createTextAttribute(container, "name", "TIBCO_DAEMON_NAME_DESC");
		// Only the name field is marked not environmentalizable.
		nameAtt.setEnvironmentalizable(false);

		createLabel(container, "TIBCO_DAEMON_SERVICE_LABEL");
		// For service, network and daemon, the label key is also passed as the description, and
		// the extra false argument is passed to each of the three.
		createTextAttribute(container, "service", "TIBCO_DAEMON_SERVICE_LABEL", false);

		createLabel(container, "TIBCO_DAEMON_NETWORK_LABEL");
		createTextAttribute(container, "network", "TIBCO_DAEMON_NETWORK_LABEL", false);
		
		createLabel(container, "TIBCO_DAEMON_DAEMON_LABEL");
		createTextAttribute(container, "daemon", "TIBCO_DAEMON_DAEMON_LABEL", false);
	}
}
