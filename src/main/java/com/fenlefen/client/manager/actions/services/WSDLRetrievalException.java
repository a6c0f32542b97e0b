package com.fenlefen.client.manager.actions.services;

/**
 * This Exception is thrown when WSDL retrieval fails.
 */
public class WSDLRetrievalException extends Exception {
	private static final long serialVersionUID = -2502241333454122176L;
	
	private String wsdlUrl;
	private int timeoutSecs;
	private String reason;
	
	/**
	 * Constructor
	 * 
	 * @param wsdlUrl
	 * 				the URL from which the WSDL was to have been loaded
	 * @param timeoutSecs
	 * 				the amount of time that was given before the retrieval failed
	 * @param reason
	 * 				the reason for the failure
	 * @param cause
	 * 				the cause for the failure
	 */
	public WSDLRetrievalException(String wsdlUrl, int timeoutSecs, String reason, Throwable cause) {
		super(cause);
		
		this.wsdlUrl = wsdlUrl;
		this.timeoutSecs = timeoutSecs;
		this.reason = reason;
	}
	
	/**
	 * Accessor for the reason for the retrieval failure.
	 * 
	 * @return
	 * 			the reason for the retrieval failure
	 */
	public String getReason() {
		return reason;
	}
	
	/**
	 * Accessor for the the URL from which the WSDL was to have been loaded
	 * 
	 * @return
	 * 			the URL from which the WSDL was to have been loaded
	 */
	public String getWsdlUrl() {
		return wsdlUrl;
	}
	
	/**
	 * Accessor for the the amount of time that was given before the retrieval failed
	 * 
	 * @return
	 * 			the the amount of time that was given before the retrieval failed
	 */
	public int getTimeoutSecs() {
		return timeoutSecs;
	}
}
