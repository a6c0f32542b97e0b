/*
 * Entity dialog that edits an entity's ReferenceProperty children through a PolicyShortcutPanel.
 * createDialogArea builds the panel and then initializes it with the dialog's entity; initialize
 * runs the base initialization first and the panel's only if that succeeds, returning false if
 * either fails or the panel throws, with the error traced.
 */
package com.fenlefen.client.manager.dlg;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PolicyShortcutDialog extends EntityDialog
{
  private PolicyShortcutPanel psp;

  public PolicyShortcutDialog(Shell parent, Manager manager, Entity e)
  {
    super(parent, "PSC_DIALOG_TITLE", manager, e);
  }

  public String getHelpID()
  {
    return "dialog.policyShortcut";
  }

  protected Control createDialogArea(Composite parent) {
    psp = new PolicyShortcutPanel(this);
    psp.createControl(parent);
    initialize(getEntity());

    return parent;
  }

  public boolean initialize(Entity e)
  {
    if (!super.initialize(e))
    {
        return false;    
    }
    
    try
    {
        return psp.initialize(e);
    }
    catch (Throwable t)
    {
        Trace.error("There was a problem initing the global props table: " + t.getMessage(), t);
        return false;
    }
  }
}
