package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.softref.SoftRefViewSelector;
import com.fenlefen.client.manager.softref.table.EntityRefTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;

/**
 * A multi-select SoftRefSelector that displays entities in a table. The
 * table is populated from the default alert configuration.
 */
public class AlertRefTableSelector extends SoftRefViewSelector {
    /*
     * The panel that represents the table.
     */
    private AlertsTablePanel tablePanel;
    /*
     * Cache the CheckBoxTableViewer for convenience. This is the same viewer
     * hiding in the tablePanel.
     */
    private CheckboxTableViewer table;

    /**
     * Create a new soft ref selector that represents its options in a table.
     *
     * @param m  the manager associated with the editing environment.
     * @param parent  the composite parent.
     */
    public AlertRefTableSelector( Manager m, Composite parent, List<EntityRefTable.ColProp> props) {
        super( m, true);
        tablePanel = new AlertsTablePanel();
        tablePanel.createCheckedControl(parent);
        table = (CheckboxTableViewer)tablePanel.getTableViewer();
        // Keys are made portable against the store the manager has selected, so they match keys
        // compared in selectInitial.
        table.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent ev) {
                // The inherited selection set is cleared before each rebuild so that no duplicates
                // or stale keys remain.
                selected.clear();

                for (Object element  : table.getCheckedElements() ) {
                    EntityTableEntry entry = (EntityTableEntry)element;
                    PortableESPK portablePk = 
                    	PortableESPK.toPortableKey(Manager.getInstance().getSelectedEntityStore(), entry.getEntity().getPK());
                    selected.add(portablePk);
                }
            }
        });
    }

    /**
     * Overridden implementation to populate the table whenever this is called.
     */
    @Override
    public void selectInitial( Collection<PortableESPK> initial) {
        // The parent records the initial keys first; the table is then filled and the matching
        // rows are ticked.
        super.selectInitial(initial);
        final EntityStore es = manager.getSelectedEntityStore();

        try {
        	// The rows always come from the default alert configuration, looked up by its name.
        	Entity entity = EntityStoreDelegate.getEntity(es, "/[AlertManager]name=Default Alert Configuration");
        	tablePanel.initialize(entity);
        } catch ( EntityStoreException ese ) {
            Trace.error(ese);
            // If the lookup fails, the table stays unfilled and no rows are ticked, though the
            // parent has already taken the initial keys.
            return;
        }
        
        // A null initial set leaves every row unticked.
        if ( initial != null ) {
            for (PortableESPK ppk  : initial ) {
                // Every row is compared with every key, so the cost grows as keys times rows; a
                // key with no matching row is skipped.
                for (TableItem item  : table.getTable().getItems() ) {
                    final EntityTableEntry ete = (EntityTableEntry)item.getData();
                    if (PortableESPK.toPortableKey(es, ete.getEntity().getPK()).equals(ppk)) {
                        // Ticking rows this way does not fire the check listener, so the selection
                        // holds only what the parent recorded.
                        item.setChecked(true);
                    }
                }

            }
        }

    }

    /**
     * Get the viewer.
     *
     * @return  the viewer.
     */
    public CheckboxTableViewer getTableViewer() {
        return table;
    }

    @Override
    public Control getControl() {
        return table.getControl();
    }
}
