/*
 * Generic entity dialog whose constructors either edit a given entity or create one of a given
 * type under a parent key, with a caller-supplied or default title. The flavor passed to the base
 * class is whatever setFlavor last stored and stays null until then. performFinish returns only
 * the base class's result.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class RequiredAttributeDialog extends EntityContextAdapterDialog {

  private String flavor;

  public RequiredAttributeDialog(Shell parentShell, String title,
      Manager manager, Entity selected) {
    super(parentShell, title, manager, selected);
  }

  public RequiredAttributeDialog(Shell parentShell, Manager manager,
      Entity selected) {
    super(parentShell, "CONFIGURE_REQUIRED_ATTR_TITLE", manager, selected);
  }

  public RequiredAttributeDialog(Shell parentShell, Manager manager,
      EntityType type, KeyHolder parentKeyHolder) {
    super(parentShell, "CONFIGURE_REQUIRED_ATTR_TITLE", manager, type, parentKeyHolder);
  }
  
  public RequiredAttributeDialog(Shell parentShell, String title, Manager manager,
      EntityType type, KeyHolder parentKeyHolder) {
    super(parentShell, title, manager, type, parentKeyHolder);
  }
  
  @Override
  public String getHelpID() {
    return "required_attribute_dlg.help";
  }

  @Override
  protected String getFlavor() {
    return flavor;
  }

  public void setFlavor(String flavor) {
    this.flavor = flavor;
  }
  
  @Override
  public boolean performFinish(Entity entity) {
    if(!super.performFinish(entity)) {
      return false;
    }

    
    return true;
  }
}
