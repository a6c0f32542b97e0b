/*
 * Provides a circuit chain page whose table holds operation reference entities, one row each,
 * showing operation name, namespace, SOAP action, SOAP version and referenced circuit. The page
 * renders itself from an XML layout resource. setOperations replaces every row with entities
 * generated from a list of WSDL operations, passing along the SOAP action flag. Call
 * setHandlesSOAPAction before setOperations so the flag is in effect when the entities are built.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.dlg.OrderedChildTable;
import com.fenlefen.client.manager.filter.CircuitChainPage;
import com.fenlefen.client.policy.generator.WSFilterGenerator;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.wsdl.Operation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class OperationCircuitChainPage extends CircuitChainPage
{
	/**
	 * Passed to the entity generator in setOperations; false until setHandlesSOAPAction is called.
	 */
	private boolean doesSOAPAction;

	public void createControl(Composite parent)
	{
		InputStream is = null;
		try
		{
			is = getClass().getResourceAsStream("ocrpage.xml");
			render(parent, is);
			setControl(parent);
		}
		finally
		{
			// Runs in finally so the stream is closed even when render throws; commons-io
			// closeQuietly also accepts a null stream, as when the resource is not found.
			IOUtils.closeQuietly(is);
		}
	}
	
	public String getGUIFlavor()
	{
		return "operationRefDialog.xml";
	}
	
	public OrderedChildTable.ColumnInfo[] getColumnInfo()
	{
		// Columns appear in the order added; the first argument of each names the entity field the
		// column shows.
		List<OrderedChildTable.ColumnInfo> ci = new ArrayList<OrderedChildTable.ColumnInfo>();
		
		ci.add(new OrderedChildTable.ColumnInfo("operationName", getString("OP_NAME"), SWT.LEFT, 100));
		ci.add(new OrderedChildTable.ColumnInfo("operationNamespace", getString("OP_NAMESPACE"), SWT.LEFT, 220));
		ci.add(new OrderedChildTable.ColumnInfo("soapAction", getString("SOAP_ACTION"), SWT.LEFT, 120));
		ci.add(new OrderedChildTable.ColumnInfo("soapVersion", getString("SOAP_VERSION"), SWT.LEFT, 100));
		ci.add(new OrderedChildTable.ColumnInfo("circuitPK", getString("REFERENCED_CIRCUIT"), SWT.LEFT, 250));

		return ci.toArray(new OrderedChildTable.ColumnInfo[ci.size()]);
	}
	
	public void setOperations(List<Operation> ops) throws EntityStoreException
	{
		// Clearing first means repeated calls replace the rows instead of appending to them.
		table.deleteAllEntries();
		List<Entity> entities = WSFilterGenerator.getEntitiesForOperations(getManager().getSelectedEntityStore(), ops, doesSOAPAction);
		for(Entity e:entities)	table.addEntry(e);
	}
	
	public void setHandlesSOAPAction(Boolean handlesSOAPAction)
	{
		// Auto-unboxing throws NullPointerException if a null Boolean is passed.
		doesSOAPAction = handlesSOAPAction;
	}
}
