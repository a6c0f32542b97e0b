/*
 * Extends RegularExpressionDialog with a name field, a required/optional radio pair and an
 * advanced group holding a base64-decode checkbox and substring start and end fields. createUI
 * places these around the inherited expression panel, and when an existing item is being edited it
 * presets them from that item's properties. On OK, the name must be non-empty before the parent's
 * validation runs. generateItem then adds "required", "base64Decode", "attributeName",
 * "substringStart" and "substringEnd" to the item the parent builds.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RegularExpressionAdvancedDialog extends RegularExpressionDialog
{
  private static final String REG_EXPR_ADVANCED_DIALOG_REG_EXP_LABEL= "REG_EXPR_ADVANCED_DIALOG_REG_EXP_LABEL";
  private static final String REG_EXPR_ADVANCED_DIALOG_REQUIRED_LABEL= "REG_EXPR_ADVANCED_DIALOG_REQUIRED_LABEL";
  private static final String REG_EXPR_ADVANCED_DIALOG_OPTIONAL_LABEL= "REG_EXPR_ADVANCED_DIALOG_OPTIONAL_LABEL";
  private static final String REG_EXPR_ADVANCED_DIALOG_ADVANCED_LABEL= "REG_EXPR_ADVANCED_DIALOG_ADVANCED_LABEL";
  private static final String REG_EXPR_ADVANCED_DIALOG_BASE64_LABEL= "REG_EXPR_ADVANCED_DIALOG_BASE64_LABEL";
  private static final String REG_EXPR_ADVANCED_DIALOG_START_SUBSTRING_LABEL= "REG_EXPR_ADVANCED_DIALOG_START_SUBSTRING_LABEL";
  private static final String REG_EXPR_ADVANCED_DIALOG_END_SUBSTRING_LABEL= "REG_EXPR_ADVANCED_DIALOG_END_SUBSTRING_LABEL";
  private static final String REG_EXPR_DIALOG_ERROR_ENTER_NAME= "REG_EXPR_DIALOG_ERROR_ENTER_NAME";

  Text name;
  Button required;
  Button optional;
  Button base64decode;
  Text start;
  Text end;
  String pageType;

  public RegularExpressionAdvancedDialog(Shell parentShell, Manager manager,
      RegularExpressionItem item, String libraryType, String pageType)
  {
    super(parentShell, manager, item, libraryType);
    this.pageType= pageType;
  }

  /**
   * Passes a null item, so the dialog opens with empty fields for a new expression.
   */
  public RegularExpressionAdvancedDialog(Shell parentShell, Manager manager,
      String libraryType, String pageType)
  {
    this(parentShell, manager, null, libraryType, pageType);
    this.pageType= pageType;
  }

  public String getHelpID()
  {
    return "regexp_dialog.help";
  }

  protected Control createDialogArea(Composite parent)
  {
    return super.createDialogArea(parent);
  }

  protected void createUI(Composite parent)
  {
    GridLayout layout= new GridLayout();
    layout.numColumns= 2;
    parent.setLayout(layout);

    Label label= new Label(parent, SWT.NONE);
    // A pageType of "selector" labels the field as a selector; any other value labels it as a
    // name.
    if (pageType.equals("selector"))
      label.setText(GlobalResources.LABEL_SELECTOR);
    else
      label.setText(GlobalResources.LABEL_NAME);
    name= new Text(parent, SWT.BORDER);
    GridData gridData= new GridData();
    gridData.horizontalAlignment= SWT.FILL;
    gridData.grabExcessHorizontalSpace= true;
    name.setLayoutData(gridData);

    required= new Button(parent, SWT.RADIO);
    required.setText(__(REG_EXPR_ADVANCED_DIALOG_REQUIRED_LABEL));
    optional= new Button(parent, SWT.RADIO);
    optional.setText(__(REG_EXPR_ADVANCED_DIALOG_OPTIONAL_LABEL));
    // With no item, neither radio button starts selected. generateItem then writes required "0"
    // unless the user picks Required.
    if (item != null)
    {
      if (item.hasProperty("required", "1"))
        required.setSelection(true);
      else
        optional.setSelection(true);
    }

    Group container= new Group(parent, SWT.NONE);
    container.setText(__(REG_EXPR_ADVANCED_DIALOG_REG_EXP_LABEL));
    gridData= new GridData();
    gridData.horizontalAlignment= SWT.FILL;
    gridData.verticalAlignment= SWT.FILL;
    gridData.grabExcessHorizontalSpace= true;
    gridData.horizontalSpan= 2;
    container.setLayoutData(gridData);
    addExpressionPanel(container);
    // The advanced panel must come after the name field exists, because addAdvancedPanel sets
    // name's text from the item's "attributeName".
    addAdvancedPanel(parent);
  }

  protected void addAdvancedPanel(Composite parent)
  {
    Group container= new Group(parent, SWT.NONE);
    container.setText(__(REG_EXPR_ADVANCED_DIALOG_ADVANCED_LABEL));
    GridLayout layout= new GridLayout();
    layout.numColumns= 2;
    container.setLayout(layout);
    GridData gridData= new GridData();
    gridData.horizontalAlignment= SWT.FILL;
    gridData.verticalAlignment= SWT.FILL;
    gridData.grabExcessHorizontalSpace= true;
    gridData.horizontalSpan= 2;
    container.setLayoutData(gridData);

    base64decode= new Button(container, SWT.CHECK);
    base64decode.setText(__(REG_EXPR_ADVANCED_DIALOG_BASE64_LABEL));
    gridData= new GridData();
    gridData.horizontalAlignment= SWT.FILL;
    gridData.grabExcessHorizontalSpace= true;
    gridData.horizontalSpan= 2;
    base64decode.setLayoutData(gridData);

    Label label= new Label(container, SWT.NONE);
    label.setText(__(REG_EXPR_ADVANCED_DIALOG_START_SUBSTRING_LABEL));
    start= new Text(container, SWT.BORDER);
    gridData= new GridData();
    gridData.horizontalAlignment= SWT.FILL;
    gridData.grabExcessHorizontalSpace= true;
    start.setLayoutData(gridData);

    label= new Label(container, SWT.NONE);
    label.setText(__(REG_EXPR_ADVANCED_DIALOG_END_SUBSTRING_LABEL));
    end= new Text(container, SWT.BORDER);
    gridData= new GridData();
    gridData.horizontalAlignment= SWT.FILL;
    gridData.grabExcessHorizontalSpace= true;
    end.setLayoutData(gridData);

    if (item != null)
    {
      if (item.hasProperty("base64Decode", "1"))
        base64decode.setSelection(true);
      else
        base64decode.setSelection(false);
      // A property that is missing (null) leaves its field empty.
      String prop= item.getStringProperty("attributeName");
      if (prop != null)
        name.setText(prop);
      prop= item.getStringProperty("substringStart");
      if (prop != null)
        start.setText(prop);
      prop= item.getStringProperty("substringEnd");
      if (prop != null)
        end.setText(prop);
    }
  }

  /**
   * The name is checked first, so the parent's checks run only when it is non-empty. An empty name
   * shows an error, and its result is returned.
   */
  public boolean validateData()
  {
    String name= this.name.getText();
    if (name != null && name.length() > 0)
      return super.validateData();
    return showError(__(REG_EXPR_DIALOG_ERROR_ENTER_NAME), __("REG_EXPR_DIALOG_ERROR_TITLE"));
  }

  /**
   * Keeps the dialog open if validation fails or no item can be built. super.okPressed is called
   * only after both succeed.
   */
  protected void okPressed()
  {
    if (!validateData())
    {
      return;
    }
    RegularExpressionItem item= generateItem();
    if (item == null)
    {
      Trace.error("RegularExpressionItem not generated");
      return;
    }
    super.okPressed();
  }

  /**
   * Returns null when the parent builds no item. Otherwise, with Optional selected, decode
   * unchecked, name "user" and both substring fields empty, the item gets required "0",
   * base64Decode "0", attributeName "user", and substringStart and substringEnd both "".
   */
  protected RegularExpressionItem generateItem()
  {
    RegularExpressionItem item= super.generateItem();
    if (item == null)
      return null;
    if (required.getSelection())
    {
      item.setProperty("required", "1");
    }
    else
    {
      item.setProperty("required", "0");
    }
    if (base64decode.getSelection())
    {
      item.setProperty("base64Decode", "1");
    }
    else
    {
      item.setProperty("base64Decode", "0");
    }
    item.setProperty("attributeName", name.getText());
    item.setProperty("substringStart", start.getText());
    item.setProperty("substringEnd", end.getText());
    return item;
  }
}
