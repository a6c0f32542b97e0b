package com.fenlefen.client.manager.commands;

/**
 * An exception indicating that a command failed to execute/undo/redo
 */
public class CommandFailureException extends RuntimeException {
	/**
	 * Unchecked, so command execute and undo can fail without declaring it.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructs a new exeption with the specified detail message
	 */
	public CommandFailureException(String msg){
		super(msg);
	}
	/**
	 * Constucts a new exception with the specified cause
	 */
	public CommandFailureException(Throwable cause){
		super(cause);
	}
	/**
	 * Construts a new exception with the specified message and cause
	 */
	public CommandFailureException(String msg, Throwable cause){
		super(msg,cause);
	}
}
