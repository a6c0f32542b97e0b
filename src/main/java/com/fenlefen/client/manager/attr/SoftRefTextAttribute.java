/*
 * Shows the entity that a soft reference points to in a disabled, read-only, bordered text field.
 * setRef records the reference in the superclass and then refreshes the displayed text, using the
 * localized "UNSET" text for a null or ES_NULL_PK reference.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.env.EnvExpandEntity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class SoftRefTextAttribute extends SoftRefAttribute{
	private String namingAttribute;
	private Text textField;

	@Override
	protected void setRef(ESPK ref) {
		super.setRef(ref);
		if (ref != null && !ref.equals(EntityStore.ES_NULL_PK)) {
			// An environment expansion string takes priority. Otherwise the naming attribute's
			// value is read from the referenced entity, and the cast there requires the key to be
			// a PortableESPK.
			String val = EnvExpandEntity.getExpansionString(ref);
			if (val == null) val = ((PortableESPK)ref).getFieldValueOfReferencedEntity(namingAttribute);
			textField.setText(val);
		} else {
			textField.setText(localize("UNSET"));
		}
	}

	public SoftRefTextAttribute(Composite container, String name, String namingAttribute) {
		super(name);
		this.namingAttribute = namingAttribute;
		textField = new Text(container, SWT.BORDER);
		textField.setEnabled(false);
		textField.setEditable(false);
	}

	/**
	 * @see com.fenlefen.client.manager.attr.ScreenAttribute#getControl()
	 */
	public Control getControl() {
		return textField;
	}
}
