/*
 * Registers the "eval_expression" filter type with EvalPage as its configuration page; it reports
 * no categories.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SelectorEvalFilter extends DefaultGUIFilterAdapter 
{

    public SelectorEvalFilter() 
    {        
        super("eval_expression");
        // The type name set here uses a different key from the one getTypeName returns.
        setTypename(___2("EVAL_SELECTOR_FILTER"));
    }

    public String[] getCategories()
    {    	
        // An empty array puts this filter in no palette group.
        return new String[]{};
    }

    protected FenlefenPage getPage()
    {
    	// A new page is returned on each call.
    	return new EvalPage();
    }

	public String getTypeName() 
	{
		return ___2("EVAL_FILTER");
	}
	
}
