/*
 * Binds a PropertiesCombo to a field value. initialize selects the entry whose hidden value
 * matches the stored data. getCurrentValue reads the combo's data back as a String or ESPK value,
 * or falls back to the displayed text.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.ui.PropertiesCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Control;

/** This is the attribute that has a Properties dropdown to attach to a ESPK
 * field.
 * 
*/

public class PropertiesAttribute extends ScreenAttributeBase
{
    /**
     * When true, initialize fires a selection event after loading, so listeners react to the
     * stored value. It stays false unless set through the three-argument constructor.
     */
    boolean fireOnInit = false;
    
    PropertiesCombo combo = null;

    
    public PropertiesAttribute(String name, PropertiesCombo combo, boolean fireOnInit)
    {
        super(name);
        this.fireOnInit = fireOnInit;
        this.combo = combo;
    }

    public PropertiesAttribute(String name, PropertiesCombo combo)
    {
        super(name);
        this.combo = combo;
    }

    public Control getControl()
    {
        return combo;
    }

    public PropertiesCombo getCombo()
    {
        return combo;
    }

    public boolean initialize(final Value initValue)
    {
	// A null Value leaves the combo as it is, while null data is matched as an empty hidden value.
	if (initValue == null) {
	    return true;
	}
 	
	String data = initValue.getData();
	if (data == null) {
	    data = "";
	}
        
        combo.selectItemUsingHiddenValue(data);

        if (fireOnInit) { 
            fireSelectionEvent(combo.getCombo());
        }

        return true;
    }

    public Value getCurrentValue()
    {
        Object obj = combo.getData();
        
        if (obj != null) {
            if (obj instanceof String) {
                return new Value((String)obj);
            } else if (obj instanceof ESPK) {
                return new Value((ESPK)obj);
            }
        }    
        // This is reached when the combo holds no data or data that is neither a String nor an
        // ESPK.
        return new Value( combo.getDisplayValue() );
    }
    
    public boolean hasValue()
    {
	Value data = getCurrentValue();
	if (data != null) {
	    return true;
	}
	return false;
    }
    
    public void setEnvironmentalizable(boolean env) {
	environmentalizable = env;
	// Disposing the decoration clears the reference, and support is added only while no decoration
	// exists, so repeated calls with true add just one.
	if (env==false && environmentalizeDecoration != null) {
	    environmentalizeDecoration.dispose();
	    environmentalizeDecoration = null;
	}
	else if (env == true && environmentalizeDecoration == null) {
	    addEnvironmentalizationSupport(combo.getCombo());
	}
    }

}
