/*
 * Wraps a ReferenceTreeViewer as a screen attribute whose value is the key selected in the tree;
 * subclasses supply the node factory and the names of the selectable and searchable types. With
 * soft references on, initialize resolves the incoming soft key to a hard one before selecting it.
 * getCurrentValue then turns the selection back into a soft key, so the tree itself works on
 * resolved keys.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This is a convenience class with some boiler plate code in it
 *
 */
public abstract class ESPKTreeSelectorAttribute extends ScreenAttributeBase implements TreeNodeFactorySource {

	private ESPK selectedPK;
	private ReferenceTreeViewer rtv;
	/**
	 * False by default; setUsesSoftRefs can change it after construction, and it is read only
	 * inside initialize and getCurrentValue.
	 */
	private boolean softRefs;

	@Override
	public abstract TreeNodeFactory getTreeNodeFactory(Manager m,
			TreeViewer tv);
	
	abstract public String[] getSelectableTypes();
	abstract public String[] getSearchableTypes();
	
	public ESPKTreeSelectorAttribute(String name, Composite parent, Manager manager) {
		this(name, parent, manager, EntityStore.ES_NULL_PK);
	}
	
	/**
	 * Both type arrays are requested here, during construction, and copied into sets; neither may
	 * be null, because Arrays.asList is handed the array directly.
	 */
	public ESPKTreeSelectorAttribute(String name, Composite parent, Manager manager, ESPK parentPK) {
		super(name);
		
		Set<String> selectables = new HashSet<String>(Arrays.asList(getSelectableTypes()));
		Set<String> searchables = new HashSet<String>(Arrays.asList(getSearchableTypes()));
		rtv = new ReferenceTreeViewer(parent, manager, parentPK, selectables, this, searchables);
		
		addEnvironmentalizationSupport(getControl());
	}
	
	/**
	 * softRefs is set only after the delegated constructor has built the viewer, which does not
	 * read it.
	 */
	public ESPKTreeSelectorAttribute(String name, Composite parent, Manager manager, ESPK parentPK, boolean softRefs) {
		this(name, parent, manager, parentPK);
		
		this.softRefs = softRefs;
	}

	/**
	 * Whether or not we should use soft references for our value; will decide whether or not we'll resolve soft reference to hard one
	 * @param softRefs
	 */
	public void setUsesSoftRefs(boolean softRefs) {
		this.softRefs = softRefs;
	}

	@Override
	public boolean initialize(com.fenlefen.es.Value value) {
		// If a soft reference cannot be resolved, the error is logged and false is returned before
		// the viewer is touched, so the viewer keeps its earlier selection.
		selectedPK = value.getRef();
		if(softRefs) {
			try {
				selectedPK = Manager.getInstance().resolveSoftRef(selectedPK);
			} catch (EntityStoreException e) {
				Trace.error("Problem finding ref: " + selectedPK);
				return false;
			}
		}
		rtv.setSelectedPK(selectedPK);
		return true;
	}

	@Override
	public com.fenlefen.es.Value getCurrentValue() {
		ESPK pk;
		ESPK origPK = rtv.getSelectedPK();
		// The null key is never converted: a cleared selection returns ES_NULL_PK even when soft
		// references are on.
		if (EntityStore.ES_NULL_PK.equals(origPK) || !softRefs) {
			pk = origPK;
		} else {
			pk = Manager.getInstance().asSoftRef(origPK);
		}
		return new com.fenlefen.es.Value(pk); 
	}

	@Override
	public Control getControl() {
		return rtv.getTreeViewer().getControl();
	}
	
	public void addCheckStateListener(ICheckStateListener listener) {
		rtv.getTreeViewer().addCheckStateListener(listener);
		
	}

	
	public boolean hasValue() {
		// Counts as set only when the reference is non-null and not ES_NULL_PK; with soft
		// references the check runs on the converted key.
		com.fenlefen.es.Value value = getCurrentValue();
		if (value == null) {
			return false;
		} else {
			if((null != value.getRef()) && (!value.getRef().equals(EntityStore.ES_NULL_PK)))
				return true;
			else
				return false;
		}
	}

}
