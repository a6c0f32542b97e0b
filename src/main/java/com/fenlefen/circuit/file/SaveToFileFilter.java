package com.fenlefen.circuit.file;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Writes the message body to a file (fields directory, fileName, maxFiles, includeHeaders).
 */
public class SaveToFileFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is required because it is what gets written. This filter declares no generated
        // properties.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.file.SaveToFileGUIFilter");
    }
}
