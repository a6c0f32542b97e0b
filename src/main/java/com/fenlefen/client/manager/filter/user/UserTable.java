/*
 * Creates user tables only through two static factories. One wraps a plain TableViewer and the
 * other wraps a checkbox list viewer. Each then links the viewer to a new UserTable and runs the
 * inherited init with the column ids and the modify flag. The private constructor means callers
 * cannot build a table without init.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.table.EntityChildrenTable;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;

public class UserTable extends EntityChildrenTable implements UserConstants
{
	
	public static UserTable newUserTable (Composite parent, int style, Manager manager, String[] columnIds, boolean canModify)
	{
		TableViewer table_viewer = new TableViewer(parent, style);
		UserTable table = new UserTable(manager, table_viewer);
		init(table_viewer, table, columnIds, canModify);
		return table;
	}

	
	public static UserTable newCheckedUserList (Composite parent, 
		                                  int style, 
		                                  Manager manager, 
							   			  String[] columnIds, 
							   			  boolean canModify)
	{
		TableViewer table_viewer = CheckboxTableViewer.newCheckList (parent, style);
		UserTable table = new UserTable(manager, table_viewer);
		init(table_viewer, table, columnIds, canModify);
		return table;

	}
	
	private UserTable (Manager manager, TableViewer t )
	{
		super(manager, t );
	}
	
}
