/*
 * Adds an MTOM filter to the operation circuit chain for an optimized MIME serialization
 * assertion. On the server side it adds an InsertMTOMAttachmentFilter to the before-operation
 * hooks, and on the client side an ExtractMTOMContentFilter to the after-operation hooks. Both
 * paths reuse the first filter of that type already under the hook, or create one with a fixed
 * name. They then wire the filter in through that hook's filter tracker and append one config
 * point with a single task to the caller's list.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.ConfWriter;
import com.fenlefen.client.policy.generator.FilterTracker;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.policy.Assertion;

import java.util.Collection;
import java.util.List;

public class OptimizedMimeSerializationHandler extends CommonHandler
{
    /**
     * Static, so it is shared by every handler instance; processAssertion replaces it on each call
     * with a writer over the current context's entity store.
     */
    static ConfWriter cw = null;


    public final static String NAME_CREATE_MTOM = "Create MTOM Message";
    public final static String CONF_XOP_ASSERTION = "OptimizedMimeSerialization Assertion";
    public final static String TASK_EXTRACT_MTOM = "Configure Extract MTOM Content Filter";
    public final static String TASK_INSERT_MTOM = "Configure Insert MTOM Content Filter";
    public final static String NAME_INSERT_MTOM = "Insert MTOM Content into Message";


    public OptimizedMimeSerializationHandler()
    {
        super();
    }

    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException 
    {
        cw = new ConfWriter(gc.es);
        if (serverSide)
            processRecipient(gc, ucpl, serverSide, role);
        else
            processInitiator(gc, ucpl, serverSide, role);
    }

    private void processInitiator(GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role)
        throws EntityStoreException
    {
        // Client messages pass through the after-operation hooks, so the extract filter is
        // attached there.
        OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "after", role);
	EntityStore es = gc.es;
        FilterTracker ft = gc.getFilterTracker(occ.afterOperationHooksPK);

	EntityType type = es.getTypeForName("ExtractMTOMContentFilter");
        Collection<ESPK> utfilterPKs = es.listChildren(occ.afterOperationHooksPK, type);

	Entity e = null;
	// An empty child list means no extract filter exists yet under this hook, so a new one is
	// created; otherwise the existing one is reused and no duplicate is added.
	if (utfilterPKs.size() == 0)
	{
	    e = EntityStoreDelegate.createDefaultedEntity(es, type);
	    e.setStringField("name", NAME_CREATE_MTOM);
	    // Re-reads the entity through the key returned by addEntity, so the filter that is wired
	    // in is the stored copy.
	    e = es.getEntity(es.addEntity(occ.afterOperationHooksPK, e));
	}
	else
	{
	    // If several matching filters exist, only the first one the iterator returns is used.
	    e = es.getEntity(utfilterPKs.iterator().next());
	    es.updateEntity(e);
	}

        // Wiring happens on both branches, so a reused filter goes through the tracker just as a
        // new one does.
        ft.wireIn(e);

        ConfigPointImpl cp = new ConfigPointImpl(CONF_XOP_ASSERTION);
        cp.addTask(TASK_EXTRACT_MTOM, e, true);
        ucpl.add(cp);
    }
    
    private void processRecipient(GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role)
    throws EntityStoreException
    {
        // Server messages pass through the before-operation hooks, so the insert filter is
        // attached there.
        OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "before", role);
    
        EntityStore es = gc.es;
        FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);

        EntityType type = es.getTypeForName("InsertMTOMAttachmentFilter");
        Collection<ESPK> utfilterPKs = es.listChildren(occ.beforeOperationHooksPK, type);

        Entity e = null;
        // Same reuse-or-create rule as the client path, applied to the insert filter type.
        if (utfilterPKs.size() == 0)
        {
            e = EntityStoreDelegate.createDefaultedEntity(es, type);
            e.setStringField("name", NAME_INSERT_MTOM);
            e = es.getEntity(es.addEntity(occ.beforeOperationHooksPK, e));
        }
        else
        {

            e = es.getEntity(utfilterPKs.iterator().next());
            es.updateEntity(e);
        }

        ft.wireIn(e);

        ConfigPointImpl cp = new ConfigPointImpl(CONF_XOP_ASSERTION);
        cp.addTask(TASK_INSERT_MTOM, e, true);
        ucpl.add(cp);
    }

}
