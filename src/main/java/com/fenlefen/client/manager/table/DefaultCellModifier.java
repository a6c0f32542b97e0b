/*
 * Edits table rows in place through the TableEntry interface, then appends a fresh BlankTableEntry
 * to the viewer's input list whenever no empty row remains, so there is always a row to type into.
 */
package com.fenlefen.client.manager.table;

import java.util.List;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

public class DefaultCellModifier implements ICellModifier {

   TableViewer tableViewer = null;
   public DefaultCellModifier(TableViewer tableViewer){
       this.tableViewer = tableViewer;
   }

   public boolean canModify(Object element, String property){
        TableEntry entry = (TableEntry)element;
        return entry.canModify(property);
   }

   public Object getValue(Object element, String property){
      return ((TableEntry)element).getValue(property); 
   }


   public void modify(Object element, String property, Object value){
       // JFace passes modify the TableItem rather than the model element, so the entry is read
       // from the item's data.
       TableItem item = (TableItem)element;
       TableEntry entry = (TableEntry)item.getData();

       // A null value leaves the entry unchanged, but the row is still refreshed.
       if (value != null){
           entry.setValue(property, (String)value);
       }
       tableViewer.update(entry, null);

       // keep one blank row available for new input
       List input = (List)tableViewer.getInput();
       if (input == null) return;
       boolean anyEmpty = false;
       for (int i = 0; i < input.size(); i++){
           TableEntry e = (TableEntry)input.get(i);
           if (e.isEmpty()){
               anyEmpty = true;
               break;
           }
       }

       // For input [A, blank], typing into the blank row makes it non-empty, so a new blank is
       // appended, giving [A, B, blank].
       if (!anyEmpty){
           input.add(new BlankTableEntry());
           tableViewer.refresh();
       }
   }
}
