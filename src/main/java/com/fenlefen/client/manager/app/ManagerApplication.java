/*
 * Equinox entry point: it takes the store file from the application arguments, runs the workbench
 * with a new ClientManager for it, and turns the workbench's return code into the application's
 * exit value.
 */
package com.fenlefen.client.manager.app;

import java.io.File;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Starts the client: the application argument names the store file to open. A workbench that
 * fails to start gives a non-zero exit code.
 */
public class ManagerApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		File store = null;
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		for (String arg : args) {
			// The first argument not starting with "-" is the store; any later ones are ignored.
			if (!arg.startsWith("-")) {
				store = new File(arg);
				break;
			}
		}
		if (store == null) {
			System.err.println("usage: run.sh STORE.xml");
			// Exit code 2 is returned before any display is created.
			return Integer.valueOf(2);
		}
		Display display = PlatformUI.createDisplay();
		try {
			// Blocks until the workbench closes.
			int rc = PlatformUI.createAndRunWorkbench(display, new ManagerWorkbenchAdvisor(new ClientManager(), store));
			if (rc == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return rc == PlatformUI.RETURN_OK ? IApplication.EXIT_OK : Integer.valueOf(rc);
		} finally {
			// The display is disposed on every exit path.
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// The workbench is closed on the UI thread; syncExec waits until that is done.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
