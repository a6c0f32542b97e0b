/*
 * Binds one web service reference attribute, the driver, to any number of operation circuit chain
 * pages, the driven. When the driver changes and holds a value, it loads the referenced web
 * service, reads every operation from its WSDL and pushes that list into each page, which replaces
 * its rows. The work runs between the manager's preCommand and postCommand calls, with postCommand
 * in a finally block so it runs even when loading fails.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.WebService;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.ArrayList;
import java.util.List;

public class OperationSyncer implements Binding, ScreenAttributeBase.ChangeListener
{
	private ESPKReferenceSummaryAttribute rsa;
	/**
	 * Pages are refreshed in the order they were bound.
	 */
	private List<OperationCircuitChainPage> cps = new ArrayList<OperationCircuitChainPage>();
	
	public void setContext(EntityContext ec)
	{
		
	}

	public void addDriven(Object o)
	{
		if(o == null)
			throw new IllegalArgumentException("Driven cannot be null");
		// Driven objects of other types are logged and ignored rather than rejected.
		if(o instanceof OperationCircuitChainPage)
			cps.add((OperationCircuitChainPage)o);
		else
			Trace.error("Tried to bind bad driven type: " + o.getClass());
	}
	
	public void addDriver(Object o)
	{
		// A second driver is rejected even if it is of the right type.
		if(rsa != null)
			throw new IllegalArgumentException("Can only set one driver for OperationSyncer");
		if(o instanceof ESPKReferenceSummaryAttribute)
			rsa = (ESPKReferenceSummaryAttribute)o;
		else
			Trace.error("Tried to bind bad driver: " + o.getClass());
		// Registering as a listener makes valueChanged run on each change of the reference.
		rsa.addChangeListener(this);
	}
	
	public void valueChanged(ScreenAttribute source)
	{
		ManagerEntityStore store = rsa.getManager().getSelectedEntityStore();
		// When the reference is cleared, the pages keep whatever rows they already have.
		if(rsa.hasValue())
		{
			try
			{
				rsa.getManager().preCommand();
				
				ESPK wsPK = rsa.getCurrentValue().getRef();
				WebService ws = new WebService(store.rc, store, wsPK, rsa.getManager().getSystemWSPolicies());
				WSDLDocument doc = ws.getWSDLDocument();
				// Every operation the WSDL document reports is handed to each page, not a subset.
				List<Operation> selectedOps = doc.getAllOperations();

				for(OperationCircuitChainPage occp:cps)
				{
					occp.setOperations(selectedOps);
				}
			}
			catch(EntityStoreException ese)
			{
				// If the third of four pages fails, the first two already show the new operations
				// and the last two keep their old rows.
				Trace.error("Couldn't sync the WS operations", ese);
			}
			finally
			{
				rsa.getManager().postCommand();
			}
		}
	}
}
