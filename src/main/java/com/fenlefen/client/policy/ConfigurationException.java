package com.fenlefen.client.policy;

/**
 * Raised while generating filters from a policy when an assertion cannot be configured; the
 * handler that failed is kept when known.
 */
public class ConfigurationException extends Exception {

	/**
	 * One shared instance; its stack trace is filled in when this class is initialized, not where
	 * it is thrown.
	 */
	public static final ConfigurationException NOT_SUPPORTED = new ConfigurationException("The policy uses a construct that is not supported");

	private Object handler;

	public ConfigurationException(String msg) {
		super(msg);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}

	public ConfigurationException(String msg, Throwable cause, Object handler) {
		super(msg, cause);
		this.handler = handler;
	}
}
