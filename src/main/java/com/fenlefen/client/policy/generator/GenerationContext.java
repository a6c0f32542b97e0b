/*
 * Carries the state of one policy generation run over an entity store and provides the store
 * operations that policy handlers use. It holds the current policy and its context, the WSDL
 * document, service, selected operations, port, security binding, WSS settings and algorithm suite
 * name. These are filled through setters as generation proceeds. Filters are appended to circuits
 * through wireIn, which stores an unsaved entity first and then delegates the linking to one
 * FilterTracker cached per circuit key. Reference lookups turn shorthand keys into store keys,
 * optionally as portable soft references. The circuit getters build the WSPolicy container tree
 * under the template's wscc key and record message policy circuits in the shared CircuitTemplate.
 */
package com.fenlefen.client.policy.generator;

import com.sun.xml.ws.policy.Policy;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.Util;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.DuplicateKeysException;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.es.xes.PortableESPKFactory;
import com.fenlefen.policy.security.SecurityBinding;
import com.fenlefen.policy.security.Wss10;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.wsdl.Port;

public class GenerationContext 
{
	/**
	 * Level of the WSDL that the current policy applies to; setEndpointContext sets Endpoint, and
	 * setPolicy sets any value.
	 */
	public enum PolicyContext { Service, Endpoint, Operation, Message};

	
	/**
	 * This represents the base template circuit that will be customized depending on the policy.
	 */
	public final CircuitTemplate t;
	
	/**
	 * A ShorthandKeyFinder for the entity store.
	 */
	public final ShorthandKeyFinder skf;
	
	/**
	 * The entity store to read/write to.
	 */
	public final EntityStore es;
	

	/**
	 * The policy context we are processing.
	 */
	private PolicyContext context;
	

	/**
	 * Trackers are created lazily and kept, so each one remembers its circuit's tail and wired
	 * filters across wireIn calls.
	 */
	private Map<ESPK, FilterTracker> trackers = new HashMap<ESPK, FilterTracker>();

	
	private Policy policy;
	
	private String algSuite;
	
	private Wss10 wss;
	
	private SecurityBinding sb;
	
	private Port port;
	
	private Service service;
	
	private WSDLDocument doc;
	
	private Collection<Operation> selectedOps;
	
	/**
	 * Shorthand key of the container under which missing element specifiers are created.
	 */
	private static final String elSpecifiersShk = "/[ElementSpecifiers]name=Element Specifiers";
	
	private PortableESPKFactory ppkf = PortableESPKFactory.newInstance();
	
	/**
	 * Policy, context, port, security binding, WSS settings and algorithm suite name stay null
	 * until their setters run.
	 */
	public GenerationContext( CircuitTemplate t, EntityStore es, Properties p, WSDLDocument doc, Service svc, Collection<Operation> ops)
	{
		
		this.t = t;
		this.es = es;
		this.doc = doc;
		this.skf = new ShorthandKeyFinder( es);
		this.service = svc;
		this.selectedOps = ops;
	}

	public Wss10 getWss() 
	{
		return wss;
	}
	
	public Collection<Operation> getSelectedOps()
	{
		return selectedOps;
	}

	public void setWss(Wss10 wss) 
	{
		this.wss = wss;
	}
	

	public void setEndpointContext( Policy endpointPolicy, Port port)
	{
		this.port = port;
		this.policy = endpointPolicy;
		this.context = PolicyContext.Endpoint;
	}
	
	public Port getPort()
	{
		return this.port;
	}

	public Service getService()
	{
		return this.service;
	}
	
	public void setAlgoritmSuiteName( String algSuite)
	{
		this.algSuite = algSuite;
	}
	
	public String getAlgorithmSuiteName()
	{
		return this.algSuite;
	}
	
	public WSDLDocument getWSDLDocument()
	{
		return this.doc;
	}
	
	public void setWSDLDocument( WSDLDocument doc)
	{
		this.doc = doc;
	}
	
	public void setSecurityBinding( SecurityBinding b)
	{
		this.sb = b;
	}

	public SecurityBinding getSecurityBinding()
	{
		return this.sb;
	}
	
	/**
	 * Always returns the same tracker for an equal circuit key, which keeps appends to one circuit
	 * in order.
	 */
	public FilterTracker getFilterTracker( ESPK circuitPK)
	{
		FilterTracker tracker = trackers.get( circuitPK);
		if ( tracker == null)
		{
			tracker = new FilterTracker( es, circuitPK);
			trackers.put( circuitPK, tracker);
		}
		return tracker;
	}
	
	public PolicyContext getPolicyContext()
	{
		return context;
	}
	
	public Policy getPolicy()
	{
		return policy;
	}
	
	public void setPolicy( Policy policy, PolicyContext c)
	{
		this.policy = policy;
		this.context = c;
	}
	

	public Entity getOrCreateEntity( ESPK parentPK, String type, String key) throws EntityStoreException
	{
		return Util.getOrCreate( es, parentPK, type, key);
	}

