/*
 * GUI adapter for a circuit chain filter, whose references point at circuits either directly by
 * primary key or softly through a global property key that is resolved against the selected entity
 * store. It answers whether the chain delegates to a given circuit. It also computes which
 * properties are available at each referenced circuit by folding in the effects of the earlier
 * references. doProps syncs the filter's required, generated and consumed properties from the
 * referenced circuits. On attach it records the filter name, which entityUpdated later compares
 * against to fire NAME changes. A drop-down action lists the referenced circuits and selects the
 * chosen one in the Manager.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.CircuitChainFilter;
import com.fenlefen.circuit.CircuitReference;
import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.SoftCircuitReference;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitContext;
import com.fenlefen.client.circuit.model.ICircuitDelegate;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class CircuitChainGUIFilter extends DefaultGUIFilterAdapter implements ICircuitDelegate, PropertySynchronizer {
	   
    public CircuitChainGUIFilter() { super("circuit_shortcut"); }
        
    protected FenlefenPage getPage() {
        return new CircuitChainPage();
    }
    
    /**
     * Soft references are resolved through the selected store and compared by circuit equality;
     * other references are compared by primary key. A store error on one soft reference is traced
     * and the scan moves on to the next reference.
     */
    public boolean delegatesTo(Circuit c) {
        CircuitChainFilter f = (CircuitChainFilter) getFilter();
        ESPK cpk = c.getEntity().getPK();
        
        for (CircuitReference cr: f.getRefs()) {
            if (cr instanceof SoftCircuitReference) {
                try {
                    ManagerEntityStore mes = Manager.getInstance().getSelectedEntityStore();
                    if (c.equals(getCircuit((SoftCircuitReference) cr, mes))) {
                        return true;
                    }
                }
                catch (EntityStoreException ese) {
                    Trace.error("Couldn't get circuit for soft circuit reference: " + cr, ese);
                }
            }
            else if (cpk.equals(cr.getCircuitPK())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the soft reference's key through the store's global properties, and returns null
     * when the key resolves to ES_NULL_PK.
     */
    Circuit getCircuit(SoftCircuitReference scr, ManagerEntityStore mes) throws EntityStoreException {
        ESPK pk = scr.getCircuitPK(mes.gp);
        if (!EntityStore.ES_NULL_PK.equals(pk)) {
            return mes.getCircuitStore().getCircuit(pk);
        }
        return null;
    }
    
    /**
     * Orders chain filters by their toString text, "circuitName:filterName", or "<No Circuit>"
     * when the inherited circuit field is null.
     */
    public int compareTo(CircuitContext other) {
        return this.toString().compareTo(other.toString());
    }

    public String toString() {
        return (circuit == null) ? "<No Circuit>" : (circuit.getName()+":"+getName());
    }

    public String[] getCategories() {
        return new String[] { getString("FILTER_GROUP_CIRCUIT") };
    }
    
    public String getTypeName() {
        return getString("CIRCUIT_CHAIN_FILTER");
    }

    /**
     * Filter name as of attach or of the last name change. It is null until filterAttached runs,
     * and entityUpdated dereferences it, so attach must come first.
     */
    private String oldName = null;
    public void filterAttached(ConfigContext ctx, Entity entity) throws EntityStoreException {
        super.filterAttached(ctx, entity);
        oldName = getFilter().getName();
        new DelegatingFilterSynchronizer((ManagerEntityStore) ctx.getStore(), (CircuitChainFilter) getFilter(), this);
    }

    public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
        return Filter.EMPTY_PROP_DEF_SET;
    }
    
    /**
     * With zero or one reference this returns the base set. With more, it starts from the base set
     * and walks the references in order until it reaches toDelegate, skipping any with a null key.
     * Each earlier circuit first adds its generated properties and then removes its consumed ones:
     * for refs A, B, C with toDelegate C, the result is base plus A's generated minus A's
     * consumed, then plus B's generated minus B's consumed. Store failures are rethrown as Error.
     */
    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
        CircuitChainFilter f = (CircuitChainFilter) getFilter();
        List<CircuitReference> refs = f.getRefs();
        if (refs.size() > 1) {
            Set<PropDef> available = new HashSet<PropDef>(super.getAvailableProperties());
            for (CircuitReference cr: refs) {
                if (EntityStore.ES_NULL_PK.equals(cr.getCircuitPK())) {
                    continue;
                }
                if (cr.getCircuitPK().equals(toDelegate)) {
                    break;
                }
                try {
                    Circuit c = Manager.getInstance().getSelectedEntityStore().getCircuitStore().getCircuit(cr.getCircuitPK());
                    available.addAll(c.getGeneratedProperties());
                    available.removeAll(c.getConsumedProperties());
                }
                catch (EntityStoreException ese) {
                    throw new Error(ese);
                }
            }
            return available;
        }
        else {
            return super.getAvailableProperties();
        }
    }
    
    public void entityUpdated(Entity entity) {
        super.entityUpdated(entity);
        String newName = getFilter().getName();
        // Fires NAME only on an actual change, then stores the new name so repeated updates with
        // the same name fire nothing.
        if (!oldName.equals(newName)) {
            firePropertyChange("NAME",oldName,newName);
            oldName = newName;
        }
    }

    /**
     * The from key is ignored; the result depends only on the delegate's position in the chain.
     */
    public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
        return getAvailableProperties(toDelegate);
    }
    
    public List<Object> getActions() {
        // Keeps the superclass list in the inherited customActions field, then appends a separator
        // and the jump action.
        customActions = super.getActions();
        customActions.add(new Separator());
        customActions.add(new JumpToDelegatesAction());        
        return customActions;
    }
    
    private class JumpToDelegatesAction extends Action {
        public JumpToDelegatesAction() {
            super(getString("GOTO_DELEGATE"),Action.AS_DROP_DOWN_MENU);
            setMenuCreator(new DelegateMenuCreator());
        }
        
        public void run() {
            // Clicking the action itself pops up the same drop-down menu on the Manager's shell.
            getMenuCreator().getMenu(Manager.getInstance().getShell()).setVisible(true);
        }
        
        public boolean isEnabled() {
            // Enabled whenever the filter has any reference, even if all of them have a null key
            // and the menu would be empty.
            if (((CircuitChainFilter)getFilter()).getRefs().size() > 0) {
                return true;
            } else {
                return false;
            }
        }
        
    }
    
    /**
     * Each getMenu call disposes the previous menu before building a new one, so at most one menu
     * per creator is alive; dispose releases the last one.
     */
    public class DelegateMenuCreator implements IMenuCreator {
        private Menu menu;
 
        public DelegateMenuCreator() { }

        @Override
        public void dispose() {
            if (menu != null) {
                menu.dispose();
            }

        }

        @Override
        public Menu getMenu(Menu parent) {
            if (menu != null) {
                menu.dispose();
            }
            menu = new Menu(parent);
            return fillMenu();
        }

        /**
         * Adds one push item for each reference with a non-null key, labelled with the circuit
         * name and carrying the Circuit as its data. Choosing an item asks the Manager to select
         * that circuit together with this filter's key. A store failure skips that item and is
         * traced.
         */
        private Menu fillMenu() {
            CircuitChainFilter f = (CircuitChainFilter) getFilter();
            List<CircuitReference> refs = f.getRefs();
            for (CircuitReference ref : refs) {
                if (!EntityStore.ES_NULL_PK.equals(ref.getCircuitPK())) {
                    try {
                        Circuit c = Manager.getInstance().getSelectedEntityStore().getCircuitStore().getCircuit(ref.getCircuitPK());
                        MenuItem item = new MenuItem(menu, SWT.PUSH);
                        item.setText(c.getName());
                        item.setData(c);
                        item.addSelectionListener(new SelectionAdapter() {
                            @Override
                            public void widgetSelected(SelectionEvent e) {
                                MenuItem n = (MenuItem) e.getSource();
                                if (n.getData() instanceof Circuit) {
                                    Manager.getInstance().setSelectedCircuit(((Circuit)n.getData()).getEntity().getPK(),getFilter().getEntity().getPK());
                                }
                            }
                        });
                        
                    }
                    catch (EntityStoreException ese) {
                        Trace.error(ese);
                    }
                }
            }
            return menu;
        }
        
        @Override
        public Menu getMenu(Control parent) {
            if (menu != null) {
                menu.dispose();
            }
            menu = new Menu(parent);
            return fillMenu();
        }
        
    }
    /**
     * Handles each enabled reference in turn. A soft reference with a non-empty property name adds
     * a String required property of that name to the filter and is then resolved through the
     * store. Any other reference with a null key is skipped. Each resolved circuit passes its
     * required, generated and consumed properties to syncProps; a reference that resolves to null
     * contributes nothing. Store errors propagate to the caller.
     */
    public void doProps(ConfigContext ctx) throws EntityStoreException {
        CircuitChainFilter f = (CircuitChainFilter) getFilter();
        List<CircuitReference> refs = f.getRefs();
        ManagerEntityStore mes = (ManagerEntityStore) ctx.getStore();
        for (CircuitReference ref : refs) {
            if (!ref.isEnabled) {
                continue;
            }
            
            Circuit c = null;
            if (ref instanceof SoftCircuitReference) {
                SoftCircuitReference scr = (SoftCircuitReference) ref;
                String prop = scr.getProperty();
                if (prop != null && prop.length() > 0) {
                    f.getReqProps().add(new PropDef(prop,String.class));
                }
                c = getCircuit(scr, mes);
            }
            else {
                ESPK pk = ref.getCircuitPK();
                if (EntityStore.ES_NULL_PK.equals(pk)) {
                    continue;
                }
                c = mes.getCircuitStore().getCircuit(pk);
            }
            
            if (c != null) {
                f.syncProps(c.getRequiredProperties(), c.getGeneratedProperties(), c.getConsumedProperties());
            }
        }
    }
}
