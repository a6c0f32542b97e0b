/*
 * Immutable value, created only inside its package, that pairs an operation name and SOAP version
 * with the serialised sample request; toString gives the display label.
 */
package com.fenlefen.xsd.generate;

/**
 * A sample request message of one operation.
 */
public class OperationInfo {

	private final String name;
	private final String soapVersion;
	private final String message;

	OperationInfo(String name, String soapVersion, String message) {
		this.name = name;
		this.soapVersion = soapVersion;
		this.message = message;
	}

	/**
	 * "1.1" or "1.2".
	 */
	public String getSoapVersion() {
		return soapVersion;
	}

	public String getMessageAsString() {
		return message;
	}

	public String toString() {
		return name + " (SOAP " + soapVersion + ")";
	}
}
