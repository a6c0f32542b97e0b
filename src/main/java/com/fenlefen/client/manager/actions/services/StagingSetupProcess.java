/*
 * Runs the inherited initStagingStore as an IRunnableWithProgress, working on the store and
 * container given to the constructor. The progress task has no known length. Any exception from
 * the initialisation is wrapped in InvocationTargetException, and the monitor is marked done
 * whether or not the run succeeds.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class StagingSetupProcess extends StagingSetupProcessBase  implements IRunnableWithProgress {

	/**
	 * The resources looked up for this class supply the label of the progress task.
	 */
	private ResourceBase resourceBase = new ResourceBase(this.getClass());

	public StagingSetupProcess(EntityStore es, Entity wsContainer)throws EntityStoreException {
		super(es, wsContainer);
	}
	
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException,	InterruptedException
	{
		try {
				monitor.beginTask(resourceBase.getResourceString("TASK_PREPARING_CONFIGURATION"), IProgressMonitor.UNKNOWN);
				try {
					initStagingStore();
				}
				catch (Exception exp) {
					throw new InvocationTargetException(exp);
				}
		} 
		finally 
		{
				monitor.done();
		}

	}
	
	
}
