/*
 * Registers a SAML insertion filter with the policy editor under the authentication group, giving
 * it the "saml" icon, a palette name and two property pages. Both icon getters look up the same
 * id, one as a registered Image and one as an ImageDescriptor.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SamlAuthNInsertGUIFilter extends DefaultGUIFilter implements SamlConstants {
   
   public String getSmallIconId() {
      return "saml";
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

   /**
    * Returns a new Vector on each call, with the insert page first and the standard log page
    * second.
    */
   public Vector getPropertyPages() {
      Vector pages = new Vector();
      pages.add(new SamlAuthNInsertPage());
      pages.add(createLogPage());
      return pages;
   }

   public String getTypeName() {
      return ___2("SAML_AUTHN_INSERT_PALETTE_NAME");
   }
}
