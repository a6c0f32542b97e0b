package com.fenlefen.client.manager.kps.store.rw;

/**
 * The Java types a key property store type property may have (the type combo of
 * kps_type_property_dialog.xml).
 */
public class KPSPropertyTypes {
	/**
	 * These are fully qualified java.lang class names, one per allowed type.
	 */
	public static final String[] PROPERTY_TYPES = { "java.lang.String", "java.lang.Integer", "java.lang.Long",
			"java.lang.Boolean", "java.lang.Double" };
}
