package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource string helper for the attribute authentication filter.
 */
public class AttributeAuthnHelper {

	/**
	 * Never assigned here, so both __ methods rely on it being set elsewhere before they are
	 * called.
	 */
	private static ResourceBundle resources;

	/**
	 * A helper object for creating messages and so on from resource strings.
	 */
	ResourceBase resourceBase = new ResourceBase(getClass());
	
	public String[] credentialFormatTypes = null;

	/**
	 * Creates a new AttributeAuthnHelper object.
	 */
	public AttributeAuthnHelper() {
		
		// The display names here are the same keys that AttributeAuthnPage maps to the stored
		// values Username and X509DName.
		credentialFormatTypes = new String[] {
				___2("USERNAME"), ___2("X509_DNAME")};

	}

	/**
	 * ___2 to ___5 differ only in how many substitution arguments they pass to the resource
	 * string.
	 */
	public String ___2(String key) {
		return resourceBase.getResourceString(key);
	}
	
	public String ___3(String key, Object o) {
		return resourceBase.getResourceString( key, new Object[]{ o } );
	}
	
	public String ___4(String key, Object o1, Object o2) {
		return resourceBase.getResourceString( key, new Object[]{ o1, o2 } );
	}
	
	public String ___5(String key, Object o1, Object o2, Object o3) {
		return resourceBase.getResourceString( key, new Object[]{ o1, o2, o3 } );
	}

	/**
	 * Get a resource string from the application's default resource bundle.
	 *
	 * @param key The key of the resource to be retrieved from the default
	 *            resource bundle.
	 *
	 * @return The retrieved resource string.
	 */
	public String __(String key) {
		try {		
			return resources.getString(key);
		} catch (MissingResourceException e) {
			Trace.error(key+" has not been added to the global wizard"+
							" resources");
			// A missing key is traced and the key itself is returned, so the UI shows the raw key
			// instead of failing.
			return key;
		}
	}

	/**
	 * Get a resource string from the application's default resource bundle
	 * with substitution parameters.
	 *
	 * @param key     The key of the resource to be returned.
	 * @param objects The objects to be substituted into the resource string.
	 *
	 * @return The retrieved resource string.
	 */
	public String __(String key, Object[]objects) {
		try {
			String result = resources.getString(key);
			return ResourceBase.format(result,objects);
		} catch (MissingResourceException e) {
			Trace.error(key + " has not been added to the global wizard"+
							" resources");
			return key;
		}
	}

}
