/*
 * Callback interface with one no-argument notification method.
 */
package com.fenlefen.client.manager;

public interface UpdateListener
{
    
	public void updated();

}
