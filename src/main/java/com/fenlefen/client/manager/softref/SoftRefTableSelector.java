/*
 * Presents references as rows of a checkbox table built by EntityRefTable. The viewer's input is
 * the inherited ppks set, which selectInitial sets after the superclass has added the initial keys
 * that are present in the store. Every check change rebuilds the inherited selected collection
 * from the currently checked rows, so getSelected reflects the table's state.
 */
package com.fenlefen.client.manager.softref;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.softref.table.EntityRefTable;
import com.fenlefen.es.xes.PortableESPK;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SoftRefTableSelector extends SoftRefViewSelector
{
    private EntityRefTable table;

    /**
     * Expects the viewer input to be a Set and shows each of its elements as one row, in the set's
     * iteration order.
     */
    class PPKContentProvider implements IStructuredContentProvider
    {
        public Object[] getElements(Object element)
        {
            // The SoftRefSelector manages the actual set of PPK references if we need that info
            return ((Set)element).toArray();
        }

        public void dispose()
        {
        }

        public void inputChanged(Viewer viewer, Object old_object, Object new_object)
        {
        }
    }

    public SoftRefTableSelector(Manager manager, Composite parent, List<EntityRefTable.ColProp> props, boolean multi)
    {
        super(manager, multi);
        table = new EntityRefTable(parent, multi, props);
        final CheckboxTableViewer checkTable = table.getTableViewer();
        checkTable.setContentProvider(new PPKContentProvider());
        checkTable.addCheckStateListener(new ICheckStateListener () {
            public void checkStateChanged(CheckStateChangedEvent ev)
            {
                // Rebuilt from every checked element rather than updated by the one changed row,
                // so unchecks are reflected as well.
                selected.clear();
                for (Object checked : checkTable.getCheckedElements())
                    selected.add((PortableESPK)checked);
            }
        });
    }

    @Override
    public void selectInitial(Collection<PortableESPK> initial)
    {
        super.selectInitial(initial);
        CheckboxTableViewer checkTable = table.getTableViewer();
        // Set after super.selectInitial, so the rows include the initial keys that passed the
        // presence check.
        checkTable.setInput(ppks);
        if (initial != null)
        {
            // Checks and selects the caller's keys as passed in, not the filtered set; the true
            // argument asks the viewer to reveal the selection.
            checkTable.setCheckedElements(initial.toArray());
            checkTable.setSelection(new StructuredSelection(initial.toArray()), true);
        }
    }

    public CheckboxTableViewer getTableViewer()
    {
        return table.getTableViewer();
    }

    @Override
    public Control getControl()
    {
        return table.getTableViewer().getControl();
    }
}
