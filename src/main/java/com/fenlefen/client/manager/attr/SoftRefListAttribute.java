/*
 * Shows soft references as a read-only drop-down combo. The SoftRefSelector collects portable keys
 * through initialize; popCombo copies them into ppks and the combo items side by side, with index
 * 0 always the null key paired with an empty entry, so combo index i maps to ppks.get(i). Picking
 * an item sets ref from that list. setRef adds a reference that is present in the store to the
 * selector's keys and rebuilds the combo, and resets a missing one to the null key.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.EntityFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.softref.SoftRefSelector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.ReferenceUtils;
import com.fenlefen.store.util.env.EnvExpandEntity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SoftRefListAttribute extends SoftRefAttribute implements SelectionListener
{
	private Combo combo;
	private SoftRefSelector srs;
	private List<ESPK> ppks = new ArrayList<ESPK>();
	private String refName;
	private Manager manager;
	
	public SoftRefListAttribute(Manager manager, Composite parent, String aname, String refName)
	{
		super(aname);
		combo = new Combo(parent, SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY);
		combo.addSelectionListener(this);
		this.manager = manager;
		srs = new SoftRefSelector(manager);
		this.refName = refName;
		addEnvironmentalizationSupport(combo);
	}
	
	@Override
	public Control getControl()
	{
		return combo;
	}

	protected void setRef(ESPK pk)
	{
		super.setRef(pk);
		if(ref.equals(EntityStore.ES_NULL_PK))
		{
		}
		else if(ReferenceUtils.isReferencePresent(manager.getSelectedEntityStore(), ref))
		{
			// The portable form of the key is added to the selector's list so that popCombo gives
			// it an entry it can select.
			srs.ppks.add(PortableESPK.toPortableKey(manager.getSelectedEntityStore(), ref));
			popCombo();
		}
		else
		{
			ref = EntityStore.ES_NULL_PK;
		}
		// findIndex falls back to 0, the empty entry, so a null key or a key not in the list
		// selects the blank item.
		combo.select(findIndex(ref));
	}
	
	private void popCombo()
	{
		ppks.clear();
		combo.removeAll();

        // The leading null key and empty item keep ppks and the combo items at equal length and
        // index.
        ppks.add(EntityStore.ES_NULL_PK);
        combo.add("");
        
		for(PortableESPK ppk : srs.ppks)
		{
			ppks.add(ppk);
			// The label is the expansion string when one exists; otherwise it is the refName field
			// of the referenced entity.
			String val = EnvExpandEntity.getExpansionString(ppk);
			
			if(val == null)
			{
				combo.add(ppk.getFieldValueOfReferencedEntity(refName));
			}
			else
			{
				combo.add(val);
			}
		}
		
		combo.select(0);
	}
	
	private int findIndex(ESPK pk)
	{
		int ix = ppks.indexOf(pk);
		return (ix == -1 ? 0 : ix);
	}
	
	public void initialize(String src)
	{
		initialize(src, null);
	}
	
	public void initialize(String src, EntityFilter cc)
	{
		// Clearing first empties the selector and resets ref, so entries from an earlier source do
		// not remain.
		clear();
		srs.initialize(src, cc);
		popCombo();
	}
	
	public void clear()
	{
		srs.clear();
		popCombo();
		ref = EntityStore.ES_NULL_PK;
	}
	
	@Override
	public void widgetDefaultSelected(SelectionEvent arg0)
	{	
	}

	@Override
	public void widgetSelected(SelectionEvent arg0)
	{
		// The combo's selection index is used directly as an index into ppks, which depends on the
		// two lists being filled in step by popCombo.
		ref = ppks.get(combo.getSelectionIndex());
	}

}
