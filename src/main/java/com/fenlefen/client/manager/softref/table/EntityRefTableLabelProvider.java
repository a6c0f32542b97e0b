/*
 * Supplies the cell text for the reference table. Each row element is a PortableESPK; a column
 * index is turned into the field name stored as that column's property, and the cell shows that
 * field's value from the referenced entity. No column has an image, and listeners are not kept.
 */
package com.fenlefen.client.manager.softref.table;

import com.fenlefen.es.xes.PortableESPK;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;

public class EntityRefTableLabelProvider implements ITableLabelProvider
{
    EntityRefTable tableViewer;

    public EntityRefTableLabelProvider( EntityRefTable tableViewer)
    {
        this.tableViewer = tableViewer; 
    }

    public Image getColumnImage(Object element, int columnIndex) 
    {
        return null;
    }
        
    public String getColumnText(Object element, int columnIndex) 
    {
        String result = "";
        // A negative index gives an empty string.
        if (columnIndex >= 0)
        {
            // Rows must be PortableESPK keys, or the cast throws ClassCastException.
            PortableESPK ppk = (PortableESPK)element;
            String lookUp = this.getColumnName(columnIndex);
            result = ppk.getFieldValueOfReferencedEntity(lookUp);                
        }
    
        return result;
    }

    public void addListener(ILabelProviderListener listener) {}

    public void dispose(){}

    public boolean isLabelProperty(Object element, String property){
        return false;
    }

    public void removeListener(ILabelProviderListener listener){}




    /**
     * The index must be within the column properties array, else ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int index){ 
        TableViewer viewer = (TableViewer)tableViewer.getTableViewer();  
        // The properties are the field names EntityRefTable set in column order.
        return (String)viewer.getColumnProperties()[index];
    }

}
