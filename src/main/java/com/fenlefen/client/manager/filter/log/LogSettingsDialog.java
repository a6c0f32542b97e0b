/*
 * Settings dialog for the "LogManager" entity, shown as a tab folder with one attribute panel per
 * logger type that isAvailable reports. loadPanels checks six logger type names in a fixed order;
 * for each available one it builds the matching panel, runs initPanel with the same type name and
 * wraps the panel in a tab. One constructor names the entity type, the other passes the entity
 * itself.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AttributePanel;
import com.fenlefen.client.manager.dlg.GlobalDialog;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class LogSettingsDialog extends GlobalDialog {
	private static final String LOG_DIALOG_TITLE = "LOG_DIALOG_TITLE";

	public LogSettingsDialog(Shell parentShell, Manager manager) {
		// Only the entity type name is given here; the other constructor supplies the entity
		// directly.
		super(parentShell, manager, "LogManager");
	}
	
	public LogSettingsDialog(Shell parentShell, Manager manager, Entity logManager) {
		super(parentShell, manager, logManager);
	}
	
	public String getHelpID() {
		return "log.settings.help";
	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getString(LOG_DIALOG_TITLE));
	}
	
	/**
	 * Adds one tab per available logger type; each tab is inserted at index 0.
	 */
	public void loadPanels(Composite composite, Manager manager) {
		final TabFolder folder = new TabFolder(composite, SWT.NONE);
		// The folder fills the composite in both directions.
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		AttributePanel panel=null;
		TabItem tab = null;
		// Every block inserts its tab at index 0, so tabs appear in reverse check order. If all
		// six types are available, the text rollover tab comes first and the system console tab
		// last.
		if (isAvailable("SystemConsoleLogger")) {
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			panel = new SystemConsoleLogPanel(folder, SWT.NONE, "SystemConsoleLogger", manager);
			// The same type name goes to the panel constructor and to initPanel, so both refer to
			// one logger.
			initPanel(panel, "SystemConsoleLogger");
			// The title comes from the string key directly; SystemConsoleLogPanel.getTitle returns
			// the same key.
			tab.setText(getString("LOG_SYSTEM_CONSOLE_TITLE"));
			tab.setControl(panel);
		}
		if (isAvailable("SyslogLogger")) {
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);		
			panel = new SyslogLogPanel(folder, SWT.NONE, "SyslogLogger", manager);
			initPanel(panel, "SyslogLogger");
			tab.setText(panel.getTitle());
			tab.setControl(panel);
		}
		if (isAvailable("LocalUnixSyslogLogger")) {
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			panel = new LocalUnixSyslogLogPanel(folder, SWT.NONE, "LocalUnixSyslogLogger", manager);
			initPanel(panel, "LocalUnixSyslogLogger");
			tab.setText(panel.getTitle());
			tab.setControl(panel);
		}
		if (isAvailable("DatabaseLogger")) {
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			panel = new DatabaseLogPanel(folder, SWT.NONE, "DatabaseLogger", manager);
			initPanel(panel, "DatabaseLogger");
			tab.setText(panel.getTitle());
			tab.setControl(panel);
		}
		if (isAvailable("XMLRollOverLogger")) {
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			panel = new XmlFileLogPanel(folder, SWT.NONE, "XMLRollOverLogger", manager);
			initPanel(panel, "XMLRollOverLogger");
			tab.setText(panel.getTitle());
			tab.setControl(panel);
		}
		if (isAvailable("TextRollOverLogger")) {
			tab = new TabItem(folder, SWT.NO_FOCUS, 0);
			panel = new FileLogPanel(folder, SWT.NONE, "TextRollOverLogger", manager);
			initPanel(panel, "TextRollOverLogger");
			tab.setText(panel.getTitle());
			tab.setControl(panel);
		}
		
		// Selects the tab added last. For example, with only the system console and syslog loggers
		// available, the syslog tab sits at index 0 and is shown first.
		folder.setSelection(0);
	}

}
