package com.fenlefen.client.manager.filter.file;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * A GUI element representing an interesting type of filter that can be entered
 * into the policy. Captures all the relevant information about the filter that
 * a wizard provides.
 */
public class SaveToFileGUIFilter extends DefaultGUIFilterAdapter {

    /**
     * Super constructor.
     */
    public SaveToFileGUIFilter() {
        // "savefile" is handed to the adapter as this filter's type key.
        super("savefile");
    }

    /**
     * Returns a new page each time, so each wizard gets its own widgets.
     */
    protected FenlefenPage getPage() {
        return new SaveToFileFilterPage();
    }
    
	/**
	 * The palette group is resolved from a resource key. The filter appears only under that group.
	 */
	public String[] getCategories() {
		return new String[] {getString("SAVE_FILE_GROUP_NAME")} ;
	}

	public String getTypeName() {
		return getString("SAVE_FILE_FILTER");
	}
}
