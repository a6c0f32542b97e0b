/*
 * Dialog that creates or edits a link from the parent entity to a circuit, either directly by key
 * ("CircuitReference") or through a global property whose value resolves to a circuit
 * ("SoftCircuitReference"). In create mode two radio buttons switch between a key picker and a
 * property combo. The radio listener swaps which attribute is registered and which is required,
 * and clears the cached entity so that getEntity builds a new one of the matching type. In edit
 * mode only the control for the stored entity's type is built. On finish the base checks run
 * first, then a cycle check rejects a circuit that leads back to the parent.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.dlg.OrderedChildTable;
import com.fenlefen.client.manager.filter.ws.WSEngineValidator;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;

public class PolymorphicCRDialog extends EntityContextAdapterDialog {
  /**
   * Created in the constructor because createProp uses it to resolve property keys into circuit
   * keys while filling the combo.
   */
  CircuitCycleValidator cycleValidator;
  Button linkViaKey, linkViaProp;
  ScreenAttributeBase keyRef;
  ComboAttribute propRef;
  EntityChildrenTable table;

  /**
   * Set by the radio listener; while false, createEntity builds a SoftCircuitReference.
   */
  boolean viaKey;

  private class CircuitCycleValidator extends WSEngineValidator {
    @Override
    public boolean validate(EntityContext ec) {
      // Both keyRef and propRef use the attribute name "circuitPK", so whichever one is registered
      // is the one checked.
      return cycleFree(ec, "circuitPK");
    }

    @Override
    protected ESPK getTargetPK(EntityContext ec) {
      // The parent entity's key, so the check asks whether the chosen circuit leads back to it.
      return parentKey;
    }

    @Override
    protected ESPK getRefValue(EntityContext ec, String attr) {
      ScreenAttribute sa = ec.getAttribute(attr);
      // The key picker holds a direct reference; any other attribute (the property combo) holds a
      // property key, which getSoftRef resolves against the selected store. Returns null when no
      // attribute has this name.
      return sa != null ? sa == keyRef ? sa.getCurrentValue().getRef() : getSoftRef(manager.getSelectedEntityStore(), sa.getCurrentValue().getData()) : null;
    }
  }

  public PolymorphicCRDialog(EntityChildrenTable table, OrderedChildTable.Context c, Entity e) {
    // A null entity means create mode and selects the create title.
    super(c.getManager().getShell(), e != null ? "CIRCUIT_REFERENCE_DIALOG_TITLE" : "CREATE_POLICY_SHORTCUT", c.getManager(), e);
    isEdit = e != null;
    parentKey = c.getEntity().getPK();

    this.table = table;
    // Must exist before createDialogArea runs, since createProp calls getSoftRef on it.
    cycleValidator = new CircuitCycleValidator(); 
  }

  @Override
  public String getHelpID() {
    return "help.circuitReferenceDialog";
  }
  
  @Override
  protected Control createDialogArea(Composite parent) {
    parent.setLayout(new GridLayout(1, false));
    
    Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(new GridLayout(2, false));
    panel.setLayoutData(SWTUtil.getFillSpanGrid(1));
    
    Label l = new Label(panel, SWT.NONE);
    l.setText(___2("REFERENCE_LABEL"));
    TextAttribute ta = new TextAttribute("name", panel, SWT.BORDER);
    ta.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addRequiredAttribute(ta);

    ButtonAttribute b = new ButtonAttribute("evaluate", panel, SWT.CHECK);
    b.setText(___2("EVALUATE_LINK"));
    GridData gd = SWTUtil.getHorizontalSpanGrid(2);
    // The checkbox spans both columns but does not stretch to fill the row.
    gd.grabExcessHorizontalSpace = false;
    b.setLayoutData(gd);
    addRequiredAttribute(b);
    
    // If we're in edit mode, trust config
    if(!isEdit) {
      linkViaKey = new Button(panel, SWT.RADIO);
      linkViaKey.setText(___2("LINK_VIA_KEY"));
      linkViaKey.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      Composite lp = new Group(panel, SWT.NONE);
      lp.setLayout(new GridLayout(2, false));
      lp.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      createKey(new Label(lp, SWT.NONE), lp);
      listen(linkViaKey, lp);
      
      linkViaProp = new Button(panel, SWT.RADIO);
      linkViaProp.setText(___2("LINK_VIA_PROP"));
      linkViaProp.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      final Composite lp2 = new Group(panel, SWT.NONE);
      lp2.setLayout(new GridLayout(2, false));
      lp2.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
      createProp(new Label(lp2, SWT.NONE), lp2);
      listen(linkViaProp, lp2);
          
      // createKey and createProp both register their attribute as required; the combo is made
      // optional here and its group disabled, so at first only the key picker is required.
      propRef.setRequired(false);
      keyRef.enableChildren(lp2, false);
    }
    else {
      l = new Label(panel, SWT.NONE);
      // The stored entity's type decides which single control is built; any type other than
      // "CircuitReference" gets the property combo.
      if(entity.getType().getName().equals("CircuitReference")) {
        createKey(l, panel);
      }
      else {
        createProp(l, panel);
      }        
    }

    if(isEdit) {
      initialize(entity);
    }
    else {
      // A new reference starts with "evaluate" checked.
      b.setSelected(true);
    }

    return parent;
  }

  @Override
  protected String getFlavor() {
    return null;
  }

  private void listen(final Button btn, final Composite panel) {
    btn.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        Button b = (Button)event.getSource();
        if(b.getSelection()) {
          // Deselecting the other radio also fires an event; the getSelection check lets only the
          // newly selected button act.
          viaKey = b == linkViaKey;
          
          ScreenAttribute add = viaKey ? keyRef : propRef;
          ScreenAttribute remove = viaKey ? propRef : keyRef; 
          
          // Only one attribute named "circuitPK" stays registered, so createEntity and the cycle
          // check see a single value.
          addAttribute(add);
          removeAttribute(remove);

          keyRef.setRequired(viaKey);
          propRef.setRequired(!viaKey);
          
          buttonChangedSelection(panel, btn.getSelection());
          // Clearing the cache makes the next getEntity call run createEntity again, now with the
          // type for the chosen mode.
          entity = null;
        }
      }
    });
  }

  private void buttonChangedSelection(Control control, boolean enabled) {
    // Plain controls and trees are toggled directly; other composites have their children toggled
    // through keyRef.enableChildren.
    if (!(control instanceof Composite) || (control instanceof Tree)) {
      control.setEnabled(enabled);
    } else {
      Composite container = (Composite) control;
      keyRef.enableChildren(container, enabled);
    }
  }
  
  private void createKey(Label l, Composite panel) {
    l.setText(___2("CIRCUIT_REF"));

    // The picker searches the root and nested circuit containers and offers only FilterCircuit
    // entries for selection.
    Set<String> searches = new HashSet<String>(Arrays.asList(new String[] {"ROOT_CIRCUIT_CONTAINER", "CircuitContainer"}));
    Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] {"FilterCircuit"}));

    keyRef = ESPKReferenceSummaryAttribute.createScreenAttribute(panel, selectableTypes, "circuitPK", searches, manager, ___2("CHOOSE_CIRCUIT"));
    keyRef.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    keyRef.setDisplayName(l.getText());
    addRequiredAttribute(keyRef);
  }
  
  private void createProp(Label l, Composite panel) {
    l.setText(___2("GLOBAL_CIRCUIT_REF"));

    propRef = new ComboAttribute("circuitPK", panel, SWT.BORDER);
    propRef.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    propRef.setDisplayName(l.getText());
    
    Map<String, Object> vals = new HashMap<String, Object>();
    GlobalProperties gp = manager.getSelectedEntityStore().gp;
    // Each entry maps a label of the form localized key plus the quoted circuit name to the raw
    // property key, which is the value stored. For example, a key whose circuit is named Auth is
    // shown as "<localized key> ('Auth')".
    for (String val : gp.getAllKeys()) {
      ESPK pk = cycleValidator.getSoftRef(manager.getSelectedEntityStore(), val);
      String circuitName = ___2("UNSPECIFIED");

      // Compared by identity with the store's null key constant; keys that resolve to it keep the
      // unspecified label.
      if (EntityStore.ES_NULL_PK != pk) {
        try {
          Circuit c = manager.getSelectedEntityStore().getCircuitStore().getCircuit(pk);
          circuitName = c.getName();
        } 
        catch(Throwable t) {
          // A failed lookup is only logged, so one bad property does not stop the combo from being
          // filled.
          Trace.error("Couldn't determine name of circuit delegate for soft ref: " + pk, t);
        }
      }
            
      // Labels are HashMap keys, so two properties with the same label leave only the later one.
      vals.put(gp.getLocalizedKey(val) + " ('" + circuitName + "')", val);
    }
    
    propRef.setItems(vals);
    addRequiredAttribute(propRef);
  }

  @Override
  public Entity createEntity() {
    Entity e = null;
    
    // The attribute for the unused mode is skipped so it does not write "circuitPK" into the new
    // entity.
    ScreenAttribute ignoreAttr;
    if(viaKey) {
      ignoreAttr = propRef;
      e = ESUtil.createEntity("CircuitReference");
    }
    else {
      ignoreAttr = keyRef;
      e = ESUtil.createEntity("SoftCircuitReference");
    }

    for(ScreenAttribute sa : screenAttributes.getAttributes()) {
      if(sa != ignoreAttr) {
        ((ScreenAttributeBase)sa).initialize(e, false);
      }
    }

    // Only types that declare "priority" get one; it is set to the current row count so the new
    // reference sorts last, e.g. 3 rows give priority 3.
    if(e.getType().getFieldType("priority") != null) {
      try {
        e.setIntegerField("priority", table.getItemCount());
        fieldValues.add(e.getField("priority"));
      }
      catch(EntityStoreException ese) {
        Trace.error("Couldn't set order by field", ese);
      }
    }

    return e;
  }

  @Override
  public Entity getEntity() {
    // In create mode the entity is built on first use and cached until a radio change clears it;
    // in edit mode the entity passed in is returned.
    if (!isEdit && (entity == null)) {
      entity = createEntity();
    }

    return entity;
  }

  @Override
  public boolean performFinish(Entity e) {
    if(!super.performFinish(e)) {
      return false;
    }
    
    // Runs only after the base finish has succeeded.
    if(!cycleValidator.validate(this)) {
      return false;
    }

    return true;
  }

}
