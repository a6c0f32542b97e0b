/*
 * Gathers entities in insertion order in a raw Vector, which getLeaves hands out as the field
 * itself.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.Entity;

import java.util.Vector;

public class Branch {
	
	Vector leaves = new Vector();

	public void add(Entity argEntity) {
		leaves.add(argEntity);
	}
	
	public Vector getLeaves() {
		return leaves;
	}

}
