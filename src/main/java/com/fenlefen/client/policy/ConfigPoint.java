package com.fenlefen.client.policy;

import com.fenlefen.es.ESPK;

import java.util.List;

/**
 * The result of a configuration point is a set of Tasks, each naming a PK the policy should
 * reference.
 */
public interface ConfigPoint {
	List<Task> getTasks();
	String getName();

	/**
	 * A configuration point results in a set of Tasks.
	 * 
	 * The result of a task is how the configuration point should be referenced from the policy i.e.
	 * a primary key.
	 *
	 */
	public static interface Task {
		ESPK getPK();
		void setPK(ESPK pk);
		String getName();
		/**
		 * True when a user must finish configuring the task before its PK is usable.
		 */
		boolean requiresUserConf();
		
	}
}