	public Entity addEntity( ESPK parentPK, Entity e) throws EntityStoreException
	{
		// addEntity yields only the new key, so the entity is read back to give the caller the
		// stored entity with its key.
		return es.getEntity(es.addEntity( parentPK, e));
	}

	/**
	 * A filter without a key has not been stored yet, so it is added under the circuit first,
	 * because the tracker links filters by key. Returns the stored entity, which the caller should
	 * use in place of the unsaved one.
	 */
	public Entity wireIn( ESPK circuitPK, Entity filter) throws EntityStoreException 
	{
		if ( filter.getPK() == null)
		{
			filter = addEntity( circuitPK, filter);
		}
		FilterTracker ft = getFilterTracker( circuitPK);
		ft.wireIn( filter);
		return filter;
	}

	public Value[] getReferences( List<String> shorthandKeys) throws EntityStoreException
	{
		return getReferences( shorthandKeys.toArray( new String[shorthandKeys.size()]));
	}
	
	public Value[] getSoftReferences( List<String> shorthandKeys) throws EntityStoreException
	{
		return getSoftReferences( shorthandKeys.toArray( new String[shorthandKeys.size()]));
	}
	
	/**
	 * Resolves each escaped shorthand key and skips any for which no entity is returned, so the
	 * result can be shorter than the input and positions may not match. When portable is set, each
	 * key is converted to a PortableESPK.
	 */
	private Value[] getReferences(boolean portable,  String ... shorthandKeys) throws EntityStoreException 
	{
		List<Value> refs = new ArrayList<Value>();
		for ( String shk : shorthandKeys)
		{
			Entity els = EntityStoreDelegate.getEntity( es, ShorthandKeyFinder.escape( shk));
			if ( els != null)
			{
				ESPK pk = els.getPK();
				if ( portable)
				{
					pk = asSoftRef( pk);
				}
				refs.add( new Value( pk));
			}
		}
		return refs.toArray( new Value[refs.size()]);
	}
	
	public Value[] getReferences( String ... shorthandKeys) throws EntityStoreException
	{
		return getReferences( false, shorthandKeys);
	}
	
	public Value[] getSoftReferences( String ... shorthandKeys) throws EntityStoreException
	{
		return getReferences( true, shorthandKeys);
	}
	
	public Value[] getElementSpecifierReferences( List<String> shorthandKeys) throws EntityStoreException
	{
		return getElementSpecifierReferences( shorthandKeys.toArray( new String[shorthandKeys.size()]));
	}
	
	/**
	 * Existing specifiers are returned as they are. Missing ones are built from their shorthand
	 * key and added under the Element Specifiers container.
	 */
	public Value[] getElementSpecifierReferences( String ... keys) throws EntityStoreException 
	{
		Entity elSpecifiers = EntityStoreDelegate.getEntity( es, ShorthandKeyFinder.escape( elSpecifiersShk));
		Set<ESPK> newPKs = new HashSet<ESPK>();
		List<Value> refs = new ArrayList<Value>();
		for ( String shk : keys)
		{
			Entity els = EntityStoreDelegate.getEntity( es, ShorthandKeyFinder.escape( shk));
			if ( els != null)
			{
				ESPK pk = els.getPK();
				refs.add( new Value( pk));
			}
			else
			{
				// Drops a leading slash and then everything up to and including the next slash:
				// "/[A]name=a/[B]name=b" becomes "[B]name=b". With no further slash, indexOf gives
				// -1 and the whole string is kept.
				String creationShk = shk;
				
				if ( shk.startsWith( "/"))
				{
					creationShk = shk.substring( 1);
				}	
				
				creationShk = creationShk.substring( creationShk.indexOf( "/") +1);
								
				// A null result means no entity could be built from the key, and that key adds
				// nothing to the result.
				Entity specifier = EntityStoreDelegate.create( es, ShorthandKeyFinder.escape( creationShk));
				if ( specifier != null) 
				{
					ESPK pk;
					try 
					{
						specifier = addEntity( elSpecifiers.getPK(), specifier);
						pk = specifier.getPK();
						newPKs.add( pk);
					}
					catch ( DuplicateKeysException exp) 
					{
						pk = exp.getExistingEntityESPK();
					}
					refs.add( new Value( pk));
				}
			}
		}
		// Unlike getSoftReferences, these are plain store keys, never portable ones.
		return refs.toArray( new Value[refs.size()]);
	}
	
	public ESPK getReference( String shorthandKey) throws EntityStoreException 
	{
		return Util.getReference( es, shorthandKey);
	}
	
	public ESPK getSoftReference( String shorthandKey) throws EntityStoreException 
	{
		return asSoftRef( getReference( shorthandKey));
	}
	
	public ESPK getSoftReference( ESPK pk) throws EntityStoreException
	{
		// Converts only real, non-portable keys; the null key and keys that are already portable
		// come back unchanged, so a second call has no further effect.
		return !EntityStore.ES_NULL_PK.equals(pk) && !(pk instanceof PortableESPK) ? asSoftRef(pk) : pk;
	}
	
	
	
