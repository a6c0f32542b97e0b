/*
 * Shows the values of a multi-value field in one Text control and reads them back.
 * initialize(Entity) finds or creates the field named after the attribute and passes its values to
 * initialize(Value[]), which joins them into the text. getFieldValues later splits the edited text
 * on the same split string and builds a fresh Field of the same type and name.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/** This is a Text Attribute that handles multi-value Fields
  */

public class MultiValueTextAttribute extends ScreenAttributeHolder
{
    Text text = null;
    /**
     * Reading back passes this string to StringTokenizer as a delimiter set, so each of its
     * characters separates values.
     */
    String split = ",";

	public MultiValueTextAttribute(String name, Text fld)
	{
		super(name);
		text = fld;
	}

    public void setSplit(String newSplit)
    {
	this.split = newSplit;
    }

    public String getSplit()
    {
	return this.split;
    }

    public boolean initialize(Entity initValue) {
		setEntity(initValue);
		Trace.debug("In init of the " + getName() + " the class is " + getClass());
		Field fld = getOrCreateField(initValue, this.getName(), true);
		if (fld != null) {
			this.field = fld;
			Value[] data = fld.getValues();
			if (!initialize(data))
				return false;
		}
		return true;
    }


    public boolean initialize(Value[] data)
    {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
		    if (data[i].isNull()) {
				buf.append("");
			} else {
			    // This reads the field member, so it must be set first, as initialize(Entity)
			    // does. Boolean values are shown as Yes or No.
			    if (field.getType().getType().equals("boolean")) {
					buf.append(getBooleanValue(data[i].getData()));
			    } else {
					buf.append(data[i].getData());			    
			    }
			}
			// The separator goes only between values. With split "," the values a, b and c give
			// "a, b, c", and a null value leaves an empty slot, as in "a, , b".
			if (data.length > 1 && i+1 != data.length) {
				buf.append(split);
				buf.append(" ");
			}
		}
		text.setText(buf.toString());	
		return true;
    }

    public Vector getFieldValues()
    {
		Vector values = new Vector();
		try {
		    Field fld = new Field(field.getType(), field.getName());
		    String valuesStrs = text.getText();
		    StringTokenizer tok = new StringTokenizer(valuesStrs,split);
		    // An empty text yields one empty Value. Tokens that are blank after trimming are
		    // dropped, so "a, , b" reads back as a and b.
		    if (tok.hasMoreTokens()) {
			while (tok.hasMoreTokens()) {
			    String v = tok.nextToken();
			    v = v.trim();
			    if (v != null && v.length() > 0) {
				fld.addValue(new Value(v));
			    }
			}
		    } else {
			fld.addValue(new Value(""));
		    }
		    values.add(fld);
		    
		}  catch(EntityStoreException exp) {
		    Trace.error("Problem getting the field values of the MultiValueTextAttribute: " + exp.getMessage());
		    Trace.debug(exp);
		}
		
		return values;
    }


    public Value getCurrentValue() {
	return null;

    }
    
    public boolean hasValue()
    {
	String newValue = text.getText();

	if (newValue != null && newValue.length() > 0) {
	    return true;
	} 
	return false;
    }
    
    public Control getControl()
    {
	return text;
    }

    private String getBooleanValue(String str)
    {
	if (str != null) {
	    if (str.equalsIgnoreCase("y") ||
		str.equalsIgnoreCase("1") ||
		str.equalsIgnoreCase("yes") ||
		str.equalsIgnoreCase("t") ||
		str.equalsIgnoreCase("true") ||
		str.equalsIgnoreCase("on")) {
		
		return "Yes";
	    }
	}
	return "No";
    }

}
