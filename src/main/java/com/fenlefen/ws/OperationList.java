package com.fenlefen.ws;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The operations of a web service that are exposed, kept on the WebService entity in the
 * multi-valued field "operations" as "{namespace}name(SOAP 1.x)".
 */
public class OperationList {

	/**
	 * Ordered and deduplicated by Operation.compareTo: service, namespace, name, binding type.
	 */
	public Collection<Operation> operations = new TreeSet<Operation>();

	/**
	 * For example "{urn:quotes}getQuote(SOAP 1.1)". This is the same text as Operation.toString.
	 */
	private static String key(Operation op) {
		return op.getQName() + "(" + op.getMessageBinding() + ")";
	}

	public static void toStore(EntityStore es, ESPK wsPK, Service svc, List<Operation> ops) throws EntityStoreException {
		// Keeps the list's order and drops duplicate keys.
		Set<String> keys = new LinkedHashSet<String>();
		for (Operation op : ops) {
			// Operations of other services are not stored.
			if (svc.equals(op.getService()))
				keys.add(key(op));
		}
		write(es, wsPK, keys);
	}

	/**
	 * Removes the deleted operations, adds the created ones and renames the updated ones.
	 */
	public static void syncOps(EntityStore es, ESPK wsPK, OpDiffs od) throws EntityStoreException {
		// Order: deletions, then renames, then creations. An updated operation is renamed only if
		// its old key was stored, so an unexposed operation stays unexposed. Created ones are
		// always added.
		Set<String> keys = new LinkedHashSet<String>(es.getEntity(wsPK).getStringValues("operations"));
		for (Operation op : od.deletedOps)
			keys.remove(key(op));
		for (Operation op : od.updatedOps.keySet()) {
			if (keys.remove(key(od.updatedOps.get(op))))
				keys.add(key(op));
		}
		for (Operation op : od.createdOps)
			keys.add(key(op));
		write(es, wsPK, keys);
	}

	private static void write(EntityStore es, ESPK wsPK, Collection<String> keys) throws EntityStoreException {
		Entity wse = es.getEntity(wsPK);
		// Replaces the whole field with the given keys.
		wse.setMVStringField("operations", new ArrayList<String>(keys).toArray(new String[keys.size()]));
		es.updateEntity(wse);
	}
}
