/*
 * Supplies text for a three-column table of TableEntry rows: attribute name, match type and
 * expression. The listener and dispose methods do nothing, and no column has an image.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.table.TableEntry;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class CompareAttributeTableProvider implements ITableLabelProvider {

	@Override
	public void addListener(ILabelProviderListener listener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {

	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Column 1 maps the stored enum name through the page's static map. It returns null if no
		// CompareAttributeFilterPage has been built yet or the name is unknown. Any index outside
		// 0 to 2 returns an empty string.
		if (columnIndex >= 0) {
			TableEntry entry = (TableEntry) element;
			switch (columnIndex) {
			case 0:
				return entry.getValue("attrName");
			case 1:
				return CompareAttributeFilterPage.matchTypesEnumToI18N.get(entry.getValue("matchType"));
			case 2:
				return entry.getValue("expression");
			}
		}
		return "";
	}

}
