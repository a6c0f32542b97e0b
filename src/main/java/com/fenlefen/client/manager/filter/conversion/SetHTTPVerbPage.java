/*
 * Wizard page that collects the HTTP verb to set. Under the name panel, a two-column row holds a
 * label and the required httpVerb text field. The page is complete from construction, and
 * performFinish always accepts.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Page for configuring the HTTP verb set by the Set HTTP Verb filter.
 */

public class SetHTTPVerbPage extends FenlefenPage implements ConversionConstants {
  public SetHTTPVerbPage() {
    super("set_http_verb_page");
    setTitle(___2("SET_HTTP_VERB_TITLE"));
    setDescription(___2("SET_HTTP_VERB_DESCRIPTION"));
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
    GridLayout layout = new GridLayout(2, false);
    // This adds 7 pixels on the right of the grid, on top of the layout's normal horizontal
    // margin.
    layout.marginRight = 7;
    container.setLayout(layout);
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("SET_HTTP_VERB_VERB_LABEL"));

    // The value is stored under the httpVerb attribute name, and the two-column grid places the
    // field beside its label.
    TextAttribute attr = new TextAttribute("httpVerb", container);
    attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    attr.setDisplayName(___2("SET_HTTP_VERB_VERB_DISPLAY_NAME"));
    this.addRequiredAttribute(attr);
  }

  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.conversion_set_http_verb_help";
  }
}
