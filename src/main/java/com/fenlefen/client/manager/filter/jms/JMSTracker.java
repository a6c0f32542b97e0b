/*
 * Tracks JMS consumers in the entity store for the circuit model. It finds every consumer under
 * the NetService and JMSSession entities, counts a reference for the circuit each consumer points
 * to, and listens for changes at every level of that path. initTypes looks up the three entity
 * types that initListeners and interested both rely on. It also lists the message properties a JMS
 * consumer makes available, plus one generated property named by the current consumer's
 * attributeName.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.common.util.ImmutablePropDefSet;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.mime.Body;
import com.fenlefen.mime.HeaderSet;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Set;

import javax.jms.Session;

public class JMSTracker extends Tracker
{
	private EntityType netService;
	private EntityType jmsSession;
	private EntityType jmsConsumer;

    public JMSTracker(EntityStore entityStore, CircuitStore cs)
    {
        super(entityStore,cs);
    }

    @Override
    protected void initTypes() throws EntityStoreException
    {
    	netService = es.getTypeForName("NetService");
    	jmsSession = es.getTypeForName("JMSSession");
    	jmsConsumer = es.getTypeForName("JMSConsumer");    	

        // Only the consumer type gets a type-level listener; services and sessions are watched per
        // entity in initListeners.
        registerTypeToListenerOn(jmsConsumer);    	        
    }

    @Override
	protected String getInterestedType()
    {
    	return "JMSConsumer";
    }
    
    public String getComboName() {
        return "Messaging system";
    }

    @Override
	protected void initListeners() throws EntityStoreException
    {
        // Listening on the root covers new NetService entities; the nested loops then register on
        // each service, each of its sessions and each of their consumers.
        es.registerChangeListener(es.getRootPK(), this);
        for (ESPK nsPK : es.listChildren(es.getRootPK(), netService))
        {
            es.registerChangeListener(nsPK, this);
            for (ESPK sesPK : es.listChildren(nsPK, jmsSession))
            {
                es.registerChangeListener(sesPK, this);
                for (ESPK consumerPK : es.listChildren(sesPK, jmsConsumer))
                {
                	Entity e = es.getEntity(consumerPK);
                    ESPK circuitPK = getCircuitPK(e);
                    Trace.debug("JMSConsumer points to circuit " + circuitPK);
                    // Each consumer is cached by its key and adds one reference to its circuit, so
                    // a circuit used by two consumers is counted twice.
                    pksToEntities.put(consumerPK,e);
                    es.registerChangeListener(consumerPK, this);
                    incRefCount(circuitPK);
                }
            }
        }
    }
    
    @Override
    public Set<PropDef> getGeneratedProperties(ESPK toDelegate)
    {
    	Set<PropDef> generatedProperties = new HashSet<PropDef>();
        if (currentEntity != null)
        {
        	// The value of attributeName becomes a String property; with no current entity the set
        	// is empty, and toDelegate is not used.
        	generatedProperties.add(new PropDef(currentEntity.get("attributeName").toString(),String.class));
        }  
        
    	return generatedProperties;
    }    


    public Set<PropDef> getAvailableProperties(ESPK toDelegate)
    {
    	Set<PropDef> propDefs = new HashSet<PropDef>();
        
    	propDefs.add(new PropDef("content.body",Body.class));

    	propDefs.add(new PropDef("jms.destination",String.class));
    	propDefs.add(new PropDef("jms.message",Long.class));
    	propDefs.add(new PropDef("jms.session",Session.class));
    	propDefs.add(new PropDef("jms.properties",HeaderSet.class));
    	// An entry for the jms.header. prefix itself, besides the named standard headers below.
    	propDefs.add(new PropDef("jms.header.",String.class));

    	propDefs.add(new PropDef("jms.header.JMSCorrelationID",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSDeliveryMode",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSDestination",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSExpiration",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSMessageID",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSPriority",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSRedelivered",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSReplyTo",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSTimestamp",Object.class));
    	propDefs.add(new PropDef("jms.header.JMSType",Object.class));

    	// A fresh set is built on each call and returned wrapped as an ImmutablePropDefSet.
    	return new ImmutablePropDefSet(propDefs);
    }
    
	@Override
	public boolean interested(Entity entity)
	{
		EntityType type = entity.getType();
		// True for any of the three types on the path from a service down to a consumer, false for
		// all others.
		if (type.equals(netService) || type.equals(jmsSession) || type.equals(jmsConsumer))
			return true;
		
		return false;
	}
}
