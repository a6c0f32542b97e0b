/*
 * Runs a wizard that loads a WSDL into the resource repository, then refreshes the WSDL tree item
 * and reports success. The fields are protected so that the deleting subclass can reuse the tree
 * item, URL and title. This class never assigns `url`, so the wizard receives null unless a
 * subclass sets it.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerAction;
import com.fenlefen.client.manager.rr.tree.WSDLsTreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.rr.ResourceResult;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class AddWSDLAction extends ManagerAction {

  protected WSDLsTreeItem ti;
  protected String url;
  protected String title;

  public AddWSDLAction(Manager m, WSDLsTreeItem ti) {
    super(m, "ADD_WSDL_ACTION");
    this.ti = ti;
    this.title = getResourceString("ADD_WSDL_WIZARD_TITLE");
  }

  public boolean isEnabled() {
    // A read-only tree item disables adding.
    return !ti.isReadOnly();
  }

  protected void runAction() {
    LoadWSDLWizard wizard = new LoadWSDLWizard(manager, url, false);
    wizard.setWindowTitle(title);
    Window.setDefaultImage(Images.get(Manager.getInstance().getImageName()));
    WizardDialog dialog = new WizardDialog(getShell(), wizard);
    // Cancelling the dialog skips everything below.
    if (dialog.open() == WizardDialog.OK) {
      // The tree is refreshed and the message shown only when a document loaded and the result has
      // versionables; otherwise nothing is reported.
      if (wizard.document != null) {
        ResourceResult rr = wizard.rr;
        if (rr.versionables != null){
          ti.updateResources(rr.primaryResourceType);
          MsgBox.info(getResourceString("ADD_WSDL_SUCCESS", rr.primaryLocation), getResourceString("ADD_WSDL_SUCCESS_TITLE"));
        }
      }
    }
  }

}
