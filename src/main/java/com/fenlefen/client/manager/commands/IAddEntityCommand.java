package com.fenlefen.client.manager.commands;

import com.fenlefen.es.Entity;

/**
 * Implemented by commands that add an entity, giving access to that entity.
 * 
 */
public abstract interface IAddEntityCommand
{
	/**
	 * Gives access to the entity that the command adds.
	 */
	public abstract Entity getEntity();
}
