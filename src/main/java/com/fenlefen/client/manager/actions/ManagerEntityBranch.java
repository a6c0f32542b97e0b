/*
 * Entity branch that repoints policy references inside each grafted copy. It keeps the key of the
 * source branch root, and after the superclass graft it handles a new root of type
 * CircuitContainer. For such a root it finds the filter and reference entities matched by the
 * static shorthand-key patterns. For each reference field listed for an entity's type, a portable
 * key lying under the source root is rewritten to the same relative path under the new root.
 * References outside the source branch are left alone, and lookup failures are only logged.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.util.TransactionalEntityBranch;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ManagerEntityBranch extends TransactionalEntityBranch {

    private ESPK sourceRootPK;
    /**
     * Static and filled once in the static block; each pattern is queried both directly under the
     * grafted root and beneath a further CircuitContainer level.
     */
    private static List<String> shks = new ArrayList<String>();
    // entity type name -> names of the reference fields to rewire
    private static Map<String, String[]> refFieldNames;
    
    static {    	
		// Shorthand keys for entities of which references to be rewired 
		shks.add("[FilterCircuit]**/[CircuitDelegateFilter]**");
		shks.add("[FilterCircuit]**/[CircuitChainFilter]**/[CircuitReference]**");
		shks.add("[FilterCircuit]**/[WSFilter]**");
		
		shks.add("[FilterCircuit]**/[WSFilter]**/[OperationCircuitChain]**");
		shks.add("[FilterCircuit]**/[WSFilter]**/[OperationCircuitChain]**/[OperationCircuitReference]**");
		
		shks.add("[FilterCircuit]**/[SwitchFilter]**");
		shks.add("[FilterCircuit]**/[JMSFilter]**");
		shks.add("[FilterCircuit]**/[AlertFilter]**");
		
		// Fieldnames of references to be rewired
		refFieldNames = new HashMap<String, String[]>();
		// Entity types missing from this map fall back to the single field circuitPK during the
		// rewire.
		refFieldNames.put("CircuitDelegateFilter", new String[] {"circuitPK"});
		refFieldNames.put("CircuitReference", new String[] {"circuitPK"});
		refFieldNames.put("WSFilter", new String[] {"routingCircuit", "validationCircuit", 
									"reqChainIntermediary", "rspChainIntermediary", 
									"beforeWSDLResponse"});
		refFieldNames.put("OperationCircuitChain", new String[] {"beforeOperationHooks",
									"afterOperationHooks"});
		refFieldNames.put("OperationCircuitReference", new String[] {"circuitPK"});
		refFieldNames.put("SwitchFilter", new String[] {"defaultCircuit"});
		refFieldNames.put("JMSFilter", new String[] {"postMessageCreationCircuit"});
		refFieldNames.put("AlertFilter", new String[] {"alertPolicy"});
    }
    
	public ManagerEntityBranch(EntityStore es, ESPK branchRootPK)
			throws EntityStoreException {
		this(es, branchRootPK, null);
        sourceRootPK = branchRootPK;

	}
	
	public ManagerEntityBranch(EntityStore es, ESPK branchRootPK,
			Set<ESPK> pks) throws EntityStoreException {
		super(es, branchRootPK, pks);
		sourceRootPK = branchRootPK;
	}
	
	protected ESPK doGraft(EntityStore store, ESPK espk,
			Set<PortableESPK> unresolved, Set<ESPK> newPKs)
			throws EntityStoreException {
		// The superclass creates the copied entities first, so the returned key is the new root
		// that the rewire searches.
		ESPK pk = super.doGraft(store, espk, unresolved, newPKs);
		// need to rewire policy reference here
		performPolicyReferenceRewire(store, pk);
		return pk;
	}

	/**
	 * Rewires policy references in the grafted branch that point into the
	 * source branch so that they point to the matching policies in the new branch.
	 */
	private void performPolicyReferenceRewire(EntityStore store, ESPK pk) {		
		try {
			Entity newRoot = store.getEntity(pk);
			// Roots of any other type are returned without rewiring.
			if ( newRoot.getType().getName().equals("CircuitContainer") ) {
				// Each shorthand key in `shks' is queried both plain and
				// prefixed by [CircuitContainer]**.

				List<Entity> entities = new LinkedList<Entity>();
				ShorthandKeyFinder shkf = new ShorthandKeyFinder(store);
				for ( String shk : shks) {
					entities.addAll(shkf.getEntities(pk, shk));
					entities.addAll(shkf.getEntities(pk, "[CircuitContainer]**/" + shk));
				}
				Entity entity;
				for ( Iterator<Entity> i = entities.iterator(); i.hasNext(); ) {
					entity = i.next();
					String[] referenceFieldNames = refFieldNames.get(entity.getType().getName());
					if ( referenceFieldNames == null ) {
						referenceFieldNames = new String[] {"circuitPK"};
					}
					for ( String referenceFieldName : referenceFieldNames ) {
						ESPK ref = entity.getReferenceValue(referenceFieldName);
						// Skips unset references; only portable keys carry a shorthand path that
						// can be rebased onto the new root.
						if ( ref != EntityStore.ES_NULL_PK &&
								ref instanceof PortableESPK ) {
							Trace.debug("Branch graft: Checking for policy references that need updating on policy reference " + entity.getStringValue("name"));
							
							String policyRefSHK = ((PortableESPK)ref).toShorthandString();
							
							String sourceRootSHK = PortableESPK.toPortableKey(store, sourceRootPK).toShorthandString();
							// only references into the source branch are rewired
							if ( policyRefSHK.startsWith(sourceRootSHK) ) {
								String updatedShk = PortableESPK.toPortableKey(store, newRoot.getPK()).toShorthandString() + 
									policyRefSHK.substring(sourceRootSHK.length());
								Trace.debug("Branch graft: Looking up policy for key " + updatedShk);
								Entity policy = shkf.getEntity(updatedShk);
								
								if (policy != null) {
									// Stores the match as a portable key and persists the entity
									// right away, one update per rewired field.
									entity.setReferenceField(referenceFieldName, PortableESPK.toPortableKey(store, policy.getPK()));
									store.updateEntity(entity);
									Trace.debug("Branch graft: Updated policy reference for filter " + entity.getStringValue("name"));
								} else {
									// The reference keeps pointing into the source branch when the
									// copy has no counterpart.
									Trace.error("Branch graft: Unable to locate policy for reference: " + updatedShk);
								}
							} else {
								Trace.debug("Branch graft: Policy reference is outside branch graft");
							}
						}
					}
				}
			}
		} catch (EntityStoreException ese) {
			// All errors are logged and swallowed, so a failed rewire never undoes or aborts the
			// graft already done.
			Trace.error(ese);
		} catch (Exception e) {
			Trace.error(e);
		}
	}

}
