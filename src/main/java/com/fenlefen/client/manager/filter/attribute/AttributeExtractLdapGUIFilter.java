/*
 * Plugs LDAP attribute extraction into the filter palette by supplying its icon, category, type
 * name and property pages. It also redraws its own entity when certain child entities change. An
 * update to an LdapSearchAttributes or LookupAttribute child triggers a refresh, but only a
 * LookupAttribute child triggers it on add or delete. A deleted child is looked up in the selected
 * entity store by its key.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AttributeExtractLdapGUIFilter extends DefaultGUIFilter
  implements AttributeConstants
{

  public String getSmallIconId()
  {
    return "extract_attributes";
  }
  /**
   * Uses the same icon id as getSmallIcon, so the image and the descriptor match.
   */
  public Image getSmallImage() {
    return Images.getImageRegistry().get(getSmallIconId());
  }

  public ImageDescriptor getSmallIcon() {
    return Images.getImageDescriptor(getSmallIconId());
  }

  public String[] getCategories() {
    return new String[] { ___2("FILTER_GROUP_ATTRIBUTE") };
  }

  public Vector getPropertyPages() {
    // The LDAP settings page comes first and the log page second, which sets their order in the
    // dialog.
    Vector pages = new Vector();
    pages.add(new AttributeExtractLdapPage());
    pages.add(createLogPage());
    return pages;
  }

  public String getTypeName() {
    return ___2("LDAP_ATTRIBUTE_PALETTE_NAME");
  }

  public void childUpdated(Entity child) {
    String typeName = child.getType().getName();
    // Type names are compared without regard to case.
    if ((typeName.equalsIgnoreCase("LdapSearchAttributes")) || (typeName.equalsIgnoreCase("LookupAttribute")))
      entityUpdated(getEntity());
  }

  public void childAdded(Entity child)
  {
    String typeName = child.getType().getName();
    if (typeName.equalsIgnoreCase("LookupAttribute"))
      entityUpdated(getEntity());
  }

  public void childDeleted(ESPK parentPK, ESPK childPK)
  {
    Entity child = null;
    try {
      // Only keys reach this method, so the child's type must be fetched from the current store
      // before the check below.
      child = Manager.getInstance().getSelectedEntityStore().getSolutionPack().getStore().getEntity(childPK);

      String typeName = child.getType().getName();
      if (typeName.equalsIgnoreCase("LookupAttribute"))
        entityUpdated(getEntity());
    }
    catch (EntityStoreException e) {
      // The child could not be looked up, so refresh regardless of its type
      entityUpdated(getEntity());
    }
  }
}
