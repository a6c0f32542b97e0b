/*
 * Wraps a ListEntityChildrenCombo built elsewhere as a screen attribute whose value is an entity
 * reference (ESPK). initialize selects the referenced entry, getCurrentValue reads the combo's
 * data back as a reference, and hasValue treats the store's null reference as empty. The text and
 * index helpers act directly on the underlying SWT Combo.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ListChildrenComboAttribute extends ScreenAttributeBase  {

    protected ListEntityChildrenCombo combo = null;

    public ListChildrenComboAttribute(String s, ListEntityChildrenCombo lecc) {
	super(s);
	combo = lecc;
    }

    public Control getControl() {
	return combo.getCombo();
    }

    
    public void clear(){
	ListEntityChildrenCombo listEntity = combo;
	Combo combo1 = listEntity.getCombo();
	combo1.setText("");
    }

    public void setText(String s){
	ListEntityChildrenCombo listEntity = combo;
	Combo combo1 = listEntity.getCombo();
	combo1.setText(s);
    }

	@Override
	public boolean initialize(Value value) {
	ESPK espk = value.getRef();
	if (espk != null)
	{
	    combo.selectData(espk);
	    fireSelectionEvent(combo.getCombo());
	}
	return true;
    }


    public void select(int index){
	ListEntityChildrenCombo lecc = combo;
	Combo c = lecc.getCombo();
	c.select(index);
    }

    public String getText(){
	ListEntityChildrenCombo listEntity = combo;
	Combo combo1 = listEntity.getCombo();
     	return combo1.getText();
    }

    
    /**
     * The combo's data is cast to ESPK, so data of any other type throws ClassCastException; null
     * maps to EntityStore.ES_NULL_PK, so a Value is always returned.
     */
    public Value getCurrentValue() {
	Object obj =combo.getData();
	Trace.debug("RecipientAttribute, the current value is :"+obj);
	if (obj != null)
	{
	    ESPK pk = (ESPK)obj;
	    return new Value(pk);
	}
	return new Value(EntityStore.ES_NULL_PK);
    }

   
    public boolean hasValue() {
        
     
    	Value value;
    	
    	value = getCurrentValue();
     	// a null reference in the combo counts as no value
    	if(value == null) {
    		return false;
    	} else {
    		return !value.equals(new Value(EntityStore.ES_NULL_PK));
     	}

     }
    
    protected Shell getShell() {
        return Display.getCurrent().getActiveShell();
    }

  
}
