package com.fenlefen.wsdl;

import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;

public class WSDLUtils {

	/**
	 * The first element of the list that is an instance of c, or null.
	 */
	public static ExtensibilityElement getExtensiblityElement(List list, Class c) {
		// A null list gives null. With several matches, the list order decides which one is
		// returned.
		if (list == null)
			return null;
		for (Object o : list) {
			if (c.isInstance(o))
				return (ExtensibilityElement) o;
		}
		return null;
	}
}
