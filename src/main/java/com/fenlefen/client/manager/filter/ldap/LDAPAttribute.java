/*
 * Screen attribute that lets the user pick an LDAP directory entity from the entity store and
 * holds the choice as a reference key. createUI builds a composite holding a read-only
 * ListGroupCombo of the directories under LdapDirectoryGroup, plus an add/edit button. initialize
 * selects the stored key, while getCurrentValue and hasValue read the combo's data. addEdit opens
 * an LDAPDialog and selects whatever key that dialog returns.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.ui.ListGroupCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class LDAPAttribute extends ScreenAttributeBase {
    /**
     * Set in the constructor before createUI runs, because createUI needs it to load the combo
     * items.
     */
    Manager manager = null;
    ListGroupCombo combo = null;
    /**
     * The outer container; getControl returns it and setEnabled acts on it.
     */
    Composite composite = null;

    public LDAPAttribute(String name, Composite parent, Manager manager) {
      super(name);
      this.manager = manager;
      createUI(parent, SWT.NONE);
      addEnvironmentalizationSupport(combo.getCombo());
    }
    
    @Override
    public void addSelectionListener(SelectionListener listener) {
      combo.addSelectionListener(listener);
    }
    
    @Override
    public Control getControl() {
      return composite;
    }

    @Override
    public boolean initialize(Value value) {
      // A null value leaves the combo as it is. A null key or ES_NULL_PK, compared by reference,
      // means no directory, so nothing is selected and no selection event fires. The method
      // returns true in every case.
      if (value == null) return true;
      
      ESPK pk = null;
      pk = value.getRef();
      if (pk != null && pk != EntityStore.ES_NULL_PK) {
        combo.selectData(pk);
        fireSelectionEvent(combo.getCombo());
      }
      return true;
    }

    @Override
    public Value getCurrentValue() {
      Object data = combo.getData();
      if (data != null) {
        ESPK pk = (ESPK)data;
        return new Value(pk);
      }
      return new Value(EntityStore.ES_NULL_PK);
    }

    @Override
    public boolean hasValue() {
      Object data = combo.getData();
      if (data != null) return true;
      return false;
    }
    
    private void createUI(Composite parent, int style) {

      composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(2, false);
      layout.marginWidth = 0;
      composite.setLayout(layout);
      
      GridData gd = new GridData();
      gd.horizontalAlignment = SWT.FILL;
      gd.grabExcessHorizontalSpace = true;
      composite.setLayoutData(gd);
      
      try {
        // Read-only, so only directories loaded from the store can be chosen. If loading them
        // throws EntityStoreException, the error is traced and the button is still built.
        combo = new ListGroupCombo(composite, SWT.READ_ONLY, "LdapDirectoryGroup", "LdapDirectory", true);
        combo.setItems(manager, "LdapDirectoryGroup");
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        combo.setLayoutData(gd);
      } catch (EntityStoreException exp) {
    	Trace.error("There was a problem loading the ldap directories for the group: " + "LdapDirectoryGroup");
    	Trace.debug(exp);
      }
      
      Button button = new Button(composite, SWT.PUSH);
      button.setText(GlobalResources.BUTTON_ADDEDIT);
      GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      button.setLayoutData(data);
      button.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
          addEdit();
        }
      }); 
    }
    
    /**
     * With a directory selected, the dialog edits that entity. Otherwise it creates a new
     * LdapDirectory under the first LdapDirectoryGroup child of the store root. If that lookup
     * fails, the error is traced and no dialog opens.
     */
    public void addEdit() {
      LDAPDialog dialog = null;
      Shell shell = Display.getCurrent().getActiveShell();
      Object data = combo.getData();
      if (data != null) {
        ESPK pk = (ESPK)data;
        dialog = new LDAPDialog(shell, manager, pk);
      } else {
        EntityStore store = manager.getSelectedEntityStore();
        ESPK parentKey;
        try {
          parentKey = ESUtil.getFirstChildOfType(store, store.getRootPK(), "LdapDirectoryGroup");
          EntityType type = store.getTypeForName("LdapDirectory");
          dialog = new LDAPDialog(shell, manager, type, parentKey);
        } catch (EntityStoreException exp) {
          Trace.error("Unable to find the group for LDAP server connections: " + exp.getMessage());
          Trace.debug(exp);
          return;
        }
      }
      // 0 is the dialog's OK return code
      if (dialog.open() == Window.OK) {
        // After OK, only a non-null key from the dialog changes the selection; otherwise the
        // previous choice stays.
        Object obj = dialog.getPK();
        if (obj != null) {
          combo.selectData(obj);
        }
      } 
    }

    /**
     * Acts on the outer composite rather than the combo alone, so the add/edit button is covered
     * too.
     */
    public void setEnabled(boolean enable) {
      enableChildren(composite, enable);
    } 
  }
