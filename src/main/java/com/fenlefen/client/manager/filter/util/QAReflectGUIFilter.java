/*
 * Registers a filter type with identifier "reflect" in the utility group, using
 * QaReflectFilterPage as its page and setting its type name in the constructor.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class QAReflectGUIFilter extends DefaultGUIFilterAdapter
{
    public QAReflectGUIFilter() {
        super("reflect");
        // The same key is passed here and returned by getTypeName, so both give the same label.
        setTypename(___2("QA_REFLECT_FILTER"));
    }

    public String[] getCategories()
    {
        return new String[] { ___2("FILTER_GROUP_UTIL") };
    }

    protected FenlefenPage getPage()
    {
        // A fresh page instance is returned on each call.
        return new QaReflectFilterPage();
    }

    public String getTypeName()
    {
        return ___2("QA_REFLECT_FILTER");
    }
}
