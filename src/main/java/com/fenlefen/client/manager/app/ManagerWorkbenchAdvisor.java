/*
 * Starts the client's workbench. It opens windows in ManagerPerspective and gives each window a
 * ManagerWindowAdvisor, passing on the manager and store file that this advisor was built with.
 */
package com.fenlefen.client.manager.app;

import java.io.File;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * One window with the client's perspective; the window layout is not kept between runs.
 */
public class ManagerWorkbenchAdvisor extends WorkbenchAdvisor {

	private final ClientManager manager;
	private final File store;

	public ManagerWorkbenchAdvisor(ClientManager manager, File store) {
		this.manager = manager;
		this.store = store;
	}

	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// With save and restore off, workbench state is neither written on exit nor read on start,
		// so each run begins from ManagerPerspective's initial layout.
		configurer.setSaveAndRestore(false);
	}

	public String getInitialWindowPerspectiveId() {
		return ManagerPerspective.ID;
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ManagerWindowAdvisor(configurer, manager, store);
	}
}
