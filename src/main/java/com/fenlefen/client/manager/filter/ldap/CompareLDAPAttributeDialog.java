/*
 * Dialog for creating or editing a compare LDAP attribute entity. One constructor opens an
 * existing entity, and the other opens a new one of the given type under the given parent key;
 * both use the same title key.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class CompareLDAPAttributeDialog extends EntityContextAdapterDialog {
  
  /**
   * Stays null until setFlavor is called, and getFlavor returns whatever was last set.
   */
  private String flavor;
  
  public CompareLDAPAttributeDialog(Shell parentShell, Manager manager, Entity selected) {
    super(parentShell, "COMPARE_LDAP_ATTRIBUTE_ATTRIBUTE_DIALOG_TITLE",
        manager, selected);
  }
  
  public CompareLDAPAttributeDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
    super(parentShell, "COMPARE_LDAP_ATTRIBUTE_ATTRIBUTE_DIALOG_TITLE", manager,
        type, parentKeyHolder);
  }
  
  public String getHelpID() {
    return null;
  }
  
  protected String getFlavor() {
    return flavor;
  }
  
  public void setFlavor(String flavor) {
    this.flavor = flavor;
  }

  /**
   * Gives the same result as super.performFinish, with no further checks after it.
   */
  public boolean performFinish(Entity entity) {
    if (!super.performFinish(entity)) return false;
    return true;
  }
}
