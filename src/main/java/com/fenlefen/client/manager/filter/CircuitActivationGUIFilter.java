/*
 * Presents a circuit activation filter in the GUI by working out its small icon and its display
 * type name from the circuit bound to the underlying CircuitActivationFilter. The icon id, image
 * and descriptor methods all go through one lookup, so they use the same registry key. That lookup
 * registers the circuit's icon in the shared image registry on first use. The type name is
 * resolved by finding the bound circuit in an installed solution pack, and the result is cached in
 * typename.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.BoundCircuit;
import com.fenlefen.circuit.CircuitActivationFilter;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.dwe.SolutionPackModule;
import com.fenlefen.es.Entity;
import com.fenlefen.precipitate.SolutionPack;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class CircuitActivationGUIFilter extends DefaultGUIFilter {

    /**
     * Cached type name. It is null until getTypeName first runs and afterwards is never
     * recomputed, even when the lookup failed and it holds only the superclass name.
     */
    String typename;
    public CircuitActivationGUIFilter() { }

    public String getSmallIconId() { 
        return getFilterIconFromEntity();
    }
    
    @Override
    public Image getSmallImage() {
         return Images.get(getFilterIconFromEntity());
    }

    @Override
    public ImageDescriptor getSmallIcon() {
         return Images.getImageDescriptor(getFilterIconFromEntity());
    }
    
    
    /**
     * Returns "circuit_shortcut" when the filter, its bound circuit or the circuit's icon is
     * missing. Otherwise the registry key is the circuit name, not the icon path, and the
     * descriptor is built from the icon path relative to this class only when that key is still
     * unregistered. Two circuits with the same name therefore share whichever image was registered
     * first.
     */
    private String getFilterIconFromEntity()  {    
        CircuitActivationFilter caf = (CircuitActivationFilter)getFilter();
        if (caf == null || caf.boundCircuit == null || caf.boundCircuit.icon == null) {
            return "circuit_shortcut";
        }
        String filterIcon = caf.boundCircuit.icon;
        String filterName = caf.boundCircuit.name;

        if (Images.getImageRegistry().get(filterName) == null && filterIcon!=null) {
          Images.getImageRegistry().put(filterName, Images.createDescriptor(CircuitActivationGUIFilter.class, filterIcon));
        }
        return filterName;
    }
    
    
    public List<FenlefenPage> getPropertyPages() {
        List<FenlefenPage> pages = new ArrayList<FenlefenPage>();
        pages.add(new CircuitActivationPage());
        pages.add(createLogPage());
        return pages;
    }
    
    public String getTypeName() {
    // Starts from the superclass name, so a failed entity, pack or circuit lookup still leaves a
    // usable name; each failure is only traced.
    if (this.typename == null) {
        this.typename = super.getTypeName();
        CircuitActivationFilter caf = (CircuitActivationFilter) getFilter();
        Entity e = caf.getEntity();
        if (e != null) {
        String circuitpk = caf.getEntity().getStringValue("circuitPK");
        String solpack = caf.getEntity().getStringValue("solutionpack");
        SolutionPack pack = SolutionPackModule.getInstalledPack(solpack);
        if (pack != null) {
        BoundCircuit circuit = pack.getBoundCircuit(circuitpk);
        if (circuit != null) {
            this.typename = circuit.name;
        } else {
            Trace.error("bound circuit '" + circuitpk + "' not found in pack '" + pack.getID() + "'");
        }
        } else {
        Trace.error("solution pack '" + solpack + "' not found");
        }
        }else{
            Trace.debug("no entity for activation filter "+caf);
        }
    }
    return this.typename;
    } 
    
	@Override
	public String[] getCategories() {
		return new String[] { "Circuit Activation" };
	}

}
