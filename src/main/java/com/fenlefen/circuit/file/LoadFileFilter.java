package com.fenlefen.circuit.file;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Reads the file its fileName field names into the message body.
 */
public class LoadFileFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is generated, not required: the file contents become the body, so no body need
        // exist beforehand.
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.file.LoadFileGUIFilter");
    }
}
