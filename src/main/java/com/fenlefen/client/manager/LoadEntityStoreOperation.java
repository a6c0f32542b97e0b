/*
 * Progress-monitor task that asks the manager to load its configuration from the given store,
 * reporting under the given title.
 */
package com.fenlefen.client.manager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class LoadEntityStoreOperation implements IRunnableWithProgress 
		{
	private String Title;
	private Manager manager=null;
	private ManagerEntityStore store=null;
	
	public LoadEntityStoreOperation(String title, Manager m, ManagerEntityStore s)
	{
		Title = title;
		manager =m;
		store = s;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
	{
		// UNKNOWN gives an indeterminate progress bar, since no total amount of work is known
		// here.
		monitor.beginTask(Title, IProgressMonitor.UNKNOWN);
		manager.loadConfiguration(store,monitor);
		monitor.done();
	}

}
