/*
 * Looks up user-visible text in the "com.fenlefen.client.manager.global" resource bundle, which is
 * loaded once when the class initialises. The text is available through the lookup methods and
 * through constants computed at load time. A missing key falls back to the key itself, so a gap in
 * the bundle shows the raw key instead of failing. The constants are filled in by calling get
 * during static initialisation, which relies on the static block having loaded the bundle first.
 */
package com.fenlefen.client.manager;

import com.fenlefen.trace.Trace;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class GlobalResources {

	/**
	 * Base name passed to ResourceBundle.getBundle, which resolves it on the classpath for the
	 * default locale.
	 */
	private static String RESOURCES = "com.fenlefen.client.manager.global";
	private static ResourceBundle resources;
	
	static {
		// If loading fails, the error is only traced and resources stays null. This block must
		// stay above the constant declarations, because Java runs static initialisers in text
		// order and every constant below calls get.
		try {
			resources = ResourceBundle.getBundle(RESOURCES);
		}
		catch (Exception exp) {
			Trace.error(RESOURCES + " not found");
			Trace.error(exp);
		}
	}
	
	/**
	 * Returns the bundle value for key, or the key itself when the bundle has no such entry
	 * (MissingResourceException); other exceptions are not caught here.
	 */
	public static String get(String key) {
		try {
			return resources.getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}
	
	/**
	 * Looks up key and substitutes params with MessageFormat; for example, the pattern "{0} on
	 * {1}" with {"web", "h1"} gives "web on h1". Any exception, including a missing key or a
	 * malformed pattern, makes it return the bare key.
	 */
	public static String get(String key, Object[] params) {
		try {
			String text = resources.getString(key);
			return MessageFormat.format(text, params);
		}
		catch (Exception e) {
			return key;
		}
	}
	
	// BUTTON LABELS
	//--------------
	public static final String BUTTON_YES = get("BUTTON_YES");
	/**
	 * Each constant holds text resolved once at class load, so later changes to the bundle do not
	 * reach it, and an absent entry leaves the constant equal to its own key name.
	 */
	public static final String BUTTON_NO = get("BUTTON_NO");
	public static final String BUTTON_OK = get("BUTTON_OK");
	public static final String BUTTON_SELECT = get("BUTTON_SELECT");
	public static final String BUTTON_SAVE = get("BUTTON_SAVE");
	public static final String BUTTON_LOAD = get("BUTTON_LOAD");	
	public static final String BUTTON_REMOVE = get("BUTTON_REMOVE");
	public static final String BUTTON_REMOVE_WITH_ARROW = get("BUTTON_REMOVE_WITH_ARROW");
	public static final String BUTTON_EDIT = get("BUTTON_EDIT");
	public static final String BUTTON_CANCEL = get("BUTTON_CANCEL");	
	public static final String BUTTON_FINISH = get("BUTTON_FINISH");	
	public static final String BUTTON_CONFIRM = get("BUTTON_CONFIRM");	
	public static final String BUTTON_PREVIOUS = get("BUTTON_PREVIOUS");	
	public static final String BUTTON_NEXT = get("BUTTON_NEXT");
	public static final String BUTTON_BROWSE = get("BUTTON_BROWSE");
	public static final String BUTTON_CHOOSE = get("BUTTON_CHOOSE");
	public static final String BUTTON_EXIT = get("BUTTON_EXIT");
    public static final String BUTTON_DELETE = get("BUTTON_DELETE");
    public static final String BUTTON_UPDATE = get("BUTTON_UPDATE");
	public static final String BUTTON_HELP = get("BUTTON_HELP");
	public static final String BUTTON_ADD = get("BUTTON_ADD");
	public static final String BUTTON_ADD_WITH_ARROW = get("BUTTON_ADD_WITH_ARROW");
    public static final String BUTTON_VIEW = get("BUTTON_VIEW");
    public static final String BUTTON_ADDEDIT= get("BUTTON_ADDEDIT"); 
    public static final String BUTTON_CLOSE = get("BUTTON_CLOSE"); 
    public static final String BUTTON_CONFIGURE = get("BUTTON_CONFIGURE"); 
    public static final String BUTTON_ADVANCED = get("BUTTON_ADVANCED"); 
    public static final String BUTTON_ENABLED = get("BUTTON_ENABLED"); 
    public static final String BUTTON_CLEAR = get("BUTTON_CLEAR"); 
    public static final String BUTTON_UP = get("BUTTON_UP");
    public static final String BUTTON_DOWN = get("BUTTON_DOWN");
    public static final String BUTTON_SEARCH = get("BUTTON_SEARCH");
    public static final String BUTTON_CHECK_ALL = get("BUTTON_CHECK_ALL");
    public static final String BUTTON_CHECK_NONE = get("BUTTON_CHECK_NONE");
    
    // ERROR MESSAGES
    //---------------
    public static final String UNABLE_TO_LOAD_ERROR_TITLE = get("UNABLE_TO_LOAD_ERROR_TITLE");
    public static final String UNABLE_TO_LOAD_ERROR = get("UNABLE_TO_LOAD_ERROR");
    
	// FIELD LABELS
	//-------------
    public static final String LABEL_NAME = get("LABEL_NAME");
    public static final String LABEL_SELECTOR = get("LABEL_SELECTOR");
    public static final String LABEL_USER_NAME = get("LABEL_USER_NAME");
    public static final String LABEL_PASSWORD = get("LABEL_PASSWORD");
    public static final String LABEL_FILTERING = get("LABEL_FILTERING");

    // MESSAGE BOX TITLES
    //-------------------
    public static final String ERROR_TITLE = get("ERROR_TITLE");
    public static final String INFORMATION_TITLE = get("INFORMATION_TITLE");
    public static final String CONFIGURATION_ERROR_TITLE = get("CONFIGURATION_ERROR_TITLE");
      
    // MISC
    //-----
	public static final String TOOLTIP_REQUIRES = get("TOOLTIP_REQUIRES");
	public static final String TOOLTIP_GENERATES = get("TOOLTIP_GENERATES");
	public static final String TOOLTIP_CONSUMES = get("TOOLTIP_CONSUMES");
    public static final String CONFIRM_DELETE_TITLE = get("CONFIRM_DELETE_TITLE");
    public static final String UNEXPECTED_ERROR = get("UNEXPECTED_ERROR");
	
}
