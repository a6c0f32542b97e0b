/*
 * Registers the SAML authorization extraction filter with the editor under the authorization
 * group, using the "saml" icon for both the registered Image and the ImageDescriptor. Its property
 * pages are a new SamlAuthZExtractPage followed by the standard log page, built fresh on each
 * call.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SamlAuthZExtractGUIFilter extends DefaultGUIFilter implements SamlConstants {
   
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
      return new String[] {___2("FILTER_GROUP_AUTHORIZATION")};
   }

   public Vector getPropertyPages() {
      Vector pages = new Vector();
      pages.add(new SamlAuthZExtractPage());
      pages.add(createLogPage());
      return pages;
   }
   
   public String getTypeName() {
      return ___2("SAML_AUTHZ_EXTRACT_PALETTE_NAME");
   }
}
