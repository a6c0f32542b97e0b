/*
 * Dialog for adding or editing one X.509 requirement entity. The three-argument constructor edits
 * an existing entity, and the four-argument one creates a new entity of a given type under a
 * parent key holder; both use the X509ATTR_EDIT_TITLE key. createDialogArea builds a label and one
 * required text field bound to "requirement", then fills it from the entity. performFinish checks
 * the text with X509AttrTokeniser and keeps the dialog open while it is invalid.
 */
package com.fenlefen.client.manager.filter.x509;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.util.X509AttrTokeniser;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class X509Dialog extends EntityDialog implements X509Constants
{
  /**
   * Set in createDialogArea and null until the dialog area is built.
   */
  TextAttribute name = null;


  /**
   * Shell dialog constructor
   *
   * @param manager Reference to the Manager
   * @param selected currently selected entity
   */
  public X509Dialog(Shell parentShell, Manager manager, Entity selected)
  {
    super(parentShell, X509ATTR_EDIT_TITLE, manager, selected);
  }

  /**
   * Shell dialog constructor
   *
   * @param manager Reference to the Manager
   * @param type type of entity to create
   * @param parentKeyHolder key of the parent entity holder
   */
  public X509Dialog(
      Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)
  {
    super(parentShell, X509ATTR_EDIT_TITLE, manager, type, parentKeyHolder);
  }

  public String getHelpID()
  {
    return "x509dialog.help";
  }

  /* (non-Javadoc)
     * @see com.fenlefen.client.manager.EntityDialog#createDialogArea(Composite)
     */
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = (Composite)super.createDialogArea(parent);

    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    composite.setLayout(layout);

    Label label = new Label(composite, SWT.NONE);
    label.setText(getString(X509ATTR_LABEL));

    // The attribute key "requirement" must match X509ATTR_REQUIREMENT_FIELD and the lookup in
    // performFinish.
    name = new TextAttribute("requirement", composite);
    name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addRequiredAttribute(name);

    // Runs after the field exists, so the entity's stored value has a widget to fill.
    initialize(getEntity());
    return composite;
  }

  /* (non-Javadoc)
     * @see com.fenlefen.client.manager.EntityDialog#performFinish(Entity)
     */
  public boolean performFinish(Entity entity)
  {
    // The field is looked up by the same key it was created with, instead of through the name
    // field.
    String requirement = screenAttributes.getAttribute("requirement").getText();
    
    // Text the tokeniser rejects stops the save; only valid text reaches the superclass's
    // performFinish.
    if (!new X509AttrTokeniser(requirement).isValid())
    {
      // This message key is a literal that is not defined in X509Constants.
      MsgBox.showError(getString("X509ATTR_INVALID"), getString(X509ATTR_ERROR_TITLE));
      return false;
    }

    return super.performFinish(entity);
  }
}
