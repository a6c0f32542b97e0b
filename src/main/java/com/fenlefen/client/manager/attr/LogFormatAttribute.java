/*
 * A text attribute for a log format string that, after the base validation passes, rejects any
 * wildcard whose reference is not in LogMessagePayloadFilter.ignoredFieldNames, the same set
 * handed to the TextAttribute constructor.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.circuit.log.LogMessagePayloadFilter;
import com.fenlefen.el.Selector;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;

public class LogFormatAttribute extends TextAttribute {

    public LogFormatAttribute(Composite c) {
        super("format", c, LogMessagePayloadFilter.ignoredFieldNames);
    }

    @Override
    public boolean validateAttr() {
        if (!super.validateAttr())
            return false;

        // Null or empty text fails with the plain required error; a non-empty format with no
        // wildcards passes.
        String text = super.getText();
        if ((text != null) && (text.length() > 0)) {
            Selector wild = new Selector(text, Object.class);
            // every wildcard must name one of the known log fields
            Iterator iterator = wild.getWildcardRefs().iterator();
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                if (LogMessagePayloadFilter.ignoredFieldNames.contains(str))
                    continue;
                // The first unknown wildcard stops the loop and its name appears in the error.
                return showRequiredError("The wildcard '" + str + "' is invalid");
            }
           return true;
        }
        return showRequiredError();        
    }

    
}
