package com.fenlefen.xsd;

/**
 * An XML schema (standalone or embedded in a WSDL) that does not compile.
 */
public class SchemaLoadException extends Exception {

	/**
	 * Used as the cause when the schemas embedded in a WSDL do not compile.
	 */
	public SchemaLoadException(String msg) {
		super(msg);
	}

	public SchemaLoadException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
