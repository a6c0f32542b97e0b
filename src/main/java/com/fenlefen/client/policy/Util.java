package com.fenlefen.client.policy;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.util.ESPKCollection;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;
import com.fenlefen.wsdl.WSDLUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;

public class Util {
    public static final String DEF_CC = "Generated Policies";
    
    
    /**
     * Prefixes the names of enclosing WebServiceGroup ancestors, joined with dots. For example,
     * service "S" in group "B" inside group "A" gives "A.B.S". The walk stops at the first
     * ancestor of another type.
     */
    public static String getCircuitContainerNameForWebService(EntityStore es, Entity ws) throws EntityStoreException {
    	String name = ws.getStringValue("name");
    	Entity p = es.getEntity(ws.getParentPK());
    	while(p.getType().getName().equals("WebServiceGroup")){
    		name = p.getStringValue("name")+"."+name;
    		p = es.getEntity(p.getParentPK());
    		
    	}
    	return name;
    }
    
    /**
     * Given a circuit container and a WebService, determine which circuits contain a
     * WSFilter associated with the WebService, and return the XMLFirewalls
     * that use one of those circuits
     * 
     * @throws EntityStoreException
     */
    public static Set<ESPK> getListenerBindingsForWebService(EntityStore es, ESPK wsPk, ESPK wsccPK) throws EntityStoreException {
    	
    	// Holds portable keys because they are compared with the firewalls' filterCircuit
    	// reference values further down.
    	Set<PortableESPK> circuits = new HashSet<PortableESPK>();
    	
        if (wsccPK != null) {
        	// A circuit counts only when a WSFilter inside the given container refers to the web
        	// service. When wsccPK is null, or the container has no WSFilter, the returned set is
        	// always empty.
        	Set<ESPK> wsfilters = EntityStoreDelegate.getDescendantPKs(es, wsccPK, "WSFilter");
        	if (!wsfilters.isEmpty()) {
        		for (ESPK pk : es.findReferringEntities(wsPk)) {
        			if (wsfilters.contains(pk)) {
        				circuits.add(PortableESPK.toPortableKey(es, es.getEntity(pk).getParentPK()));
        			}
        		}
        	}
        }

        Set<ESPK> wspluginRefs = new HashSet<ESPK>();
        PortableESPK.toPortableKey(es, wsPk);
        // Scans every XMLFirewall under NetService and keeps those whose circuit is one of the
        // circuits found above.
        Entity proc = EntityStoreDelegate.getEntity(es, "/[NetService]");
        Set<ESPK> allXMLFirewalls = EntityStoreDelegate.getDescendantPKs(es, proc.getPK(), "XMLFirewall");
        for (ESPK pk : allXMLFirewalls) {
        	Entity fw = es.getEntity(pk);
        	if (circuits.contains((fw.getReferenceValue("filterCircuit")))) {
        		wspluginRefs.add(pk);
        	}
        }
        return wspluginRefs;
    }

    /**
     * Find-or-create: an existing child with that key is returned unchanged. A new one is added to
     * the store, and when it is a FilterCircuit its category is set to "generated", which fails if
     * that category is absent.
     */
    public static Entity touch(EntityStore es, ESPK parentPK, String type, String name) throws EntityStoreException {
    	
    	EntityType t = es.getTypeForName(type);
    	String[] keys = t.getKeyFieldNames();
        
        // Only types with a single key field are supported; the shorthand key is built from
        // keys[0].
        if (keys.length > 1)
            throw new IllegalArgumentException("Cannot handle >1 key yet");
        
        // The name is escaped as part of the whole shorthand segment, so characters such as '/' or
        // '=' in the name do not split the path.
        String shk = ShorthandKeyFinder.escape("["+type+"]"+keys[0]+"="+name);
        
        Entity e = EntityStoreDelegate.getEntity(es, parentPK, shk);
        if (e == null) {
        	e = EntityStoreDelegate.createDefaultedEntity(es, t);
        	e.setStringField(keys[0], name);
        	e = es.getEntity(es.addEntity(parentPK, e));
        	
        	//Set the category to "generated"
        	if(type.equals("FilterCircuit")){
        		Util.setPolicyCategory(es, e, "generated");
        	}
        	
        }
        return e;
    }
    
    /**
     * Helper that returns the child entity under the specified parent that
     * matches the search criteria, or a new defaulted entity (not added to
     * the store) if not found
     */
    public static Entity getOrCreate(EntityStore es, ESPK parentPK, String type, String name) throws EntityStoreException {
    	
    	EntityType t = es.getTypeForName(type);
    	String[] keys = t.getKeyFieldNames();
        
        if (keys.length > 1)
            throw new IllegalArgumentException("Cannot handle >1 key yet");
        
        String shk = ShorthandKeyFinder.escape("["+type+"]"+keys[0]+"="+name);
        
        Entity e = EntityStoreDelegate.getEntity(es, parentPK, shk);
        // Unlike touch, the new entity is not added to the store; the caller must add it.
        if (e == null) {
        	e = EntityStoreDelegate.createDefaultedEntity(es, t);
        	e.setStringField(keys[0], name);
        }
        return e;
    }
    
