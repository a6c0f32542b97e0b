/*
 * Wraps a query TableViewer as a screen attribute named "Query". initialize accepts any value
 * without changing the table, and the current value is always an empty string. hasValue is true
 * only when the table has at least one row, so a required check passes or fails on the row count.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.es.Value;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

@SuppressWarnings("serial")
public class DBTableAttribute extends ScreenAttributeBase implements DBConstants
{
	Table table = null;
	TableViewer viewer = null;
	
	public DBTableAttribute(TableViewer viewer) 
	{
		super(QUERY_ENTITY);
		this.viewer = viewer;
		table = viewer.getTable();	
	}
	
	@Override
	public boolean initialize(Value value) 
	{	return true; }

	@Override
	public Control getControl() 
	{	return table; }
	
	public TableViewer getTableViewer() 
	{	return viewer; }

	@Override
	public Value getCurrentValue() 
	{	return new Value(""); }

	@Override
	public boolean hasValue() 
	{
		int count = table.getItemCount();
		if( count <= 0 )
			return false;
		return true;
	}
	
}
