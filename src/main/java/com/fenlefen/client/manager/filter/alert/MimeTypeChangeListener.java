package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Combo;

/**
 * Keeps a MIME type combo in step with changes to the children of its MimeTypeGroup.
 */
class MimeTypeChangeListener implements ESChangeListener {

   /**
    * the manager
    */
   private final Manager manager;
   /**
    * the combo
    */
   private final Combo combo;

   /**
    * Constructor
    */
   MimeTypeChangeListener(final Manager manager, final Combo combo) {

      this.manager = manager;
      this.combo = combo;
   }

   /**
    * Simple helper to perform an operation on the combo box for the combo item matching the specified PK.
    */
   abstract class ItemOp {
      abstract void invoke(int itemIndex);
   }

   /**
    * Runs on the UI thread, since store events may arrive on another thread, and skips a combo
    * already disposed. Every item whose entity key matches is passed to the callback.
    */
   private void forItemWithPk(final ESPK pk, final ItemOp callable) {

      manager.getShell().getDisplay().asyncExec(new Runnable() {
         public void run() {

            if (!combo.isDisposed()) {

               for (int i = 0; i < combo.getItemCount(); i++) {

                  Entity entity = (Entity) combo.getData(combo.getItem(i));
                  if (pk.equals(entity.getPK())) {

                     callable.invoke(i);
                  }
               }
            }
         }
      });
   }

   /**
    * Not used
    */
   public void entityUpdated(Entity entity) {
   }

   /**
    * Not used
    */
   public void entityDeleted(ESPK entityPK) {
   }

   /**
    * On update, modify the elements of the combo
    */
   public void childUpdated(final Entity entity) {

      forItemWithPk(entity.getPK(), new ItemOp() {
         void invoke(int itemIndex) {

            String mimeType = entity.getStringValue("mimeType");
            combo.setItem(itemIndex, mimeType);
            combo.setData(mimeType, entity);
         }
      });
   }

   /**
    * On delete, delete item from combobox
    */
   public void childDeleted(ESPK parentPK, final ESPK childPK) {

      forItemWithPk(childPK, new ItemOp() {
         void invoke(int itemIndex) {

            // Removing shifts later indices down, so with duplicate keys the following match would
            // be skipped or a wrong item hit.
            combo.remove(itemIndex);
         }
      });
   }

   /**
    * On add, add item to combobox
    */
   public void childAdded(final Entity entity) {

      // Unlike update and delete, this ignores sort order,
      // appending at the end.
      manager.getShell().getDisplay().asyncExec(new Runnable() {
         public void run() {

            if (!combo.isDisposed()) {

               String mimeType = entity.getStringValue("mimeType");
               combo.add(mimeType);
               combo.setData(mimeType, entity);
            }
         }
      });
   }

} // class
