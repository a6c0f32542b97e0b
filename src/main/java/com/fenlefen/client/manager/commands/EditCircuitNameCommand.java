/*
 * Rejects the literal placeholder as a circuit's name before the inherited edit applies it, and
 * lets every other field through unchecked. Because this override does not call the inherited
 * check, the base default-value handling for empty optional fields does not run for this command.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import java.util.Vector;

public class EditCircuitNameCommand extends EditFieldCommand
{
	public EditCircuitNameCommand(EntityStore store, Entity entity, Vector fieldValues)
	{
		super(store, entity, fieldValues);
	}
	/**
	 * The exception stops the edit loop, and execute turns it into a CommandFailureException, so
	 * none of the fields in the edit reach the store.
	 */
	protected void validate(Field field) throws EntityStoreException {
		String fieldName = field.getName();
		if (fieldName.equals("name")) {
			Value[] values = field.getValues();
			for (int i = 0; i < values.length; i++) {
				String valueStr = values[i].getData();
				// The boilerplate placeholder is not an acceptable circuit name
				if (valueStr.equals("%%CIRCUIT_NAME%%"))
					throw new EntityStoreException("Invalid circuit name entered: %%CIRCUIT_NAME%%");
			}
		} else {
			return;
		}
	}
}
