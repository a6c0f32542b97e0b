/*
 * Describes the authentication PDP filter to the editor: it files it under the authentication
 * group, shows the "samlpdp" icon and offers a SamlAuthNPdpPage followed by the standard log page.
 * Icon lookups go through getSmallIconId, so changing that id changes both the Image and the
 * ImageDescriptor.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SamlAuthNPdpGUIFilter extends DefaultGUIFilter implements SamlConstants {

   /**
    * Adds nothing to the superclass behaviour; the call to super keeps the default attach steps.
    */
   public void filterAttached(ConfigContext mgr, Entity entity) throws EntityStoreException {
      super.filterAttached(mgr, entity);
   }

   public String getSmallIconId() {
      return "samlpdp";
   }

   public Image getSmallImage() {
      return Images.getImageRegistry().get(getSmallIconId());
   }

   public ImageDescriptor getSmallIcon() {
      return Images.getImageDescriptor(getSmallIconId());
   }
   
   public String[] getCategories() {
      return new String[] {___2("FILTER_GROUP_AUTHENTICATION")};
   }


   public Vector getPropertyPages() {
      Vector pages = new Vector();
      pages.add(new SamlAuthNPdpPage());
      pages.add(createLogPage());
      return pages;
   }

   public String getTypeName() {
      return ___2("SAML_AUTHN_PDP_PALETTE_NAME");
   }
}
