/*
 * Registers the load-file filter type under the "loadfile" id. Each getPage call creates a new
 * LoadFileFilterPage. The category and type name come from resource strings.
 */
package com.fenlefen.client.manager.filter.file;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class LoadFileGUIFilter extends DefaultGUIFilterAdapter {


    public LoadFileGUIFilter() {
        super("loadfile");
    }

    protected FenlefenPage getPage() {
        return new LoadFileFilterPage();
    }

	public String[] getCategories() {
		return new String[] {getString("LOAD_FILE_GROUP_NAME")} ;
	}

	public String getTypeName() {
		return getString("LOAD_FILE_FILTER");
	}
}
