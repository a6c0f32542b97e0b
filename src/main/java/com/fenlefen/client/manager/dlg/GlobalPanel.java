/*
 * Base for a dialog panel that edits one entity through screen attributes and also acts as a key
 * holder for that entity. init hands the entity to every attribute, and getCommand later gathers
 * the attributes' changed fields into one EditFieldCommand. An optional check button, itself
 * registered as an attribute, enables or disables the other child controls and records a change
 * when toggled.
 */
package com.fenlefen.client.manager.dlg;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AttributePanel;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;

import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public abstract class GlobalPanel extends AttributePanel implements KeyHolder {
  
  ResourceBase   resourceBase        = new ResourceBase(this.getClass());
  Manager        manager             = null;
  ButtonAttribute enabled            = null;
  /**
   * Owned by the panel and released in dispose.
   */
  Font font                          = null;
  
  public GlobalPanel(Composite parent, int style, Manager manager) {
    super(parent, style);
    this.manager = manager;
  }
  
  public abstract String getType();
  
  /**
   * Returns the null key rather than failing when no entity is set yet.
   */
  public ESPK getPK() {
    Entity entity = getEntity();
    if (entity == null) {
      return EntityStore.ES_NULL_PK;
    }
    return entity.getPK();
  }

  public void dispose() {
    if (font != null) {
      font.dispose();
      font = null;
    }
  }
  
  public Manager getManager() {
    return manager;
  }
  
  public void init(Entity entity) {
    super.init(entity);
    for (int i=0; i< getAttributes().size(); i++) {
      ScreenAttribute attr = (ScreenAttribute) getAttributes().get(i);
      // A null entity still reaches super.init but leaves each attribute untouched.
      if (entity != null) {
        attr.initialize(entity);
      }
    }
  }
  
  
  public Command getCommand(EntityStore store) {
    // No entity, as when the dialog found none for this panel, means no command; an empty field
    // list also gives null, so the dialog skips the panel.
    if (getEntity() == null) {
      return null;
    }
    Vector values = getFieldValues();
    if (values != null && values.size() > 0) {
      return new EditFieldCommand(getEntity(), values);
    }
    return null;
  }
  
  public Vector getFieldValues() {
    Vector fieldValues = new Vector();
    for (int i = 0; i < getAttributes().size(); i++) {
      ScreenAttribute attr = (ScreenAttribute) getAttributes().get(i);
      // Holder attributes add all their current values, and every attribute, holder or not, may
      // also add a field from onOK, so one attribute can contribute several entries.
      if (attr instanceof ScreenAttributeHolder) {
        Vector values = ((ScreenAttributeHolder) attr).getCurrentValues();
        if (values != null && values.size() > 0) {
          fieldValues.addAll(values);
        }
      }
      Field field = attr.onOK();
      if (field != null) {
        fieldValues.add(field);
      }
    }
    return fieldValues;
  }
  
  protected Composite createCheckButon(Composite parent, String txt) {
    // Defaults the attribute name to enabled.
    return createCheckButon(parent, txt, "enabled");
  }
  
  protected Composite createCheckButon(Composite parent, String txt, String checkName) {
    Composite container = new Composite(parent, SWT.NONE);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    container.setLayoutData(gridData);
    container.setLayout(new GridLayout());
    // The check button sits in its own one-column container that fills the row horizontally.
    addCheckButton(container, checkName).setText(txt);
    return container;
  }
  
  public Button addCheckButton(Composite parent) {
    return addCheckButton(parent, "enabled");
  }
  
  public Button addCheckButton(final Composite parent, String checkName) {
    // Only the last check button added is kept here, and isButtonEnabled reads that one.
    enabled = new ButtonAttribute(checkName, parent, SWT.CHECK);
    final Button button = (Button)enabled.getControl();
    enabled.setOnOff("1", "0");
    addAttribute(enabled);
    
    button.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // Switches every non-label control in the panel recursively, including this button and its
        // container, so both are turned back on right afterwards.
        Control[] controls = getChildren();
        enableChildren(controls, button.getSelection());
        
        //Re-enable the composite/button in the case that those items are disabled by the
        //enableChildren method
        parent.setEnabled(true);
        button.setEnabled(true);
        // Toggles are tracked as changes only once the attribute reports that it is initialised.
        if (enabled.isInitialized()) {
          trackChange();  
        }
      }
    });
    
    addEnvironmentalizationChangeListener(enabled);
    return button;
  }
  
  /**
   * Adds an EnvironmentChangeListener on the attribute that tracks a change on this panel
   * whenever the attribute's environmentalization changes.
   * @param attribute - Attribute to add the listener to
   */
  public void addEnvironmentalizationChangeListener(ScreenAttributeBase attribute) {
    // Any environmentalization change on the attribute, in either direction, marks the panel as
    // changed.
    attribute.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {
      
      @Override
      public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
        trackChange();
      }
    });
  }
  
  public void enableChild(Control child, boolean enabled) {
    // Labels are never switched.
    if (child instanceof Label) {
      return;
    }
    child.setEnabled(enabled);
  }
  
  public void enableChildren(Control[] kids, boolean enabled) {
    if (kids == null || kids.length <= 0) {
      return;
    }
    for (int i = 0; i < kids.length; i++) {
      Control child = kids[i];
      enableChild( kids[i], enabled);
      // Composites are switched themselves and then descended into, so nested controls follow as
      // well.
      if (child instanceof Composite) {
        enableChildren( ((Composite)child).getChildren(), enabled);
      }
    }
  }
  
  public boolean showError(String error) {
    return MsgBox.showError(getShell(), error);
  }
  
  public boolean isButtonEnabled() {
    // With no check button, or no control behind it, the panel counts as enabled.
    if (enabled == null) {
      return true;
    }
    Button button = (Button)enabled.getControl();
    if (button == null) {
      return true;
    }
    return button.getSelection();
  }
  
  protected GridLayout getEnvMarginLayout(int cols) {
    GridLayout layout = new GridLayout();
    layout.numColumns = cols;
    layout.marginRight = 7;
    return layout;
  }
  
  public String localize(String name) {
    return resourceBase.getResourceString(name);
  }
  
  public String localize(String name, Object arg) {
    return resourceBase.getResourceString(name, new Object[] {arg});
  }

  public String getString(String name) {
    return localize(name);
  }

  public String ___2(String name) {
    return localize(name);
  }
}
