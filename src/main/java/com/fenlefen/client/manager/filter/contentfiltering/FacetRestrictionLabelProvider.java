/*
 * Supplies text, never images, for a three-column table whose rows are EntityTableEntry objects.
 * Column 1 reads "Path" only when the entity's type name is exactly PathFacetRestriction, and
 * "Query" for any other type. The listener and dispose hooks do nothing, and no property change
 * asks for a relabel.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.table.EntityTableEntry;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class FacetRestrictionLabelProvider implements ITableLabelProvider {	
	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object obj, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {	
	}	

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object obj, int col_index) {
		// A negative index returns empty text before the cast, so it needs no valid row object.
		if (col_index < 0) {
			return "";
		}
		// Any other element type throws ClassCastException here.
		EntityTableEntry entry = (EntityTableEntry) obj;
		boolean pathStyle = entry.getEntity().getType().getName().equals("PathFacetRestriction");
		switch (col_index) {
		case 0: // Parameter
			return entry.getValue("attribute");
		case 1: // Style
			return pathStyle ? "Path" : "Query";
		case 2: // Description
			return entry.getValue("desc");
		default:
			break;
		}
		return "";
	}
}
