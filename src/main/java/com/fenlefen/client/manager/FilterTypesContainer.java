/*
 * Builds the palette list of GUI filters from the entity store's type tree, plus an index from
 * each generated property name to the filters that generate it. loadAllTypes first adds default
 * transport properties for transport types the store has, then takes each subtype of the "Filter"
 * type under the base type, reports progress for it and passes it to add, which recurses into
 * deeper subtypes. filtersPerProp is static, so the index is shared by all instances and clear on
 * any one instance empties it for all of them.
 */
package com.fenlefen.client.manager;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.FilterContainerImpl;
import com.fenlefen.circuit.MessagePropDefs;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class FilterTypesContainer{
	
	private Vector<GUIFilter> allFilters = new Vector<GUIFilter>();
	/**
	 * Static, unlike the other two collections, so it outlives any single container.
	 */
	private static Map<String, Set<DefaultGUIFilter>> filtersPerProp = new HashMap<String, Set<DefaultGUIFilter>>();
	public Set<PropDef> filterProperties = new TreeSet<PropDef>(); 
	
	public FilterTypesContainer () {
		
	}
	
	public void clear(){
		allFilters.clear();
		filtersPerProp.clear();
		filterProperties.clear();
	}
	public Vector<GUIFilter> getAllFilters() {
		return allFilters;
	}
	
	public void loadAllTypes(EntityStore store, IProgressMonitor monitor, ConfigContext filterConfigCtx){
		addTransportGeneratedProperties("HTTP", store, MessagePropDefs.httpDefaultPropDefs);
		addTransportGeneratedProperties("JMSService", store, MessagePropDefs.jmsDefaultProps);
		addTransportGeneratedProperties("DirectoryScanner", store, MessagePropDefs.dirScanDefaultProps);
		
		// get all the types.. 
		EntityType rootType;
		try {
			rootType = store.getBaseType();
			// Only the base type's direct subtype named "Filter" is expanded here; types below its
			// own subtypes are reached through the recursion in add.
			for(String filters : store.getSubtypes(rootType.getName())){
				if(filters.equals("Filter")){
					Trace.debug("Getting the subtypes " + filters);
					for(String filter : store.getSubtypes(filters)){
						String text = filter;
						text = localize("PROGRESS_ADD_TO_PALETTE", text);
						Trace.debug(text);
						monitor.subTask(text);
						add(store, filter, filterConfigCtx);
					}
				}
			}
		} catch (EntityStoreException exp) {
			Trace.error("Problem loading the types");
			Trace.debug(exp);
		}
	}
	
	/**
	 * When no filter generates the property a new empty set is returned; otherwise the stored set
	 * itself is returned.
	 */
	public Set<DefaultGUIFilter> getPropertyGenerators(String property){
		Set<DefaultGUIFilter> filters = filtersPerProp.get(property);
		
		if(filters != null)
			return filters;
		else
			return new HashSet<DefaultGUIFilter>();
	}
	
	public void add(EntityStore store, String typeName, ConfigContext filterConfigCtx){
		try {
			EntityType filterType = store.getTypeForName(typeName);
			if(!filterType.isAbstract()){
				// Only concrete types with a constant "class" field get a filter instance;
				// abstract or class-less types still have their subtypes visited below.
				if(filterType.getAllDeclaredConstantFieldNames().contains("class")){
					Filter filter = Manager.getInstance().createFilter(store, filterType, null);
					DefaultGUIFilter guiFilter = (DefaultGUIFilter) 
					FilterContainerImpl.createFilterContainer(filter.getConfigPanelClass(), filter, EntityStore.ES_NULL_PK);
					guiFilter.setEntityType(filterType);
					allFilters.add(guiFilter);
					
					Trace.debug(typeName + " loaded");
		
					Set<PropDef> generates = filter.getGenProps();
		
					Set<String> genProperties = new HashSet<String>();
		
					for(Iterator<PropDef> it = generates.iterator(); it.hasNext();){
					
						PropDef propDef = it.next();
						Set<DefaultGUIFilter> fs = filtersPerProp.get(propDef.getName());
						
						// The set is made on first use, so two filters that both generate a
						// property named "x" end up in the same set under "x".
						if(fs == null){
							fs = new HashSet<DefaultGUIFilter>();
							filtersPerProp.put(propDef.getName(), fs);
						}
						Trace.debug("Adding filter " + typeName + " for prop: " + propDef.getName());
						fs.add(guiFilter);
						genProperties.add(propDef.getName());
					}
					filterProperties.addAll(generates);
				}
			}
			
			// Recursion into subtypes happens after this type is handled, so an exception above
			// also skips every subtype of this type.
			for(String filter : store.getSubtypes(typeName)){
				add(store, filter, filterConfigCtx);
			}
		} catch (Exception exp) {
			Trace.error("There was a problem creating the palette entry for the type " + typeName, exp);
		}
	}
	
	private void addTransportGeneratedProperties(String typeName, EntityStore store, Set<PropDef> attributes) {
		if(EntityStoreDelegate.hasType(store, typeName)){
			filterProperties.addAll(attributes);
		}
	}


   /**
    * Used for the progress sub-task text; the key and argument are passed unchanged to the Manager
    * singleton.
    */
   public String localize(String key,Object obj) {
     return(Manager.getInstance().___3(key,obj));
   }
}
