/*
 * Supplies cell text for the rows of an EntityChildrenTable. Each column index is mapped to the
 * viewer's column property at that position, and the row's TableEntry is asked for its value under
 * that name. No images are given, listeners are ignored, and isLabelProperty is always false. The
 * column properties are read from the viewer on every call, so they must be set before any row is
 * labelled.
 */
package com.fenlefen.client.manager.table;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Provides the labels for the EntityTable instances.
 */
public class EntityTableLabelProvider implements ITableLabelProvider
{
	
	/**
	 * Read from the table at construction, so the table must already have its viewer when this
	 * provider is built.
	 */
	private TableViewer tableViewer;
	
	public EntityTableLabelProvider(EntityChildrenTable ect)
	{
		tableViewer = ect.getTableViewer();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int column_index)
	{
		// A negative index gives "", while an index past the end of the column properties makes
		// getColumnName throw.
		if(column_index>=0) 
		{
			// The element must be a TableEntry. With properties {"name","type"}, index 1 asks the
			// entry for "type".
			TableEntry entry = (TableEntry)element;
			String lookUp=getColumnName(column_index);
			return(entry.getValue(lookUp));
		} 
		else
		{
			return "";
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#dispose()
	 */
	public void dispose() 
	{
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object obj, String s) 
	{
		// Because this is false, a property change never relabels a row by itself; the viewer has
		// to be refreshed.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) 
	{
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int column_index) 
	{
		return null;
	}
	
	public String getColumnName(int index)
	{
		List columns=Arrays.asList(tableViewer.getColumnProperties());
		// A positional lookup that throws IndexOutOfBoundsException once index reaches the number
		// of properties.
		return((String)columns.get(index));
	}
}
