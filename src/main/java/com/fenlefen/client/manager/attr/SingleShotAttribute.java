package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Control;

/**
 * Use this attribute for values which are calculated from the entity or
 * otherwise hard to obtain, but only required initially. That is, the value
 * cannot change, but may be displayed to the user.
 * 
 */
public class SingleShotAttribute extends ScreenAttributeBase
{
	FieldType fieldType = null;
	/**
	 * True when a constructor supplied the value; initialize(Entity) then leaves initialValue
	 * alone.
	 */
	boolean isSet = false;
	
	/**
	 * Inialises this attribute to have a value of the String specified.
	 * The name param is not that of the value, but that which will be used when
	 * creating the field in the entity in onOK.
	 * @param name
	 * @param value
	 */
	public SingleShotAttribute(String name, String value, FieldType fT)
	{	
		super(name);
		initialValue = new Value(value);
		fieldType = fT;
		isSet = true;
	}
	
	public SingleShotAttribute(String name, ESPK value, FieldType fT)
	{
		super(name);
		initialValue = new Value(value);
		fieldType = fT;
		isSet = true;
	}
	
	/**
	 * No value is given, so isSet stays false and initialize(Entity) defers to the base class.
	 */
	public SingleShotAttribute(String name, FieldType fT)
	{
		super(name);
		fieldType = fT;
	}

	@Override
	public Value getCurrentValue()
	{
		return initialValue;
	}

	@Override
	public Control getControl()
	{
		// There is no widget; the value is only carried through to onOK.
		return null;
	}

	@Override
	public boolean hasValue()
	{
		if(initialValue == null)
			return false;
		
		return this.initialValue.hasValue();
	}

	@Override
	public Field onOK()
	{
		// On failure this logs and returns null, and ScreenAttributeHolder.getFieldValues then
		// omits the field.
		try
		{
			return new Field(fieldType, this.getName(), new Value[]{this.initialValue});
		}
		catch(Exception exp)
		{
			Trace.error("Problem creating the constant field '"+this.getName()+"' for the value "+this.initialValue);
			Trace.debug(exp);
			return null;
		}
	}
	
	@Override
	public boolean initialize(Entity e)
	{
		if(!isSet)
			super.initialize(e);
		// Always true; the base class result is ignored.
		return true;
	}
	
	@Override
	public boolean initialize(Value v)
	{
		// Ignores v so a set value cannot change.
		return true;
	}
}
