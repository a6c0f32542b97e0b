/*
 * Builds the wizard page that collects settings for pulling a value out of an HTTP header. The
 * settings are a name, the header name, two check boxes and the message attribute that receives
 * the value. Each SWT control is wrapped in an attribute object keyed by a field name and
 * registered with the page as required or optional. The page starts incomplete and becomes
 * complete only after createControl has built and set its container.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AttributeExtractHTTPHeaderPage extends FenlefenPage
{
  public AttributeExtractHTTPHeaderPage()
  {
    super("extractHTTPHeaderPage");
    setTitle(___2("HTTP_ATTRIBUTE_TITLE"));
    setDescription(___2("HTTP_ATTRIBUTE_DESCRIPTION"));
    // Keeps the wizard from finishing before createControl has created and registered the
    // controls.
    setPageComplete(false);
  }

  /**
   * Has no finishing work of its own, so finishing is never blocked here.
   */
  public boolean performFinish()
  {
    return true;
  }

  public void createControl(Composite parent)
  {
    Composite container = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);
    // With two columns each label sits beside its input, and widgets fill the cells left to right
    // in the order they are created.
    layout.numColumns = 2;

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("HTTP_ATTRIBUTE_NAME_LABEL"));

    Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
    TextAttribute attr = new TextAttribute("name", text);
    attr.setEnvironmentalizable(false);
    // Registered as required, unlike the check boxes, which are added with addAttribute.
    addRequiredAttribute(attr);

    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    text.setLayoutData(gd);

    label = new Label(container, SWT.NONE);
    label.setText(___2("HTTP_ATTRIBUTE_HTTP_NAME_LABEL"));

    text = new Text(container, SWT.SINGLE | SWT.BORDER);
    attr = new TextAttribute("headerName", text);
    addRequiredAttribute(attr);

    gd = new GridData(GridData.FILL_HORIZONTAL);
    text.setLayoutData(gd);

    // The check box spans both columns, so it takes a whole row and the next label still starts in
    // column one.
    ButtonAttribute button = new ButtonAttribute("base64Decode", container, SWT.CHECK);
    button.setText(___2("HTTP_ATTRIBUTE_HTTP_BASE64_DECODE_LABEL"));

    // The setting is stored as "1" when checked and "0" when clear.
    button.setOnOff("1", "0");
    addAttribute(button);

    button.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

    button = new ButtonAttribute("useQueryParameter", container, SWT.CHECK);
    button.setText(___2("HTTP_ATTRIBUTE_HTTP_USE_QUERY_PARAMS_LABEL"));

    button.setOnOff("1", "0");
    addAttribute(button);

    button.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

    label = new Label(container, SWT.NONE);
    label.setText(___2("HTTP_ATTRIBUTE_ATTR_LABEL"));

    // The label above fills column one, and this selector spans one cell to fill column two.
    MsgAttrAttribute msgAttr = new MsgAttrAttribute("attributeName", getManager(), container);

    msgAttr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    msgAttr.setDisplayName(___2("HTTP_ATTRIBUTE_ATTR_DISPLAY_NAME"));

    addRequiredAttribute(msgAttr);

    setControl(container);
    setPageComplete(true);
  }

  public String getHelpID()
  {
    return "com.fenlefen.rcp.policystudio.filter.help.attribute_extract_http_help";
  }
}
