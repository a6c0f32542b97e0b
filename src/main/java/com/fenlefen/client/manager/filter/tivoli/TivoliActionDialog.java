/*
 * Dialog that edits an action entity's actionBit and description as two labelled, required text
 * boxes. One constructor edits an existing entity; the other creates one of the given type under
 * parentKey. createDialogArea builds the panel and then calls initialize with the dialog's entity.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TivoliActionDialog extends EntityDialog {
   /**
    * Null until createGeneralPanel creates the text box.
    */
   Text actionBit = null;
   public TivoliActionDialog(final Shell parentShell, final Manager manager, Entity nsaEntity) {
      super(parentShell, "TIVOLI_ACTION_BIT_DIALOG_TITLE", manager, nsaEntity);
   }
   
   /**
    * Constructor for creating a new action entity of the given type under the parent key.
    * @param parentShell
    */
   public TivoliActionDialog(final Shell parentShell, final Manager manager, EntityType type, ESPK parentKey) {
      super(parentShell, "TIVOLI_ACTION_BIT_DIALOG_TITLE", manager, type, parentKey);
   }
   
   @Override
   public String getHelpID() {
     return "tivoli_action.help";
   }
   
   @Override
   protected Control createDialogArea(final Composite parent) {
      Composite  composite = (Composite  ) super.createDialogArea(parent);
      GridLayout layout    = new GridLayout();
      layout.numColumns    = 1;
      composite.setLayout(layout);
      
      Composite panel = createGeneralPanel(composite);
      final GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      panel.setLayoutData(gd);
      // Runs after createGeneralPanel has registered both attributes, so the entity's values go
      // into controls that already exist.
      initialize(getEntity());
      return composite;
   }
   
   /**
    * Lays labels and text boxes out in two columns, with each label to the left of its box.
    */
   protected Composite createGeneralPanel(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      composite.setLayout(layout);
      
      // Action Bit edit box
      Label label = new Label(composite, SWT.RIGHT);
      label.setText(___2("ACTION_BIT_LABEL"));
      actionBit = new Text(composite, SWT.BORDER | SWT.SINGLE);
      final TextAttribute actionBit_ATTR = new TextAttribute("actionBit", actionBit);
      actionBit_ATTR.setDisplayName(___2("ACTION_BIT_FIELD"));
      addRequiredAttribute(actionBit_ATTR);
      
      // layout data shared by both text boxes
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      // Gives the action bit box a preferred width of 300 pixels. The description box below reuses
      // this same GridData object.
      gd.widthHint = 300;
      actionBit.setLayoutData(gd);
      
      // Description edit box
      label = new Label(composite, SWT.RIGHT);
      label.setText(___2("DESCRIPTION_LABEL"));

      // Kept local; its value is reached only through description_ATTR.
      Text description = new Text(composite, SWT.BORDER | SWT.SINGLE);
      final TextAttribute description_ATTR = new TextAttribute("description", description);
      description_ATTR.setDisplayName(___2("DESCRIPTION_FIELD"));
      addRequiredAttribute(description_ATTR);
      description.setLayoutData(gd);

      return composite;
   }
}
