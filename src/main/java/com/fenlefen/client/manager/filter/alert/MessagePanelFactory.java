/*
 * Builds the message panel for one alert destination. Email alert systems get an
 * EmailMessagePanel, and any other type gets a DefaultMessagePanel. Each panel is given the
 * notification entity that already links the page's filter to that alert system, or null when no
 * such notification exists. A store failure while building is traced and leaves the result null.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Creates alert message panel
 */
class MessagePanelFactory {

   private final FenlefenPage parentPage; 
   
   /**
    * Constructor
    */
   public MessagePanelFactory(FenlefenPage parentPage) {
      this.parentPage = parentPage;
   }
   
   /**
    * Returns null if the store throws during construction, so callers must handle a null panel.
    * enableEditing is applied right after construction so the panel starts in the caller's editing
    * state.
    */
   public AlertMessagePanel createMessagePanel(Composite parent, AlertDestNode node, boolean enabled) {
      
      AlertMessagePanel result = null;

      try {
         
         // Only the EmailAlertSystem type gets the email-specific panel; every other type falls
         // through to the default panel.
         if ("EmailAlertSystem".equals(node.getEsType())) {
            
         result = new EmailMessagePanel(parentPage, parent,
                  node.getDescription(), node.getEntity(), getNotification(parentPage.getEntity(), node.getEntity()));
            
         } else  {
            
            result = new DefaultMessagePanel(parentPage, parent,
                  node.getDescription(), node.getEntity(), getNotification(parentPage.getEntity(), node.getEntity()));
         }
         
         result.enableEditing(enabled);
         
      } catch (EntityStoreException ex) {
         
         Trace.error("Cannot create message panel", ex);
      }
      
      return result;
   }
   
   /**
    * Finds the notification under the filter whose alertSystem reference points to the given alert
    * system. It returns null if none matches.
    */
   private Entity getNotification(Entity filter, Entity alertSystem) 
         throws EntityStoreException {
      
      Entity result = null;
      
      // A filter with no PK has not been stored yet, so it can hold no notifications and null is
      // returned.
      if (filter.getPK() != null) {
         
         ShorthandKeyFinder skf = new ShorthandKeyFinder(parentPage.getManager().getEntityStore());
         List<Entity> notifications = skf.getEntities(filter.getPK(), AlertNotificationsPanel.SHK_TYPE_ALERT_NOTIFICATION);
         
         for (Entity each: notifications) {
            
            // Each notification's alertSystem reference is cast to a portable key and resolved
            // through its shorthand form. A key that resolves to nothing is traced and skipped.
            PortableESPK ppk = (PortableESPK) each.getReferenceValue("alertSystem");
            Entity notification = skf.getEntity(ppk.toShorthandString());
      
            if (notification == null) {
               
               Trace.error(new StringBuilder("Unknown Entity for Key: ").append(ppk.toShorthandString()).toString());
               
            } else if (alertSystem.getPK().equals(notification.getPK())) {
               
               result = each;
               break;
               
            }
         }
      }
      
      return result;
   }
   
}
