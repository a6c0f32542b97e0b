/*
 * Builds the checkbox table used to pick references: one column per ColProp, with the column's
 * field name stored as its column property for the label provider. In single mode a listener
 * unchecks every other row when one is checked. The table fills its parent's grid cell with a
 * preferred height.
 */
package com.fenlefen.client.manager.softref.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public class EntityRefTable
{
    /**
     * Describes one column: fieldName becomes the column property and the key whose value the
     * label provider shows, title the header text, width the column width.
     */
    public static final class ColProp
    {
        public final String fieldName;
        public final String title;
        public final int width;

        public ColProp(String fieldName, String title, int width)
        {
            this.fieldName = fieldName;
            this.title = title;
            this.width = width;
        }
    }

    private static int style = 68484;
    private CheckboxTableViewer tableViewer;

    public EntityRefTable(Composite parent, boolean multi, List<ColProp> colprops)
    {
        tableViewer = CheckboxTableViewer.newCheckList(parent, style);
        if (!multi)
        {
            // single selection: checking one element unchecks all others
            tableViewer.addCheckStateListener(new ICheckStateListener() {
                public void checkStateChanged(CheckStateChangedEvent ev)
                {
                    if (ev.getChecked())
                    {
                        tableViewer.setAllChecked(false);
                        tableViewer.setChecked(ev.getElement(), true);
                    }
                }
            } );
        } 

        // Field names are collected in column order, so a column index maps straight to its field
        // name through getColumnProperties.
        List<String> columns = new ArrayList<String>();
        // The provider is given this wrapper so it can read the column properties later.
        tableViewer.setLabelProvider( new EntityRefTableLabelProvider(this));
        for (ColProp p : colprops)
        {
            TableColumn column = new TableColumn(tableViewer.getTable(), SWT.LEFT);
            column.setText(p.title);
            column.setWidth(p.width);
            columns.add(p.fieldName);
        }
        tableViewer.setColumnProperties(columns.toArray(new String[columns.size()]));

        tableViewer.getTable().setHeaderVisible(true);
        tableViewer.getTable().setLinesVisible(true);

        GridData gridData = new GridData();
        // Asks for a height of 500 and lets the table grow in both directions with the cell.
        gridData.heightHint = 500;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = 1;
        tableViewer.getTable().setLayoutData(gridData);
    }

    public CheckboxTableViewer getTableViewer()
    {
        return tableViewer;
    }
}
