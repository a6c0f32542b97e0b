/*
 * Builds an entity dialog with two labelled text fields for an entity's "name" and "value" fields,
 * laid out as label and field pairs in a two-column grid. The first constructor edits an existing
 * entity and the second creates one of the given type under the parent key. Only the name is
 * registered as required, and it is also marked not environmentalizable; the value is optional.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class NameValueDialog extends EntityDialog {

  public NameValueDialog(Shell parentShell, Manager manager,
      Entity selected) {
    super(parentShell, "NAME_VALUE_TITLE", manager, selected);
  }

  public NameValueDialog(Shell parentShell, Manager manager,
      EntityType type, KeyHolder parentKeyHolder) {
    super(parentShell, "NAME_VALUE_TITLE", manager, type, parentKeyHolder);
  }
  
  @Override
  public String getHelpID() {
    return "name_value_dialog.help";
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    // The base dialog's area is cast to Composite, so super.createDialogArea must return one for
    // the fields to be added to it.
    Composite composite = (Composite) super.createDialogArea(parent);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginRight = 7;
    composite.setLayout(layout);

    Label label = new Label(composite, SWT.LEFT);
    label.setText(___2("NAME_LABEL"));

    TextAttribute name = new TextAttribute("name", composite);
    name.setEnvironmentalizable(false);
    name.setDisplayName(___2("NAME_DISPLAY_NAME"));
    // Each field spans one column, so it sits in the second column beside its label.
    name.setLayoutData(getFillSpanGrid(1));
    addRequiredAttribute(name);

    label = new Label(composite, SWT.LEFT);
    label.setText(___2("VALUE_LABEL"));

    TextAttribute value = new TextAttribute("value", composite);
    value.setDisplayName(___2("VALUE_DISPLAY_NAME"));
    value.setLayoutData(getFillSpanGrid(1));
    addAttribute(value);

    // Called only after both attributes are added, so the entity from getEntity is applied to each
    // of them.
    initialize(getEntity());
    return composite;
  }
}
