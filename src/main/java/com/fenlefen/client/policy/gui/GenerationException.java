/*
 * Checked failure raised by policy generation, optionally wrapping the underlying cause.
 */
package com.fenlefen.client.policy.gui;

public class GenerationException extends Exception {
	public GenerationException(String msg){
		super(msg);
	}
	public GenerationException(String msg, Exception cause){
		super(msg, cause);
	}
}
