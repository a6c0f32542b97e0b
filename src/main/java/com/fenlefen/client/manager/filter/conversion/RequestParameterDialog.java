/*
 * Entity dialog for a request parameter, built either from an existing Entity or from an
 * EntityType plus a parent KeyHolder. Both constructors use the same title key. The dialog adds a
 * settable flavor and leaves finishing to the base dialog.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class RequestParameterDialog extends EntityContextAdapterDialog {

  /**
   * This stays null until setFlavor is called, and the protected getFlavor returns it as is.
   */
  private String flavor;
  
  public RequestParameterDialog(Shell parentShell, Manager manager, Entity selected) {
    super(parentShell, "CREATE_REST_PARAM_DLG_TITLE", manager, selected);
  }
  public RequestParameterDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
    super(parentShell, "CREATE_REST_PARAM_DLG_TITLE", manager, type, parentKeyHolder);
  }
  
  
  public String getHelpID() {
    return "resuest_parameter_dlg.help";
  }

  protected String getFlavor() {
    return flavor;
  }
  
  public void setFlavor(String flavor) {
    this.flavor = flavor;
  }
  
  public boolean performFinish(Entity entity) {
    // The base result passes through unchanged: false when the base rejects the entity, otherwise
    // true.
    if (!super.performFinish(entity))
      return false;
    
    return true;
  }
}
