/*
 * Dialog for one switch case: a comparison type, a value to compare with, and the circuit to run
 * when the comparison matches, stored as a "SwitchCircuitReference". In create mode the
 * constructor builds the entity straight away, with the next priority, and a constant "name"
 * attribute holding a generated ID is registered. On finish the base checks run first, then a
 * cycle check rejects a circuit that leads back to the parent entity.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.switchcase.ComparisonOption;
import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.dlg.OrderedChildTable;
import com.fenlefen.client.manager.filter.ws.WSEngineValidator;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.common.util.IDGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SwitchCRDialog extends EntityContextAdapterDialog {
  
  /**
   * Its row count supplies the priority of a new case.
   */
  private EntityChildrenTable table;
  private ESPKReferenceSummaryAttribute circuitPK;
  
  public SwitchCRDialog(EntityChildrenTable table, OrderedChildTable.Context c, Entity e) {
    super(c.getManager().getShell(), e != null ? "CIRCUIT_REFERENCE_DIALOG_TITLE" : "CREATE_POLICY_SHORTCUT", c.getManager(), e);
    isEdit = e != null;
    // The owning entity's key, which is the target of the cycle check in performFinish.
    parentKey = c.getEntity().getPK();
    
    this.table = table;
    // The edited entity's key, or null for a new case.
    if (e != null){
      key = e.getPK();
    }else{
      key = null;
    }
    
    // init the new entity
    getEntity();
  }

  @Override
  public Entity getEntity() {
    // In create mode the entity is built on first use and then cached; in edit mode the entity
    // passed in is returned.
    if (!isEdit && (entity == null)) {
      entity = createEntity();
    }

    return entity;
  }
  
  @Override
  public Entity createEntity() {
   
    Entity e = ESUtil.createEntity("SwitchCircuitReference");
    for(ScreenAttribute sa : screenAttributes.getAttributes()) {
      ((ScreenAttributeBase)sa).initialize(e, false);
    }
    
    try{
      // The priority is the current row count, e.g. 2 existing cases give 2, so the new case sorts
      // last. A failure is only logged, and the field is still added to fieldValues below.
      e.setIntegerField("priority", table.getItemCount());
    }catch(EntityStoreException ese){
      Trace.error("Could not set unique name field, value is: " + table.getItemCount());
    }
    fieldValues.add(e.getField("priority"));
    
    if (!isEdit()){
      ConstantAttribute name = new ConstantAttribute("name", IDGenerator.getSingleID());
      addAttribute(name);
    }

    return e;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite result = UiRenderer.getPanel(parent, new UiRenderer.Hints(1, "0", 1), false);
    
    // the comparison type to use
    Composite comparatorTypeComposite = SwitchChainPage.createLabelledComposite(result, ___2("SWITCH_COMPARISON_TYPE"));
    // Read-only, so only the listed comparison options can be chosen.
    int style = SWT.BORDER | SWT.READ_ONLY;    
    ComboAttribute comparatorType = new ComboAttribute("comparatorType", comparatorTypeComposite, style, false);
    comparatorType.setEnvironmentalizable(false);    
    comparatorType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    
    Map<String, Object> comboAttributes = new HashMap<String, Object>();    
    // Each option's localized display name maps to its type id, so the stored value is the id; two
    // options with the same localized name would leave only one.
    for (ComparisonOption option : ComparisonOption.values()){
      comboAttributes.put(___2(option.displayName()), option.typeId());      
    }    
    comparatorType.setItems(comboAttributes);    
    addRequiredAttribute(comparatorType);
      
    // the context variable to compare to
    Composite compareWithComposite = SwitchChainPage.createLabelledComposite(result, ___2("SWITCH_COMPARE_WITH"));
    TextAttribute compareWith = new TextAttribute("compareWith", compareWithComposite);
    compareWith.setEnvironmentalizable(false);
    compareWith.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addRequiredAttribute(compareWith);
    
    // the circuit to use if the comparison succeeds
    Composite circuitPKComposite = SwitchChainPage.createLabelledComposite(result, ___2("SWITCH_CIRCUIT"));
    // Same search scope and selectable type as the circuit reference dialog's key picker.
    Set<String> searches = new HashSet<>(Arrays.asList(new String[] {"ROOT_CIRCUIT_CONTAINER", "CircuitContainer"}));
    Set<String> selectableTypes = new HashSet<>(Arrays.asList(new String[] {"FilterCircuit"}));
    circuitPK = ESPKReferenceSummaryAttribute.createScreenAttribute(circuitPKComposite, selectableTypes, "circuitPK", searches, getManager(), ___2("SWITCH_SELECT_DEFAULT_CIRCUIT"));
    circuitPK.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addRequiredAttribute(circuitPK);
    
    // Only new cases get a generated name; an edited case keeps its stored name.
    if (!isEdit()){
      ConstantAttribute name = new ConstantAttribute("name", IDGenerator.getSingleID());
      addAttribute(name);
    }
    
    // Fills the controls from the entity, whether created in the constructor or passed in for
    // editing.
    initialize(entity);    
    return result;
  }

  @Override
  protected String getFlavor() {
    return null;
  }
  
  @Override
  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.switch_filter_help";
  }
  
  @Override
  public boolean performFinish(Entity e) {
    // Built on each finish; it reads "circuitPK" through the base validator's lookup and checks it
    // against the parent key.
    WSEngineValidator cycleValidator = new WSEngineValidator(){
      @Override
      protected ESPK getTargetPK(EntityContext ec) {
        return parentKey;
      }
      
      @Override
      public boolean validate(EntityContext ec) {
        return cycleFree(ec, "circuitPK");
      }
    };
      
    // The cycle check runs only after the base finish has succeeded.
    if(!super.performFinish(e)) {
      return false;
    }

    if (!cycleValidator.validate(this)) {
      return false;
    }
    return true;
  }
}
