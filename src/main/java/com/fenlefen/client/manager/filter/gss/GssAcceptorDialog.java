/*
 * Dialog for a single "GSSAcceptor" entity, built either around an existing entity or from a type
 * plus a parent key for a new one. It extends the shared endpoint dialog by overriding its hooks.
 * It appends an acceptor-only advanced group with a delegated-credentials checkbox and adds a
 * "none" secret key choice for loading the key natively. It also counts that choice as a valid
 * secret key selection.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.circuit.gss.GssEndpoint;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class GssAcceptorDialog extends GssEndpointDialog 
{

  public GssAcceptorDialog(Shell parentShell, Manager manager, Entity e) 
  {
    super(parentShell, "GSS_ACCEPTOR_DIALOG_TITLE", manager, e);
  }

  public GssAcceptorDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) 
  {
    super(parentShell, "GSS_ACCEPTOR_DIALOG_TITLE", manager, type, parentKey);
  }

  public String getHelpID()
  {
    return "gssacceptor_dialog.help";
  }
  
  protected void addGssEndpointAdvancedSettings(Composite container)
  {
    // The inherited advanced settings are laid out first, so the acceptor group appears after them
    // in the same container.
    super.addGssEndpointAdvancedSettings(container);

    Group group = new Group(container, SWT.NONE);
    group.setText(___2("GSS_ACCEPTOR_ADVANCED_SETTINGS_GROUP_NAME"));
    GridLayout gd = new GridLayout();
    gd.numColumns = 1;
    group.setLayout(gd);
    // The group takes one column of the container's grid, and its own one-column layout stacks the
    // check box on its own row.
    group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    ButtonAttribute buttonAttr = new ButtonAttribute("extractDelegatedCredentials", group, SWT.CHECK);
    buttonAttr.setText(___2("GSS_ACCEPTOR_EXTRACT_DELEGATED_CREDENTIALS"));
    
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalSpan = 1;
    buttonAttr.setLayoutData(gridData);
    addAttribute(buttonAttr);
  }

  protected void addOtherSecretKeyOptions(RadioGroupAttribute secretKeyType)
  {
    // The button's value is the string form of SecretKeyType.none, the same key that
    // areAnySecretKeyFieldTypesSelected uses to find this button again.
    secretKeyType.addButton(___2("GSS_ACCEPTOR_LOAD_NATIVELY"), GssEndpoint.SecretKeyType.none.toString());
  }
  
  protected boolean areAnySecretKeyFieldTypesSelected()
  {
    // The check passes when the inherited choices already report a selection; otherwise the "none"
    // button added above also counts, so choosing native loading satisfies it.
    if(super.areAnySecretKeyFieldTypesSelected())
      return true;
    
    // Relies on a RadioGroupAttribute registered under "secretKeyType" that holds the "none"
    // button added by addOtherSecretKeyOptions.
    RadioGroupAttribute secretKeyType = (RadioGroupAttribute)getAttribute("secretKeyType");
    Button noneButton = secretKeyType.getButton(GssEndpoint.SecretKeyType.none.toString());
    if(noneButton.getSelection())
      return true;

    return false;
  }

}
