/*
 * Label provider that shows the shared "single_user" image in the first column only and no image
 * in any other column.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;

import org.eclipse.swt.graphics.Image;

public class UserTableProvider extends EntityTableLabelProvider
{

	public UserTableProvider(EntityChildrenTable t)
	{
		super(t);
	}

	public Image getColumnImage(Object element, int column_index)
	{
		switch (column_index)
		{
			case 0:
				return Images.getImageRegistry().get("single_user");
		}

		return null;
	}	
}
