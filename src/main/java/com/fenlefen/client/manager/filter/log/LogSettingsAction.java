/*
 * Menu action that opens the log settings dialog for the held Manager on the active shell; any
 * failure while building or opening it is traced, not rethrown.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.FenlefenAction;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class LogSettingsAction extends FenlefenAction {
	private static final String MENU_ITEM_LOG = "MENU_ITEM_LOG";

	Manager manager = null;

	public LogSettingsAction(Manager manager) {
		this.manager = manager;
	}

	public String getText() {
		return getString(MENU_ITEM_LOG);
	}

	public void run() {
		try {
			// Display.getCurrent() is null off the UI thread, so the resulting exception would
			// land in the catch below.
			Shell shell = Display.getCurrent().getActiveShell();
			LogSettingsDialog dlg = new LogSettingsDialog(shell, manager);
			dlg.open();
		} catch (Throwable exp) {
			Trace.error("There was a problem in the log settings dialog: " + exp.getMessage());
			Trace.debug(exp);
		}
	}

}
