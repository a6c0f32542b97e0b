package com.fenlefen.ws;

import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SOAP operations of a service before and after a WSDL change. Operations are matched by
 * name and SOAP version; a matched one whose namespace or SOAPAction changed is updated.
 */
public class OpDiffs {

	/**
	 * Only SOAP operations are listed. HTTP ones are ignored on both sides.
	 */
	public Collection<Operation> deletedOps = new ArrayList<Operation>();
	public Collection<Operation> createdOps = new ArrayList<Operation>();
	/** New operation to the old one it replaces. */
	public Map<Operation, Operation> updatedOps = new LinkedHashMap<Operation, Operation>();

	public OpDiffs(Service oldService, Service newService) {
		for (Operation o : oldService.getOperations()) {
			if (o.isSOAPOperation() && find(newService, o) == null)
				deletedOps.add(o);
		}
		for (Operation n : newService.getOperations()) {
			if (!n.isSOAPOperation())
				continue;
			Operation o = find(oldService, n);
			if (o == null)
				createdOps.add(n);
			else if (!same(o.getNamespace(), n.getNamespace()) || !same(o.soapAction, n.soapAction))
				updatedOps.put(n, o);
		}
	}

	/**
	 * Matching ignores the namespace, so a changed namespace gives an update rather than a delete
	 * plus a create.
	 */
	private static Operation find(Service s, Operation op) {
		for (Operation o : s.getOperations()) {
			// The first operation with the same name and binding type wins.
			if (o.isSOAPOperation() && o.getOperationName().equals(op.getOperationName()) && o.bindingType == op.bindingType)
				return o;
		}
		return null;
	}

	private static boolean same(String a, String b) {
		// Null-safe equality: two nulls are the same.
		return a == null ? b == null : a.equals(b);
	}
}
