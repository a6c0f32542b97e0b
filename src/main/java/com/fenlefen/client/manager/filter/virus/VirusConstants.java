/*
 * Holds shared string constants for virus-check filters: the entity type names, the field names
 * stored on those entities, the "1"/"0" encoding of flags, and resource tag keys, each equal to
 * its own constant name.
 */
package com.fenlefen.client.manager.filter.virus;

public interface VirusConstants 
{
	/**
	 * These are entity type identifiers, so they must match the stored entity definitions exactly.
	 */
	public static final String MCAFEE_ENTITY = "McAfeeVirusCheck";
	public static final String CLAMAV_ENTITY = "ClamAVVirusCheck";

	/**
	 * These are keys of the fields stored on a virus-check entity. Changing one breaks reading and
	 * writing of existing configuration.
	 */
	public static final String NAME_FIELD = "name";
	public static final String DECOMP_ARCHIVE_FIELD = "decompArchives";
	public static final String DECOMP_EXE_FIELD = "decompExes";
	public static final String FAIL_ANY_MACROS_FIELD = "failAnyMacros";
	public static final String HPROGRAM_FIELD = "heuristicProgramAnalysis";
	public static final String HMACRO_FIELD = "heusristicMacroAnalysis";
	public static final String SCAN_EMBED_FIELD = "scanEmbedded";
	public static final String SCAN_TEST_FIELD = "scanTests";
	public static final String SCAN_TYPE_FIELD = "scanType";
	public static final String CLEAN_TYPE_FIELD = "cleanType";
	public static final String CLAMD_HOST_FIELD = "clamdHost";
	public static final String CLAMD_PORT_FIELD = "clamdPort";

	/**
	 * Flag fields such as decompArchives hold these strings rather than Java booleans.
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";

	/**
	 * From here on, every value is a resource tag that is resolved to display text elsewhere.
	 */
	public static final String FILTER_GROUP_VIRUS = "FILTER_GROUP_VIRUS";
	/********** NAME ***************/
	public static final String NAME_LABEL = "NAME_LABEL";
	public static final String NAME_DISPLAY_NAME = "NAME_DISPLAY_NAME";

	public static final String MCAFEE_PALETTE_NAME = "MCAFEE_PALETTE_NAME";
	public static final String MCAFEE_TITLE = "MCAFEE_TITLE";
	public static final String MCAFEE_DESCRIPTION = "MCAFEE_DESCRIPTION";

	public static final String CLAMAV_PALETTE_NAME = "CLAMAV_PALETTE_NAME";
	public static final String CLAMAV_TITLE = "CLAMAV_TITLE";
	public static final String CLAMAV_DESCRIPTION = "CLAMAV_DESCRIPTION";

	public static final String SCAN_TYPE_LABEL = "SCAN_TYPE_LABEL";
	/**
	 * These are the four selectable scan type options. The custom option goes with the custom scan
	 * group and its per-feature flags.
	 */
	public static final String SCAN_TYPE_FAST = "SCAN_TYPE_FAST";
	public static final String SCAN_TYPE_NORMAL = "SCAN_TYPE_NORMAL";
	public static final String SCAN_TYPE_MULTIPASS = "SCAN_TYPE_MULTIPASS";
	public static final String SCAN_TYPE_CUSTOM = "SCAN_TYPE_CUSTOM";
	public static final String CUSTOM_SCAN_GROUP_LABEL = "CUSTOM_SCAN_GROUP_LABEL";
	public static final String DECOMP_ARCHIVE_LABEL = "DECOMP_ARCHIVE_LABEL";
	public static final String DECOMP_EXE_LABEL = "DECOMP_EXE_LABEL";
	public static final String FAIL_ANY_MACROS_LABEL = "FAIL_ANY_MACROS_LABEL";
	public static final String HPROGRAM_LABEL = "HPROGRAM_LABEL";
	public static final String HMACRO_LABEL = "HMACRO_LABEL";
	public static final String SCAN_EMBED_LABEL = "SCAN_EMBED_LABEL";
	public static final String SCAN_TEST_LABEL = "SCAN_TEST_LABEL";
	public static final String CLEAN_TYPE_LABEL = "CLEAN_TYPE_LABEL";
	/**
	 * These are the three selectable clean type options.
	 */
	public static final String CLEAN_TYPE_NONE = "CLEAN_TYPE_NONE";
	public static final String CLEAN_TYPE_ATTEMPT = "CLEAN_TYPE_ATTEMPT";
	public static final String CLEAN_TYPE_REMOVE = "CLEAN_TYPE_REMOVE";

	/**
	 * These are the labels for the host and port fields of the ClamAV daemon connection.
	 */
	public static final String CLAMD_HOST_LABEL = "CLAMD_HOST_LABEL";
	public static final String CLAMD_PORT_LABEL = "CLAMD_PORT_LABEL";
}
