/*
 * Builds a wizard page that collects a name, a message attribute and a selection from a
 * certificate tree. createControl lays the widgets out in a two-column grid, registers each one as
 * a page attribute and keeps the tree in cta. performFinish later reads cta, so it relies on
 * createControl having run first.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.attr.CertTreeAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CertChainPage 
  extends FenlefenPage {

  private static final String CERT_CHAIN_TITLE = "CERT_CHAIN_TITLE";
  private static final String CERT_CHAIN_DESCRIPTION = "CERT_CHAIN_DESCRIPTION";
  private static final String CERT_CHAIN_NAME_LABEL = "CERT_CHAIN_NAME_LABEL";
  private static final String CERT_CHAIN_ERROR_TITLE = "CERT_CHAIN_ERROR_TITLE";
  private static final String CERT_CHAIN_ERROR_PLEASE_SELECT_CERTIFICATE = "CERT_CHAIN_ERROR_PLEASE_SELECT_CERTIFICATE";

  /**
   * Tree attribute set in createControl and checked by performFinish; it is null until the control
   * is built.
   */
  CertTreeAttribute cta;

  public CertChainPage() {
    super("certChainPage");
    setTitle(___2(CERT_CHAIN_TITLE));
    setDescription(___2(CERT_CHAIN_DESCRIPTION));
    // Starts incomplete; createControl sets it to true once every widget exists.
    setPageComplete(false);
  }

  @Override
  public boolean performFinish() {
    // With no certificate chosen, an error box is shown and its result is returned; otherwise
    // finishing goes ahead.
    if(!cta.hasValue()) {
      return MsgBox.showError(___2(CERT_CHAIN_ERROR_PLEASE_SELECT_CERTIFICATE), ___2(CERT_CHAIN_ERROR_TITLE));
    } else
      return true;
  }

  @Override
  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginRight = 7;
    container.setLayout(layout);
    // GridLayout reads numColumns when it lays out, so setting it after setLayout still gives two
    // columns, each label left of its widget.
    layout.numColumns = 2;

    // Name
    Label label = new Label(container, SWT.NONE);
    label.setText(___2(CERT_CHAIN_NAME_LABEL));
    Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
    TextAttribute attr = new TextAttribute("name", text);
    attr.setEnvironmentalizable(false);
    addRequiredAttribute(attr);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);

    text.setLayoutData(gd);

    // Certificate message attribute
    label = new Label(container, SWT.NONE);
    label.setText(___2("CERT_CHAIN_CERT_MESSAGE_ATTR_LABEL"));
    MsgAttrAttribute certMessageAttribute = new MsgAttrAttribute("certMessageAttribute", manager, container);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    certMessageAttribute.setLayoutData(gd);
    certMessageAttribute.setDisplayName(___2("CERT_CHAIN_CERT_MESSAGE_ATTR_DISPLAY_NAME"));
    addAttribute(certMessageAttribute);

    // Guidance text
    label = new Label(container, SWT.NONE);
    label.setText(___2("CERT_CHAIN_GUIDANCE_TEXT"));
    gd = new GridData(GridData.FILL_HORIZONTAL);
    // Spanning both columns keeps the guidance on its own row rather than pairing it with the next
    // widget.
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    // Certificate tree
    Composite treeContainer = new Composite(container, SWT.NONE);
    treeContainer.setLayout(new GridLayout());

    cta = new CertTreeAttribute(getManager(), treeContainer, "certificates", true);
    addAttribute(cta);

    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    // Filling, grabbing spare space both ways and spanning both columns lets the tree take
    // whatever room is left below the rows above.
    gridData.horizontalSpan = 2;

    treeContainer.setLayoutData(gridData);

    //    OK we are complete
    setPageComplete(true);

    setControl(container);
  }


  @Override
  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.certificatepage_help";
  }
}
