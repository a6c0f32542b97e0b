/*
 * Registers the "attributes" filter type in the utility group with SetAttributeFilterPage as its
 * page. Before the set of unresolved properties is stored, any entry whose name is the start of a
 * known KPS property name is removed.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.util.PropDef;

import java.util.Set;

public class SetAttributeGUIFilter extends DefaultGUIFilterAdapter 
{

    public SetAttributeGUIFilter() 
    {
        // No type name is set here; getTypeName supplies the label.
        super("attributes");
    }

    public String[] getCategories()
    {
        return new String[] { ___2("FILTER_GROUP_UTIL") };
    }
    
    protected FenlefenPage getPage()
    {
        // A new page is returned on each call.
        return new SetAttributeFilterPage();
    }

    public String getTypeName()
    {
        return ___2("SET_ATTRIBUTE_PAGE");
    }
    
    /**
     * Overrides the base setter so that the stored set is the filtered copy from
     * FilterUtils.resolveKPSProperties, never the caller's set itself.
     */
    public void setUnresolvedProperties(Set<PropDef> req){
        //leave out KPS properties, which do not need to be defined
        Set<PropDef> kpsResolvedProps = FilterUtils.resolveKPSProperties(req);
        super.setUnresolvedProperties(kpsResolvedProps);
    }

}