	public void touchSignatureList( ESPK circuitPK, String name, String[] shks, LocateNodeProcessor.NodeListInsertionType type) throws EntityStoreException
	{
		touchList( circuitPK, name, shks, type, "Signed");
	}
	
	public void touchEncryptionList( ESPK circuitPK, String name, String[] shks, LocateNodeProcessor.NodeListInsertionType type) throws EntityStoreException
	{
		touchList( circuitPK, name, shks, type, "Encrypted");
	}
	
	private void touchList( ESPK circuitPK, String name, String[] shks, LocateNodeProcessor.NodeListInsertionType type, String listSuffix) throws EntityStoreException 
	{
		// A portable key is mapped back to the store's own key through its shorthand form, so the
		// tracker map and the filter's parent use the same key that other wireIn calls use.
		if ( circuitPK instanceof PortableESPK)
		{
			Entity circuit = skf.getEntity( ((PortableESPK) circuitPK).toShorthandString());
			if ( circuit == null)
			{
				throw new EntityStoreException( "Cannot find entity with PK " + circuitPK);
			}
			circuitPK = circuit.getPK();
		}
		Entity e = getOrCreateEntity( circuitPK, "LocateNodeFilter", name);
		// Only a new, unsaved filter is configured. An existing filter with this name keeps its
		// settings and is just passed to wireIn, where the tracker ignores it if it is already in
		// the chain.
		if ( e.getPK() == null)
		{
			e.setStringField( "nodeListInsertionType", type.toString());
			// Gives "nodeList.Signed" or "nodeList.Encrypted", depending on which public method
			// called.
			e.setStringField( "nodeListAttributeName", "nodeList." + listSuffix);
			Value[] refs = getSoftReferences( shks);
			e.setField( "elementSpecifier", refs);
		}
		wireIn( circuitPK, e);
	}

	/**
	 * Creates or finds WSPolicy, then the role, then Message Policies under the template's wscc
	 * container, and a FilterCircuit named by policyId inside it. The Message Policies key is
	 * stored in the template once and reused on later calls.
	 */
	public ESPK getOrCreateMessagePolicyCircuit( String policyId, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException
	{
		Entity e = Util.touch( es, t.wsccPK, "CircuitContainer", GenerationConstants.WSP_POLICIES_CONTAINER_ROOT);
		e = Util.touch( es, e.getPK(), "CircuitContainer", role.toString());
		if ( EntityStore.ES_NULL_PK.equals( t.messagePoliciesContainerPK))
		{
			t.messagePoliciesContainerPK = Util.touch( es, e.getPK(), "CircuitContainer", GenerationConstants.WSP_MSG_POLICIES_CONTAINER).getPK();
		}	
		ESPK pk = null;
		// Circuit keys are cached per policy id in the template's input map for the server side
		// and the output map otherwise, so a repeated call skips the store.
		if ( serverSide)
		{
			pk = t.inputMessagePolicyCircuitPKs.get( policyId);
			if ( pk == null)
			{
				Entity inputCircuitE = Util.touch( es, t.messagePoliciesContainerPK, "FilterCircuit", policyId);
				pk = inputCircuitE.getPK();
				t.inputMessagePolicyCircuitPKs.put( policyId, pk);
			}
		}
		else
		{
			pk = t.outputMessagePolicyCircuitPKs.get( policyId);
			if ( pk == null)
			{
				Entity outputCircuitE = Util.touch( es, t.messagePoliciesContainerPK, "FilterCircuit", policyId);
				pk = outputCircuitE.getPK();
				t.outputMessagePolicyCircuitPKs.put( policyId, pk);
			}
		}
		return pk;
	}
	
	/**
	 * Creates or finds the path WSPolicy, role, Endpoint Policies, policyId, circuitName, with the
	 * last level a FilterCircuit, and returns its key. Nothing is cached, so each call touches all
	 * five levels.
	 */
	public ESPK getOrCreateEndpointPolicyCircuit( String policyId, String circuitName, PolicyGenerator.Role role) throws EntityStoreException
	{
		Entity e = Util.touch( es, t.wsccPK, "CircuitContainer", GenerationConstants.WSP_POLICIES_CONTAINER_ROOT);
		e = Util.touch( es, e.getPK(), "CircuitContainer", role.toString());
		e = Util.touch( es, e.getPK(), "CircuitContainer", GenerationConstants.WSP_EP_POLICIES_CONTAINER);
		Entity circuit = Util.touch( es, e.getPK(), "CircuitContainer", policyId);
		circuit = Util.touch( es, circuit.getPK(), "FilterCircuit", circuitName);
		return circuit.getPK();
	}

	
	public PortableESPK asSoftRef( ESPK pk) 
	{
		return ppkf.createPortableESPK( es, pk);
	}
	
	/**
	 * Reads the entity through the given key, which may be portable, and returns the store's own
	 * key for it; null and the null key pass through unchanged.
	 */
	public ESPK resolveSoftRef( ESPK pk) throws EntityStoreException
	{
		if ( pk != null && !EntityStore.ES_NULL_PK.equals( pk))
		{
			return es.getEntity( pk).getPK();
		}
		return pk;
	}
}
