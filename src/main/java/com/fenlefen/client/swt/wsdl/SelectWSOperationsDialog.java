/*
 * Dialog that hosts a SelectWSDLOperationsPage so the user can choose operations from a web
 * service's WSDL. createDialogArea points the page at the service, builds its controls, loads the
 * WSDL document and applies the initial selection, in that order. Pressing OK copies the page's
 * chosen operations into a public field before the dialog closes. setReadOnly must be called
 * before the dialog opens, because createContents reads the flag only once.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.ws.OperationList;
import com.fenlefen.ws.WebService;
import com.fenlefen.wsdl.Operation;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Used to pop up the list of operations inside a WSDL file.
 */
public class SelectWSOperationsDialog extends FenlefenDialog {
  private WebService ws;
  private SelectWSDLOperationsPage pg;
  /**
   * Stays null unless OK is pressed.
   */
  public List<Operation> selectedOperations;
  
  public OperationList initialSelection;

  private boolean isReadOnly;
  
  public SelectWSOperationsDialog(Manager manager, WebService ws, OperationList ol) {
    super(manager.getShell(), manager);
    setTitle(getString("DIALOG_TITLE_SELECT_OPS"));
    this.ws = ws;
    isReadOnly = false;
    pg = new SelectWSDLOperationsPage(manager);
    initialSelection = ol;
  }

    public String getHelpID() { return "wsdl.operations.page.help"; }
    protected Control createContents(Composite parent) {
        Control control = super.createContents(parent);
        // if read only, disable the Ok button and the page itself
        pg.setEnabled(!isReadOnly);
        this.getButton(IDialogConstants.OK_ID).setEnabled(!isReadOnly);
        return control;
    }
  protected Control createDialogArea(Composite parent) {
    pg.setTargetService(ws.getService());
    pg.createControl(parent);
    pg.loadWSDL(ws.getWSDLDocument());
    pg.setSelection(initialSelection);
    return parent;
  }

  public void okPressed() {
    // Read before super.okPressed closes the dialog, while the page's widgets still exist.
    selectedOperations = pg.getSelectedOperations();
    super.okPressed();
  }
  
  public void setReadOnly(boolean isReadOnly) {
      this.isReadOnly = isReadOnly;
  }
}