    /**
     * Return the address location from the port, taken from the SOAP 1.1, SOAP 1.2
     * or HTTP address element, or null if none is set.
     */
    public static String getURI(Port port){
    	// Address lookup order is SOAP 1.1, then SOAP 1.2, then HTTP; the first one present wins.
    	List ee = port.getExtensibilityElements();
    	ExtensibilityElement soapAddr =  WSDLUtils.getExtensiblityElement(ee, SOAPAddress.class);
    	if(soapAddr == null){
    		soapAddr = WSDLUtils.getExtensiblityElement(ee, SOAP12Address.class);
    		if(soapAddr == null){
    			ExtensibilityElement httpAddr = WSDLUtils.getExtensiblityElement(ee, HTTPAddress.class);
    			if(httpAddr == null){
    				Trace.error("No address location set in the WSDL for port: "+port.getName());
    				return null;
    			}	
    			return ((HTTPAddress)httpAddr).getLocationURI();
    		}
    		return ((SOAP12Address)soapAddr).getLocationURI();
    	}else{
    		return ((SOAPAddress)soapAddr).getLocationURI();
    	}    		
    }
    
    /**
     * Return the PK of the entity corresponding to the given entity path,
     * or null if there is none
     */
    public static ESPK getReference(EntityStore es, String shorthandKey) throws EntityStoreException {
        Entity e = EntityStoreDelegate.getEntity(es, ShorthandKeyFinder.escape(shorthandKey));
        if (e != null) {
        	return e.getPK();
        }
        return null;
    }
    
    /**
     * Set the category of the specified filter circuit.
     * The categories live in PolicyCategory entities which hang from a PolicyCategoryGroup entity
     * 
     * @param es
     * @param filterCircuitEntity
     * @param category - name of PolicyCategory to be put into the category field on FilterCircuit
     * @throws EntityStoreException
     */
    public static void setPolicyCategory(EntityStore es, Entity filterCircuitEntity, String category) throws EntityStoreException{
    	// Rejects any type other than FilterCircuit. The circuit is updated in the store right
    	// away.
    	if(!(filterCircuitEntity.getType().equals(es.getTypeForName("FilterCircuit")))){
    		throw new EntityStoreException("Cannot set category as type is not FilterCircuit. It is ["+filterCircuitEntity.getType().toString()+"]");
    	}
    	
    	ESPK categoryPk = getFilterCircuitCategoryPk(es, category);
    	filterCircuitEntity.setReferenceField("category", categoryPk);
    	es.updateEntity(filterCircuitEntity);
    }
    
    /**
     * Look up a FilterCircuitCategory (e.g "sub-circuits") by name, and return the pk of the associated PolicyCategory entity.
     * 
     * @param category - name of the category
     * @return Pk of the PolicyCategory
     * @throws EntityStoreException
     */
    public static ESPK getFilterCircuitCategoryPk(EntityStore es, String category) throws EntityStoreException{
    	// Uses the first PolicyCategoryGroup under the root; if there are several, the choice
    	// depends on the order listChildren returns.
    	Collection<ESPK> categoryGroupPks = es.listChildren(es.getRootPK(), es.getTypeForName("PolicyCategoryGroup"));
    	ESPK categoryGroupPk = null;
    	if(categoryGroupPks.size() == 0){
    		throw new EntityStoreException("Failed to find PolicyCategoryGroup");
    	}else{
    		categoryGroupPk = categoryGroupPks.iterator().next();
    	}
    	
    	EntityType entityType = es.getTypeForName("PolicyCategory");
    	Field field1 = entityType.createField("name",category);
    	Field [] fields = {field1};
    	// With duplicate names, the first match returned is used.
    	Collection<ESPK> categoryPks = es.findChildren(categoryGroupPk, fields, entityType);
    	
    	if(categoryPks.size() == 0){
    		throw new EntityStoreException("Failed to find PolicyCategory "+"with name ["+category+"]");	
    	}
    	return categoryPks.iterator().next();
    	
    }
    
    /**
     * Shorthand-key walker like mkdir -p: every missing segment is created as a defaulted entity
     * filled from the segment's key fields, so the walk always resolves.
     */
    private static class SKTouch extends ShorthandKeyFinder {

        public SKTouch(EntityStore es) {
            super(es);
        }
        
        public Entity touchPath(String shk) {
            return touchPath(getEntityStore().getRootPK(), shk);
        }
        
        public Entity touchPath(ESPK startPK, String shk) {
            
            // An absolute path is checked only when the walk starts at the root.
            if (getEntityStore().getRootPK().equals(startPK)) {
                checkForAbsolutePath(shk);
            }
            
            ShorthandKeyFinder.SingleEntityPF pf = new ShorthandKeyFinder.SingleEntityPF(this){
                
                protected Collection<ESPK> findChildren(ESPK nodePK, Field[] fvals, com.fenlefen.es.EntityType type) throws EntityStoreException {
                    
                    EntityStore es = SKTouch.this.getEntityStore();
                    Collection<ESPK> pks = es.findChildren(nodePK, fvals, type);
                    
                    // Create the missing path element so the lookup always succeeds
                    if (pks.size() == 0) {
                        
                        Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
                        for (Field f : fvals) {
                            e.setField(f);
                        }
                        ESPK pk = es.addEntity(nodePK, e);
                        pks = new ESPKCollection(new ESPK[] { pk });
                    }
                    return pks;
                }
            };
            
            pf.process(startPK, shk);
            return pf.getEntity();
        }
    }
    
    public static Entity touchPath(EntityStore es, String shk) throws EntityStoreException {
        
        SKTouch t = new SKTouch(es);
        return t.touchPath(shk); 
    }
    
    public static Entity touchPath(EntityStore es, ESPK startPK, String shk) throws EntityStoreException {
        
        SKTouch t = new SKTouch(es);
        return t.touchPath(startPK, shk); 
    }
    
}
