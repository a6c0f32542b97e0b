/*
 * Base for a resizable settings dialog built around one manager entity, which is either given
 * directly or found as the first stored entity of the named type. Subclasses fill the dialog area
 * through loadPanels and register each panel through an initPanel method. On OK every registered
 * panel must validate, and then the panels' commands are gathered into one compound command and
 * run through the manager, so all edits are applied and undone together. The Help and OK buttons
 * depend on the help ID and on the manager's deploy check.
 */
package com.fenlefen.client.manager.dlg;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AttributePanel;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class GlobalDialog extends Dialog {
  ResourceBase      resourceBase  = new ResourceBase(this.getClass()); 
  
  Manager           manager       = null;
  String            managerType   = null;
  Entity            managerEntity = null;
  /**
   * Holds the panels registered through swtInit, in that order; okPressed validates and collects
   * commands only from these.
   */
  Vector            attrPanels    = new Vector();

  protected Button helpButton;
  
  public GlobalDialog(Shell parentShell, Manager manager, String managerType) {
    super(parentShell);
    this.manager = manager;
    this.managerType = managerType;
    // Null if no entity of this type exists or loading fails; panels initialised from it are then
    // left without data.
    this.managerEntity = getGlobalManager(managerType);
    //Make sure the dialog box is resizable    
    setShellStyle( getShellStyle() | SWT.RESIZE );
  }
  
  public GlobalDialog(Shell parentShell, Manager manager, Entity managerEntity) {
    super(parentShell);
    this.manager = manager;
    this.managerType = managerEntity.getType().getName();
    this.managerEntity = managerEntity;
    //Make sure the dialog box is resizable    
    setShellStyle( getShellStyle() | SWT.RESIZE );
  }
  
  
  //Implement this method to load the panels for the dialog
  public abstract void loadPanels(Composite parent, Manager manager);
  
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    
//  Create the layout for the dialog
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    // Runs when the dialog area is built, after construction, so managerEntity is already
    // resolved.
    loadPanels(composite, manager);
    
    return composite;
  }
  
  protected void createButtonsForButtonBar(Composite parent) {
    Button okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    // OK stays disabled when the manager reports that it cannot deploy; a null manager leaves it
    // enabled.
    if (manager != null && !manager.checkCanDeploy()) {
        okButton.setEnabled(false);
      }
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    
    //Only add the help button if there is a help ID associated with the dialog
    String helpID = getHelpID();
    // A null or empty ID gets no help button.
    if (helpID != null && helpID.length() > 0) {
      helpButton = createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
    }
  }

  protected void buttonPressed(int buttonId) {
    // The help button goes to helpPressed, and every other ID goes to the standard handling for OK
    // and Cancel.
    if (buttonId == IDialogConstants.HELP_ID) {
      helpPressed();
    }
    else {
      super.buttonPressed(buttonId);
    }
  }

  protected void helpPressed() {
    Trace.debug("Help pressed in dialog");
    manager.showHelp(getHelpID());
  }
  
  public abstract String getHelpID();
  
  /**
   * Initialises the panel from the first existing child of the given type under the manager
   * entity; with no such child the panel is still registered and laid out but left uninitialised.
   */
  protected void initPanel(AttributePanel panel, String type) {
    swtInit(panel);
    Entity entity = getChildOfType(type, managerEntity);
    if (entity != null) {
      panel.init(entity);
    }
  }
  
  protected void initPanel(AttributePanel panel) {
    swtInit(panel);
    if (managerEntity != null) {
      panel.init(managerEntity);
    }
  }
  
  /**
   * Looks up a different manager entity by type and then its child, for panels whose data sits
   * under another root.
   */
  protected void initPanel(AttributePanel panel, String parentType, String type) {
    swtInit(panel);
    Entity manager = getGlobalManager(parentType);
    Entity entity = getChildOfType(type, manager);
    if (entity != null) {
      panel.init(entity);
    }
  }

  /**
   * Every initPanel variant calls this, so a panel takes part in validation and command collection
   * even when no entity was found for it.
   */
  protected void swtInit(AttributePanel panel) {
    attrPanels.add(panel);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.grabExcessHorizontalSpace = true;
    panel.setLayoutData(gridData);
  }
  
  protected void okPressed() {
    Trace.debug("OK pressed in the GlobalSettingsDialog");
    
    for (int i = 0; i <attrPanels.size(); i++) {
      AttributePanel panel = (AttributePanel) attrPanels.get(i);
      // Any failed validation keeps the dialog open and nothing is executed.
      if (panel.validateData() == false) {
        return;
      }
    }
    
    try   {
      EntityStore  store = manager.getSelectedEntityStore();
      FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
      for (int i = 0; i <attrPanels.size(); i++) {
        AttributePanel panel = (AttributePanel) attrPanels.get(i);
        Command c = panel.getCommand(store);
        // Panels with no changes return null and are skipped; if none produce a command, an empty
        // compound is still passed to the manager.
        if (c != null) {
          cmd.add(c);
        }
      }
      manager.execute(cmd);
    }
    catch (Throwable t) {
      Trace.error("There was a problem updating the from the Global dialog: " + t.getMessage());
      Trace.debug(t);
      return;
    }
    super.okPressed();
  }

  private Entity getGlobalManager(String managerType) {
    try {
      EntityStore store = manager.getSelectedEntityStore();
      Collection<ESPK> keys = ESUtil.getEntitiesForType(store, managerType);
      if (keys.size() == 0) {
        Trace.error("Unable to load the " + managerType + " from the entitystore");
        return null;
      }
      // When several entities of the type exist, only the first returned key is used.
      return store.getEntity(keys.iterator().next());
    }
    catch (EntityStoreException exp) {
      Trace.error("Unable to load the root " + managerType + ": " + exp.getMessage());
      Trace.debug(exp);
    }
    return null;
  }
  
  protected boolean isAvailable(String type) {
    Entity entity = getChildOfType(type, managerEntity);
    if (entity != null) {
      return true;
    }
    else {
      return false;
    } 
  }

  /**
   * Returns null if parent is null, for example when the manager entity could not be loaded.
   */
  private Entity getChildOfType(String type, Entity parent) {
    if (parent == null) {
      return null;
    }
    try {
      EntityStore store = manager.getSelectedEntityStore();
      // Only children existing under the parent's key are searched, and the first match is taken.
      Collection<ESPK> keys = ESUtil.getExistingEntitiesForType(store, parent.getPK(), type);
      if (keys.size() == 0) {
        Trace.error("Unable to load the child of " + managerType + " with type " + type + "from the entitystore");
        return null;
      }
      return store.getEntity(keys.iterator().next());
    }
    catch (EntityStoreException exp) {
      Trace.error("Unable to load the type " + type + " from the " + managerType + ": " + exp.getMessage());
      Trace.debug(exp);
    }
    return null;
  }
  
  public String localize(String name) {
    return resourceBase.getResourceString(name);
  }
  
  public String localize(String name, Object arg) {
    return resourceBase.getResourceString(name, new Object[] {arg});
  }
  
  public String localize(String name, Object arg1, Object arg2) {
    return resourceBase.getResourceString(name, new Object[] {arg1, arg2});
  }

  public String getString(String name) {
    return localize(name);
  }
}
