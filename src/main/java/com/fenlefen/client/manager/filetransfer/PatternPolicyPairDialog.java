/*
 * Dialog for editing one pattern/policy pair entity. One constructor opens an existing entity, the
 * other takes an entity type and a parent key holder. Both pass "FILE_EDIT_POLICY" to the base
 * dialog. The flavor handed to the base class is null until setFlavor is called.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class PatternPolicyPairDialog extends EntityContextAdapterDialog {
  private String flavor;

  public PatternPolicyPairDialog(Shell parentShell, Manager manager, Entity selected) {
    super(parentShell, "FILE_EDIT_POLICY", manager, selected);
  }

  public PatternPolicyPairDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
    super(parentShell, "FILE_EDIT_POLICY", manager, type, parentKeyHolder);
  }

  @Override
  public String getHelpID() {
    return "file_transfer_pattern_policy_pair_dialog.help";
  }

  @Override
  protected String getFlavor() {
    return flavor;
  }

  public void setFlavor(String flavor) {
    this.flavor = flavor;
  }

  /**
   * Succeeds only when the base finish succeeds and adds no further checks.
   */
  @Override
  public boolean performFinish(Entity sourceEntity)  {
    if (!super.performFinish(sourceEntity))
      return (false);

    return (true);
  }
}
