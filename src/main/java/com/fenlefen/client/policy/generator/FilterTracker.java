/*
 * Appends filters, one at a time, to a single circuit by linking each new filter from the previous
 * one's successNode reference. The first filter added to an empty circuit becomes the circuit's
 * start. Otherwise, on its first append the tracker walks the existing successNode chain from
 * start to reach the tail and records each filter it passes. The tail and the set of wired filters
 * then persist between calls, so later appends need no rescan, and a filter already in the set is
 * skipped so that no cycle forms. GenerationContext keeps one tracker per circuit.
 */
package com.fenlefen.client.policy.generator;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Set;

public class FilterTracker
{
    private ESPK previousFilterPK;
    
    private ESPK circuitPK;
    
    private EntityStore es;
    
    private Set<ESPK> alreadyWired = new HashSet<ESPK>();

    FilterTracker( EntityStore es, ESPK circuitPK) 
    {
        this.circuitPK = circuitPK;
        this.es = es;
    }
    
    public ESPK getCircuitPK()
    {
    	return circuitPK;
    }

    public void wireIn( Entity e) throws EntityStoreException 
    {
        // Checks the type before the circuit is read or changed, so a non-filter entity leaves the
        // store untouched.
        if (!es.getTypeForName( "Filter").isAncestorOfType( e.getType())) {
            throw new EntityStoreException("Tried to record an element in the chain which isn't a filter");
        }

        Entity circuit = es.getEntity( circuitPK);
        ESPK startPK = circuit.getReferenceValue( "start");

        // previousFilterPK stays unset in this branch, so the next call rediscovers this filter by
        // walking from start.
        if ( EntityStore.ES_NULL_PK.equals( startPK))
        {
        	circuit.setReferenceField( "start", e.getPK());
        	es.updateEntity( circuit);
        }
        else
        {
            if (previousFilterPK == null)
            {
                ESPK nextPK = startPK;
                previousFilterPK = startPK;
                Entity nextE;
                // Stops at the filter whose successNode is the null key: for a chain A to B, it
                // records A and B and leaves previousFilterPK on B.
                while (!EntityStore.ES_NULL_PK.equals( nextPK)) 
                {
                    previousFilterPK = nextPK;
                    alreadyWired.add(previousFilterPK);
                    nextE = es.getEntity( nextPK);
                    nextPK = nextE.getReferenceValue(  "successNode");
                }
            }

            // Also skips a filter that was appended earlier through this tracker, which would
            // otherwise point the tail back into the chain.
            if ( alreadyWired.contains(  e.getPK())) 
            {
                // this filter is already wired into the circuit
                // so we can't use it
                Trace.debug( "Wiring up this filter will create a cycle - ignoring...");
            } 
            else
            {
            	Entity prev = es.getEntity( previousFilterPK);
                prev.setReferenceField("successNode", e.getPK());
                es.updateEntity( prev);
                previousFilterPK = e.getPK();
                alreadyWired.add(previousFilterPK);
            }
        }
    }
}
