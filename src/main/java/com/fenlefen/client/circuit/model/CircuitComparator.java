/*
 * Orders circuits by the name field of their entities, delegating to an EntityComparator built for
 * that field.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.es.EntityComparator;

import java.util.Comparator;

public class CircuitComparator implements Comparator<Circuit> {

	EntityComparator ec = new EntityComparator(new String[]{"name"});	
	
	public int compare(Circuit c1, Circuit c2) {
		return ec.compare(c1.getEntity(), c2.getEntity());
	}
}
