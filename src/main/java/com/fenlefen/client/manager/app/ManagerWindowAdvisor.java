/*
 * Configures the client's main workbench window. Before the window opens it fixes the size and
 * bars and puts the store file's name in the title. It gives the window a ManagerActionBarAdvisor,
 * and once the window is showing it asks the ClientManager to open the store. Opening failures are
 * traced and shown in an error box, and do not escape postWindowOpen.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Sets up the main window and opens the store once the window is showing.
 */
public class ManagerWindowAdvisor extends WorkbenchWindowAdvisor {

	private final ClientManager manager;
	private final File store;
	private final ResourceBase rb = new ResourceBase(ManagerWindowAdvisor.class);

	public ManagerWindowAdvisor(IWorkbenchWindowConfigurer configurer, ClientManager manager, File store) {
		super(configurer);
		this.manager = manager;
		this.store = store;
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ManagerActionBarAdvisor(configurer, manager);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// The initial size is fixed at 1200 by 760; the cool bar is hidden and the status line
		// shown.
		configurer.setInitialSize(new Point(1200, 760));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setTitle(rb.getResourceString("WINDOW_TITLE", store.getName()));
	}

	public void postWindowOpen() {
		try {
			manager.openStore(store);
		} catch (InvocationTargetException e) {
			// The InvocationTargetException is unwrapped so the message shows the real failure; a
			// wrapper with no cause is reported itself.
			storeFailed(e.getCause() == null ? e : e.getCause());
		} catch (Exception e) {
			storeFailed(e);
		}
	}

	private void storeFailed(Throwable t) {
		Trace.error("Unable to open the store " + store, t);
		// String.valueOf turns a null exception message into the text "null" for the resource
		// string.
		MsgBox.showError(manager.getShell(), rb.getResourceString("OPEN_STORE_ERROR", store.getAbsolutePath(), String.valueOf(t.getMessage())), rb.getResourceString("OPEN_STORE_ERROR_TITLE"));
	}
}
