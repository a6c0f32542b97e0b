/*
 * Builds the wizard page for a PLM message filter: a name panel, a single-line field stored as
 * attributeName, and a multi-line field stored as plm. The plm field has a Browse button that
 * fills it from a file. createControl stacks the three panels in a one-column grid in call order,
 * then hands the container to setControl. Both fields are registered through addRequiredAttribute,
 * and the page is marked complete at construction.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.trace.Trace;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;

/**
 * Page for the PLM message creation.
 */

public class PLMConversionMessagePage extends FenlefenPage implements ConversionConstants {
  public PLMConversionMessagePage() {
    super("changemessage_page");
    setTitle(___2("PLM_MESSAGE_TITLE"));
    setDescription(___2("PLM_MESSAGE_DESCRIPTION"));
    // The page starts complete, and performFinish always returns true, so nothing on this page
    // holds back finishing.
    this.setPageComplete(true);
  }

  public boolean performFinish() {
    return true;
  }

  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout());
    container.setLayoutData(SWTUtil.getFillSpanGrid(1));

    // Because the container grid has one column, the order of these three calls is the
    // top-to-bottom order of the panels.
    createNamePanel(container);
    getAttributeNamePanel(container);
    getMessageDetailsPanel(container);

    setControl(container);
  }

  private void getAttributeNamePanel(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout(2, false));
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("PLM_ATTRIBUTE_NAME_LABEL"));

    TextAttribute attr = new TextAttribute("attributeName", container);
    attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    this.addRequiredAttribute(attr);
  }

  private void getMessageDetailsPanel(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout(1, false));
    container.setLayoutData(SWTUtil.getFillSpanGrid(1));

    Label label = new Label(container, SWT.NONE);
    label.setText(___2("PLM_TO_BE_EXECUTED_LABEL"));

    // This is a bordered, vertically scrollable multi-line field. It is final so the browse
    // listener below can write into it.
    final TextAttribute attr = new TextAttribute("plm", container, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    // This gives a preferred width of 300 pixels, while FILL_BOTH with both grab flags still lets
    // the field grow with the page.
    gridData.widthHint = 300;
    attr.getControl().setLayoutData(gridData);
    attr.setDisplayName(___2("CHANGE_MESSAGE_BODY_DISPLAY_NAME"));
    this.addRequiredAttribute(attr);

    // Browse Button: Browse for file button
    Button browse = new Button(container, SWT.PUSH);
    browse.setText(GlobalResources.BUTTON_BROWSE);
    browse.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        // open returns null when the dialog is cancelled, and in that case the field is left
        // untouched.
        String fileName = dialog.open();
        if (fileName != null) {
          try {
            File file = new File(fileName);
            byte[] contents = FileUtil.loadFile(file);
            // The whole field is replaced with the file's bytes, decoded in the platform default
            // charset.
            attr.setText(new String(contents));
          } catch (Exception exp) {
            // Any load failure is only traced, so no dialog appears and the field keeps its
            // previous text.
            Trace.error("Problem loading file: " + exp.getMessage());
            Trace.debug(exp);
          }
        }
      }
    });
    // This right-aligns the button beneath the text field.
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
    gridData.horizontalSpan = 1;
    browse.setLayoutData(gridData);
  }

  public String getHelpID() {
    return "plm_conversion_change_message.help";
  }
}
