/*
 * Looks up the user-visible text for context labels by key; the public constants are those keys,
 * each equal to its own name. Two sources are kept apart: getResource and getFormattedResource go
 * through a ResourceBase built from this class, while getBundleString and getFormattedBundleString
 * read a named ResourceBundle loaded once in a static block. The unformatted lookups and the
 * formatted bundle lookup fall back to returning the key itself when a value is missing, and log
 * the gap. getFormattedResource has no such fallback.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ContextLabelResources {
	public static final String CONTEXT_USAGE = "CONTEXT_USAGE";
	public static final String CONTEXT_FIREWALL_USAGE= "CONTEXT_FIREWALL_USAGE";
	public static final String CONTEXT_FIREWALL_DEFAULT_USAGE= "CONTEXT_FIREWALL_DEFAULT_USAGE";
	public static final String CONTEXT_DELEGATE_USAGE = "CONTEXT_DELEGATE_USAGE";
	public static final String CONTEXT_DELEGATE_PER_BODY_USAGE = "CONTEXT_DELEGATE_PER_BODY_USAGE";
	public static final String CONTEXT_WSFILTER_USAGE = "CONTEXT_WSFILTER_USAGE";
	public static final String CONTEXT_TRANSPORT_JMS_USAGE="CONTEXT_TRANSPORT_JMS_USAGE";
	public static final String CONTEXT_TRANSPORT_USAGE="CONTEXT_TRANSPORT_USAGE";
	
	public static final String CONTEXT_SHOW_ITEM = "CONTEXT_SHOW_ITEM";
	public static final String CONTEXT_SMTP_HELO_USAGE = "CONTEXT_SMTP_HELO_USAGE";
	public static final String CONTEXT_SMTP_AUTH_USAGE = "CONTEXT_SMTP_AUTH_USAGE";
	public static final String CONTEXT_SMTP_DATA_USAGE = "CONTEXT_SMTP_DATA_USAGE";
	public static final String CONTEXT_SMTP_MAIL_USAGE = "CONTEXT_SMTP_MAIL_USAGE";
	public static final String CONTEXT_SMTP_RCPT_USAGE = "CONTEXT_SMTP_RCPT_USAGE";
	public static final String CONTEXT_WEB_SERVICE_PLUGIN_USAGE = "CONTEXT_WEB_SERVICE_PLUGIN_USAGE";
	public static final String CONTEXT_POPCLIENT_USAGE = "CONTEXT_POPCLIENT_USAGE";
	public static final String CONTEXT_REFERENCE_PROPERTY = "CONTEXT_REFERENCE_PROPERTY";
	public static final String CONTEXT_SWITCH_FILTER_USAGE = "CONTEXT_SWITCH_FILTER_USAGE";
	public static final String CONTEXT_FILE_TRANSFER_USAGE = "CONTEXT_FILE_TRANSFER_USAGE";
	public static final String CONTEXT_FTP_POLLER_USAGE = "CONTEXT_FTP_POLLER_USAGE";
	public static final String CONTEXT_APIMETHOD_USAGE = "CONTEXT_APIMETHOD_USAGE";
	public static final String CONTEXT_PORTAL_ALERT = "CONTEXT_PORTAL_ALERT";

	
	/**
	 * Built per instance from this object's class; ContextLabelProvider keeps one shared instance.
	 */
	ResourceBase resourceBase = new ResourceBase(this.getClass());

	private static final String resourceName = "com.fenlefen.client.manager.filter.circuit.resources";
	private static ResourceBundle resources;

	static {
		try {	
			// Loaded once, when the class initialises. If loading fails, the error is logged and
			// resources is left unassigned.
			resources = ResourceBundle.getBundle(resourceName);	
		}catch (Exception exp) {
			Trace.error(resourceName + " not found");
			Trace.error(exp);	
		}
	}

	public String getResource(String id) {
		String value;
		try {
			value = resourceBase.getResourceString(id);
		} catch (Exception e) {
			// Any lookup failure returns the key itself, so a missing entry appears as its tag
			// instead of stopping the label.
			value = id;		
			com.fenlefen.trace.Trace.error("no resource for tag " + id + 
					": " + e.getMessage());
		}
		return value;
	}

	public String getFormattedResource(String key,Object ... args) {
		// Exceptions from this lookup are not caught, so they pass up through the providers'
		// getLabel.
		return resourceBase.getResourceString(key, args);

	}

	public String getBundleString(String tag) {
		String value;
		try {
			value =  resources.getString(tag);
		} catch (MissingResourceException e) {
			value = tag;
			Trace.error(tag+" has not been added to the global wizard" +
					" resources");
		}
		return value;
	}

	public String getFormattedBundleString(String key,Object []objects) {
		try {
			String res = resources.getString(key);
			return ResourceBase.format(res,objects);
		} catch (MissingResourceException e) {
			Trace.error(key+" has not been added to the global wizard" +
					" resources");
		}
		// Reached only when the key is missing; the raw key is returned without the arguments
		// applied.
		return key;
	}
}
