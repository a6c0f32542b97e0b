/*
 * Wizard page that collects the header name to remove and whether a missing header counts as an
 * error. createControl adds the name panel first. It then adds a two-column panel with a label and
 * the headerName field on one row, and the errorNoHeader check box spanning both columns below
 * them.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Page for configuring the header removed by the Remove HTTP Header filter.
 */

public class RemoveHTTPHeaderPage extends FenlefenPage implements ConversionConstants {
  public RemoveHTTPHeaderPage() {
    super("remove_http_header_page");
    setTitle(___2("REMOVE_HTTP_HEADER_TITLE"));
    setDescription(___2("REMOVE_HTTP_HEADER_DESCRIPTION"));
    // The page is complete from construction, and performFinish accepts unconditionally.
    this.setPageComplete(true);
  }

  public boolean performFinish() {
    return true;
  }

  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout());
    container.setLayoutData(SWTUtil.getFillSpanGrid(1));

    createNamePanel(container);
    getHeaderPanel(container);

    setControl(container);
  }

  private void getHeaderPanel(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout(2, false));
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("REMOVE_HTTP_HEADER_HEADER_NAME_LABEL"));

    TextAttribute attr = new TextAttribute("headerName", container);
    attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    attr.setDisplayName(___2("REMOVE_HTTP_HEADER_HEADER_NAME_DISPLAY_NAME"));
    // The header name is registered as required, unlike the check box below, which goes through
    // addAttribute.
    this.addRequiredAttribute(attr);
    
    ButtonAttribute attrib = new ButtonAttribute("errorNoHeader", container, SWT.CHECK);
    attrib.setText(___2("REMOVE_HTTP_HEADER_FAIL_NO_HEADER_LABEL"));
    // The check box's checked and unchecked states map to the strings "1" and "0".
    attrib.setOnOff("1", "0");
    addAttribute(attrib);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    // Spanning both grid columns puts the check box on its own row beneath the label and field.
    gd.horizontalSpan = 2;
    attrib.getControl().setLayoutData(gd);
  }

  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.conversion_remove_http_header_help";
  }
}
