/*
 * Adapts WSDLProcessor to a progress-monitor runnable. run(monitor) keeps the monitor, starts a
 * task with no known length, then calls the inherited no-argument run. progressUpdate sends status
 * text to the monitor's task name, so it needs run(monitor) to have set the field first.
 * Exceptions are rethrown as InvocationTargetException, and done is always called.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.wsdl.WSDLDocument;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class WSDLProcessorWithMonitor extends WSDLProcessor  implements IRunnableWithProgress 
{

	private IProgressMonitor monitor;
	public WSDLProcessorWithMonitor(EntityStore es, ESPK parentPK,
			WSDLDocument wsdlDoc, Collection<WebServiceGenerator.BindingInfo> bindings,
			PolicyGenerator policyHandler, boolean doInitiatorPolicy,
			String resourceSetID) {
		super(es, parentPK, wsdlDoc, bindings, policyHandler, doInitiatorPolicy, resourceSetID);
	}
	
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException{
		// The monitor is stored before any work starts, so progressUpdate can reach it from then
		// on.
		this.monitor = monitor;
		try {
				monitor.beginTask(getText("TASK_IMPORTING_WSDL"), IProgressMonitor.UNKNOWN);
				try {
					this.run();
				}
				catch (Exception exp) {
					throw new InvocationTargetException(exp);
				}
		} 
		finally {
				monitor.done();
		}
	}
	
	protected void progressUpdate(String info) {
		// If run(monitor) has not been called, monitor is still null here.
		this.monitor.setTaskName(info);
	}
}
