/*
 * Turns an elements assertion into a LocateNodeFilter in the message policy circuit for the
 * current policy. The XPath expressions are validated first, then stored as XPath entities in the
 * store's XPath sign group. The filter refers to those entities and appends the matching nodes to
 * a node-list attribute named by the subclass type. An existing filter with the same name is
 * reused and only wired in again.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.Util;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.common.util.XPathWrapper;
import com.fenlefen.common.xml.XPathNamespaceContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.SignedElements;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPathExpression;

public abstract class ElementsHandler extends CommonHandler {
	
  /**
   * Supplies the word used in the filter name and in the node-list attribute name.
   */
  protected abstract String getTypeName();
	
	@Override
	public void processAssertion(Assertion a, Assertion parent,
			GenerationContext gc, boolean serverSide, List<ConfigPoint> ucvl, PolicyGenerator.Role role)
			throws EntityStoreException, ConfigurationException {

		String policyID = gc.getPolicy().getId();

		ESPK circuitPK = gc.getOrCreateMessagePolicyCircuit(policyID, serverSide, role);

		// Every subclass receives its assertion through this cast to SignedElements.
		SignedElements se = (SignedElements) a;
		Set<String> xpaths = se.getXPaths();
		for (String xpath : xpaths) {
			try{
				XPathNamespaceContext context = new XPathNamespaceContext();
	
				XPathExpression compiledExpr = XPathWrapper.compile(xpath, null, context, null);
		
				if(compiledExpr == null){
					String msg = "Error compiling XPath expression"+xpath;
					throw new ConfigurationException(msg);
				}
			}catch(Throwable t){
				Trace.error("Error compiling XPath expression: "+xpath);
				throw new ConfigurationException("Error compiling XPath expression: "+xpath, t.getCause(), this);
			}
		}	
		
		// For example, type Encrypted gives the filter name Set Encrypted Elements and, below, the
		// attribute nodeList.Encrypted.
		String name = "Set " + getTypeName() + " Elements";
		Entity e = gc.getOrCreateEntity(circuitPK, "LocateNodeFilter", name);
		// Didn't find an entity, so we create one
		if(e.getPK() == null) {
			for (String xpath : xpaths) {
				Trace.info("Adding xpath: " + xpath);
			}

			// The filter locates the nodes through XPath entities of the signing XPath group
			e.setField("xpath", getXPathReferences(gc, xpaths));

			e.setStringField("nodeListInsertionType", "append");
			// The variable we add the nodelist to might be called
			// nodeList.Encrypted, or nodeList.Signed
			String newValueName = "nodeList." + getTypeName();
			e.setStringField("nodeListAttributeName", newValueName);
			e = gc.addEntity(circuitPK, e);
		}
		// Wiring happens for new and reused filters alike.
		gc.wireIn(circuitPK, e);
		
	}

	/**
	 * Uses the first XPathGroup under the root and the first XPathSignGroup inside it, throwing
	 * EntityStoreException when either is absent. Each expression gets an XPath entity named by
	 * the expression itself, with its xpath field set and saved. Each entity's key is returned as
	 * a Value, in the set's iteration order.
	 */
	private Value[] getXPathReferences(GenerationContext gc, Set<String> xpaths) throws EntityStoreException {
		Collection<ESPK> groups = gc.es.listChildren(gc.es.getRootPK(), gc.es.getTypeForName("XPathGroup"));
		if (groups.isEmpty())
			throw new EntityStoreException("Failed to find XPathGroup");
		Collection<ESPK> signGroups = gc.es.listChildren(groups.iterator().next(), gc.es.getTypeForName("XPathSignGroup"));
		if (signGroups.isEmpty())
			throw new EntityStoreException("Failed to find XPathSignGroup");
		List<Value> refs = new ArrayList<Value>();
		for (String xpath : xpaths) {
			Entity x = Util.touch(gc.es, signGroups.iterator().next(), "XPath", xpath);
			x.setStringField("xpath", xpath);
			gc.es.updateEntity(x);
			refs.add(new Value(x.getPK()));
		}
		return refs.toArray(new Value[refs.size()]);
	}

}
