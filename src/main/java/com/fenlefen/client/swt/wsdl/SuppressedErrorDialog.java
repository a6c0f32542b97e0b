/*
 * Dialog that lists a collection of errors, each rendered by its toString, in a read-only
 * scrolling text under an explanatory label; the caller acts on whether OK or Cancel was pressed.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.Manager;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Lists the schema errors of a WSDL that were suppressed while loading it; OK imports the WSDL
 * anyway, Cancel rejects it.
 */
public class SuppressedErrorDialog extends FenlefenDialog {
  private Collection<?> errors;

  public SuppressedErrorDialog(Shell shell, Manager manager, Collection<?> errors) {
    super(shell, manager);
    // The title is set in the constructor, before the dialog's shell exists, from the dialog's
    // resources through getString.
    setTitle(getString("WSDL_SUPPRESSED_ERRORS_TITLE"));
    this.errors = errors;
  }

  public String getHelpID() { return "wsdl.retrieval.page.help"; }

  protected Control createDialogArea(Composite parent) {
    Composite container = (Composite) super.createDialogArea(parent);
    container.setLayout(new GridLayout());

    Label label = new Label(container, SWT.WRAP);
    label.setText(getString("WSDL_SUPPRESSED_ERRORS_MESSAGE"));

    StringBuilder sb = new StringBuilder();
    // Each error is followed by the platform line delimiter, so the text ends with a trailing
    // break; an empty collection leaves the text empty.
    for (Object error : errors) {
      sb.append(error).append(Text.DELIMITER);
    }
    Text text = new Text(container, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    text.setText(sb.toString());
    GridData gd = new GridData(GridData.FILL_BOTH);
    // The hints fix the text's preferred size at 500 by 200 pixels, so longer lists scroll instead
    // of growing the dialog.
    gd.widthHint = 500;
    gd.heightHint = 200;
    text.setLayoutData(gd);
    return container;
  }
}
