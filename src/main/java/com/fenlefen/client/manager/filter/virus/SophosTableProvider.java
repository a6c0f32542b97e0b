/*
 * Displays table cells through the parent label provider, except that a column 2 value equal to
 * one of the SophosTypes codes is shown as that code's localized type name. For example, a cell
 * holding "3" shows the text loaded for CONFIG_TYPE_U32.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;

import java.util.Enumeration;

public class SophosTableProvider extends EntityTableLabelProvider 
{
	SophosTypes types = new SophosTypes();
	public SophosTableProvider(EntityChildrenTable table)
	{
		super(table);
	}
	
	public String getColumnText(Object element, int column_index)
	{
		if (column_index == 2)
		{
			String value = super.getColumnText(element, column_index);
			if( value != null && value.length() > 0 )
			{
				// The containsValue check skips the key scan when nothing matches. Null, empty and
				// unmatched values fall through to the parent text, which is fetched a second
				// time.
				if (types.containsValue(value) ){
					for (Enumeration keys = types.keys() ; keys.hasMoreElements() ;)
					{
						String key = (String)keys.nextElement();
						String val = (String) types.get(key);
						if (value.equals(val)){
							return key;
						}
					}
				}
			}
		}			
		return super.getColumnText(element, column_index);
	}
}
