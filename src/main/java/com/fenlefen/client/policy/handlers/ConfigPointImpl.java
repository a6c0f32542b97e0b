/*
 * A named configuration point that keeps an ordered list of tasks. Each task names an entity by
 * primary key and flags whether the user must still configure it. Tasks are appended through
 * addTask, which wraps either the key or the entity's key in a TaskImpl.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

import java.util.ArrayList;
import java.util.List;

public class ConfigPointImpl implements ConfigPoint{
	
	public static class TaskImpl implements ConfigPoint.Task {
		private ESPK pk;
		private String taskname;
		/**
		 * False unless the three-argument addTask or setRequiresUserConf sets it.
		 */
		private boolean userConfReq;
		
		public TaskImpl(String name, ESPK pk){
			this.taskname = name;
			this.pk = pk;
		}

		public ESPK getPK() {
			return pk;
		}

		@Override
		public void setPK(ESPK newPK) {
			pk = newPK;
		}


		@Override
		public String getName() {
			return taskname;
		}

		public boolean requiresUserConf() {
			return userConfReq;
		}

		public void setRequiresUserConf(boolean b) {
			this.userConfReq = b;
		}
	}

	private List<ConfigPoint.Task> tasks = new ArrayList<ConfigPoint.Task>();
	private String name;
	
	public ConfigPointImpl(String name){
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the internal list itself, so callers see later additions and can change it.
	 */
	public List<ConfigPoint.Task> getTasks() {
		return tasks;
	}

	public TaskImpl addTask(String taskname, ESPK pk) {
		TaskImpl t = new TaskImpl(taskname, pk);
		tasks.add(t);
		return t;
	}

	public TaskImpl addTask(String taskname, Entity e) {
		return addTask(taskname, e.getPK());
	}

	public void addTask(String taskname, Entity e, boolean requiresUserConf) {
		TaskImpl t = addTask(taskname, e.getPK());
		t.setRequiresUserConf(requiresUserConf);
	}
}
