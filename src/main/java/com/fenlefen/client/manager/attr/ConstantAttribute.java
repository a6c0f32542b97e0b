package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Control;

/**
 * This is a bit of a hack. Its purpose is to make constants appear and behave
 * like honest attributes.
 */
public class ConstantAttribute extends ScreenAttributeBase {

	boolean ignoreEntity = false;
	FieldType fieldType = null;

	public ConstantAttribute(String name) {
		super(name);
	}

	public ConstantAttribute(String name, String value) {
		this(name);
		initialValue = new Value(value);
	}

	public ConstantAttribute(String name, String value, boolean ignoreEntity) {
		this(name);
		this.ignoreEntity = ignoreEntity;
		initialValue = new Value(value);
	}

	public ConstantAttribute(String name, ESPK value) {
		this(name);
		initialValue = new Value(value);
	}

	public ConstantAttribute(String name, Value value) {
		this(name);
		initialValue = value;
	}

	public void setValue(String value) {
		initialValue = new Value(value);
	}

	public void setValue(ESPK value) {
		initialValue = new Value(value);
	}

	public void setValue(Value value) {
		initialValue = value;
	}

	/**
	 * This returns the current value of the attribute.
	 */
	public Value getCurrentValue() {
		return initialValue;
	}

	/**
	 * @return The SWT control associated with this attribute.
	 */
	public Control getControl() {
		return null;
	}

	/**
	 * @return <code>true</code> if a value has been provided
	 */
	public boolean hasValue() {
		if (initialValue == null) {
			return false;
		}
		return initialValue.hasValue();
	}

	/**
	 * Create a field holding the constant value.
	 * 
	 * @return A new <code>Field</code> containing the constant value, or
	 *         <code>null</code> if it could not be created
	 */
	public Field onOK() {
		try {
			// fieldType stays null until initialize(Entity) runs, so the field is built with a
			// null type if that has not happened.
			return new Field(fieldType, getName(), new Value[] { initialValue });
		} catch (Exception exp) {
			Trace.error("Problem creating the constant field '" + getName() + "' for the value " + initialValue);
			Trace.debug(exp);
		}
		return null;
	}

	/**
	 * Record the field type from the entity and, unless the entity is to be
	 * ignored, take the first value of the entity's field as the constant.
	 */
	public boolean initialize(Entity entity) {
		EntityType entityType = entity.getType();
		fieldType = entityType.getFieldType(getName());
		Field field = entity.getField(getName());
		if (field != null) {
			Value[] values = field.getValues();
			// An empty field keeps the value given at construction.
			if (values.length <= 0) {
				Trace.debug("The field " + field + " contains no values");
				return true;
			}
			// With ignoreEntity set, the constructor's value wins over whatever the entity stores.
			// The field type is still taken from the entity.
			if (ignoreEntity)
				return true;

			initialValue = values[0];
		}
		return true;
	}

	/**
	 * This is a bit of a hack. In cases where the control doesn't need to be
	 * initialized (such as buttons or for constant controls) this does not do
	 * anything.
	 */
	public boolean initialize(Value value) {
		return true;
	}

}
