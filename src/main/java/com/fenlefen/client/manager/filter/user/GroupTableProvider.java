/*
 * Labels the groups table, keeping the inherited column text and placing the registered
 * "group_tab" image in the first column only; other columns get no image.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;

import org.eclipse.swt.graphics.Image;

public class GroupTableProvider extends EntityTableLabelProvider
{
	public GroupTableProvider ( EntityChildrenTable tableViewer )
	{
		super ( tableViewer );
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage( Object element, int column_index )
	{
		if ( column_index != 0 )
			return null;
		
		return Images.getImageRegistry().get( "group_tab" );
	}
}
