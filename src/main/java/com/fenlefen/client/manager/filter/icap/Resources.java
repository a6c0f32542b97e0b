/*
 * Localized message holder for the ICAP filter screens, built on Eclipse NLS. The static block
 * loads the resources bundle and fills each public static String field whose name matches a key in
 * it. ICAPHeaders and ICAPServerDialog fill in the header name, value and duplicate messages with
 * NLS.bind.
 */
package com.fenlefen.client.manager.filter.icap;

import org.eclipse.osgi.util.NLS;

public class Resources extends NLS {

	/**
	 * Base name of the properties bundle, written like a class name.
	 */
	private static final String BUNDLE_NAME = "com.fenlefen.client.manager.filter.icap.resources"; //$NON-NLS-1$

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Resources() {
		// Do not instantiate
	}

	/**
	 * These fields are filled by name, so renaming one means renaming its key in the bundle as
	 * well.
	 */
	public static String FILTER_GROUP_CONTENT_FILTERING;
	public static String NAME_LABEL;
	public static String ICAP_TYPENAME;
	public static String ICAP_PAGE_TITLE;
	public static String ICAP_PAGE_DESC;
	public static String SERVER_LABEL;
	public static String CHOOSE_ICAP_SERVER_TITLE;
	public static String ICAP_SERVER_DIALOG_TITLE;
	public static String ICAP_SERVER_LABEL;
	public static String ICAP_HOST_LABEL;
	public static String ICAP_PORT_LABEL;
	public static String ICAP_SERVICES_LABEL;
	public static String ICAP_SECURITY_LABEL;
	public static String ICAP_REQUEST_SERVICE_LABEL;
	public static String ICAP_RESPONSE_SERVICE_LABEL;
	public static String ICAP_OPTIONS_SERVICE_LABEL;
	public static String ICAP_MODE_LABEL;
	public static String ICAP_REQMOD_LABEL;
	public static String ICAP_RESPMOD_LABEL;
	public static String ICAP_SSL_MESSAGE_LABEL;
	public static String ICAP_SECURITY_TRUSTED_CERTIFICATES_LABEL;
	public static String ICAP_SECURITY_CLIENT_SSL_AUTH_LABEL;
	public static String ICAP_SECURITY_ADVANCED_LABEL;
	public static String CA_CERTS_LABEL;
	public static String SSL_CERTIFICATES_LABEL;
	public static String ADVANCED_SETTINGS_GROUP_NAME;
	public static String CIPHER_LABEL;
	public static String ICAP_ADVANCED_LABEL;
	public static String ICAP_ADVANCED_SETTINGS_LABEL;
	public static String ICAP_HEADER_TITLE;
	public static String ICAP_HEADER_NAME_COLUMN;
	public static String ICAP_HEADER_VALUE_COLUMN;
	public static String ICAP_HEADERS_LABEL;
	public static String ICAP_DELETE_SELECTED_HEADER_CONFIRM;
	public static String ICAP_HEADER_NAME_DUPLICATED;
	public static String ICAP_HEADER_NAME_ERROR;
	public static String ICAP_HEADER_VALUE_ERROR;

	static {
		// Runs once when the class is initialized, before any field can be read from outside.
		NLS.initializeMessages(BUNDLE_NAME, Resources.class);
	}
}
