/*
 * Base for the table and tree selectors: it holds the multi flag and the selected keys, and
 * filters the initial keys against the current entity store. Subclasses build the viewer, supply
 * its control, and keep selected in step with the checked elements.
 */
package com.fenlefen.client.manager.softref;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.ReferenceUtils;

import java.util.Collection;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Control;

public abstract class SoftRefViewSelector extends SoftRefSelector
{
    protected final boolean multi;
    /**
     * A TreeSet keeps the keys sorted and free of duplicates; it relies on PortableESPK being
     * comparable.
     */
    protected Collection<PortableESPK> selected = new TreeSet<PortableESPK>();

    public SoftRefViewSelector(Manager manager, boolean multi)
    {
        super(manager);
        this.multi = multi;
    }

    public void selectInitial(Collection<PortableESPK> initial)
    {
        // Cleared so repeated calls do not accumulate earlier selections.
        selected.clear();
        if (initial != null)
        {
            for (PortableESPK pk : initial)
                if (pk != null && ReferenceUtils.isReferencePresent(manager.getSelectedEntityStore(), pk))
                {
                    ppks.add(pk);
                    selected.add(pk);
                }
        }
    }

    public boolean isMultiValued()
    {
        return multi;
    }

    public Collection<PortableESPK> getSelected()
    {
        return selected;
    }

    public abstract Control getControl();
}
