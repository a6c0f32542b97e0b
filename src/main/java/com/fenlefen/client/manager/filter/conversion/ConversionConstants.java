/*
 * Holds the string constants shared by the conversion filter classes that implement this
 * interface: entity type names, field names of stored attributes, flag values and keys passed to
 * ___2. Implementing the interface lets those classes use the names without a prefix.
 */
package com.fenlefen.client.manager.filter.conversion;

public interface ConversionConstants
{
   // Constants for the Java code
   String STYLESHEET_CONVERT_ENTITY = "StylesheetFilter";
   /**
    * Values up to FALSE name stored entity types and fields; changing one changes which stored
    * field a page reads or writes.
    */
   String NAME_FIELD = "name";
   /**
    * Used by ChangeMessagePage for its content-type field.
    */
   String CONTENT_TYPE_FIELD = "outputContentType";
   String STYLESHEET_FIELD = "stylesheetURL";
   String STYLESHEET_ENTITY = "Stylesheet";
   String URL_FIELD = "URL";
   String CONTENTS_FIELD = "contents";
   String STYLESHEET_GROUP_ENTITY = "StylesheetGroup";
   /**
    * Flags are kept as strings, with "1" standing for true and "0" for false.
    */
   String TRUE = "1";
   String FALSE = "0";

   // Constants for the localized strings in the catalogs
   String FILTER_GROUP_CONVERSION = "FILTER_GROUP_CONVERSION";

   String NAME_LABEL = "NAME_LABEL";
   String NAME_DISPLAY_NAME = "NAME_DISPLAY_NAME";

   String STYLESHEET_CONVERT_PALETTE_NAME = "STYLESHEET_CONVERT_PALETTE_NAME";
   String STYLESHEET_CONVERT_TITLE = "STYLESHEET_CONVERT_TITLE";
   String STYLESHEET_CONVERT_DESCRIPTION = "STYLESHEET_CONVERT_DESCRIPTION";
   String BROWSE_TO_STYLESHEET_TIP = "BROWSE_TO_STYLESHEET_TIP";
   String BROWSE_STYLESHEET_FILE = "BROWSE_STYLESHEET_FILE";
   
   String ERROR_LOADING_STYLESHEET_FILE = "ERROR_LOADING_STYLESHEET_FILE";
   String ERROR_LOADING_STYLESHEET_FILE_TITLE = "ERROR_LOADING_STYLESHEET_FILE_TITLE";
   
   String STYLESHEET_BORDER = "STYLESHEET_BORDER";

   String PROCESS_RESPONSE_LABEL = "PROCESS_RESPONSE_LABEL";
   String CONTENT_TYPE_LABEL="CONTENT_TYPE_LABEL";
   String CONTENT_TYPE_DISPLAY_NAME="CONTENT_TYPE_DISPLAY_NAME";
   String STYLESHEET_LABEL = "STYLESHEET_LABEL";
   String STYLESHEET_DISPLAY_NAME = "STYLESHEET_DISPLAY_NAME";
}
