/*
 * Binds an entity's reference field to a SoftRefViewSelector control. initialize loads the field's
 * portable references into the selector, and the value getters read back the selector's current
 * selection. setSelector must be called before getControl, initialize or any getter, since all of
 * them use srs.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.softref.SoftRefViewSelector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.widgets.Control;

public abstract class SoftRefViewAttribute extends SoftRefAttribute{
	protected SoftRefViewSelector srs;

	public SoftRefViewAttribute(String name) {
		super(name);
	}

	public void setSelector(SoftRefViewSelector srs) {
		this.srs = srs;
		// Single- or multi-valued behaviour follows the selector, and getCurrentValue and hasValue
		// branch on it.
		this.multiValued = srs.isMultiValued();
	}

	public Control getControl() {
		return srs.getControl();
	}

	public boolean initialize(Entity entity) {
		boolean inited = true;
		this.field = getOrCreateField(entity, name, false);
		Collection<ESPK> vals = field.getRefs();
		Collection<PortableESPK> ppks = new HashSet<>();
		// Only PortableESPK references reach the selector; other key types in the field are
		// skipped, and the HashSet drops duplicates.
		for (ESPK pk : vals) {
			if (pk instanceof PortableESPK) {
				ppks.add((PortableESPK) pk);
			}
		}
		srs.selectInitial(ppks);

		setEntity(entity);

		initializeDecorator();
		return inited;
	}

	public Value[] getCurrentValuesArr() {
		List<Value> vals = new ArrayList<>();
		for (ESPK pk : srs.getSelected()) {
			vals.add(new Value(pk));
		}
		return vals.toArray(new Value[vals.size()]);
	} 

	public Value getCurrentValue() {
		Collection<PortableESPK> ppks = srs.getSelected();
		// In multi-valued mode, or with nothing selected, this returns a Value of ES_NULL_PK, so
		// getCurrentValuesArr is the way to read all selections. With several keys selected in
		// single mode, the first one from the iterator is taken.
		if (!multiValued && ppks.size() > 0) {
			return new Value((ESPK) ppks.iterator().next());
		} else {
			return new Value(EntityStore.ES_NULL_PK);
		}
	}

	public boolean hasValue() {
		if (multiValued) return srs.getSelected().size() > 0;
		return getCurrentValue().hasValue();
	}
}
