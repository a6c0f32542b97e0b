/*
 * Walks a normalized WS-Policy assertion set and hands each assertion to a handler loaded by
 * reflection. visit first orders the siblings by their position in handlerOrder. It then processes
 * each assertion and its parameters in turn. Nested policies of listed assertions are visited
 * immediately, while those of unlisted ones are visited only after all siblings. One
 * GenerationContext, fixed at construction, is shared by every handler call.
 */
package com.fenlefen.client.policy;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssertionVisitor {

	private String[] handlerOrder;
	private GenerationContext cv;
	
	public AssertionVisitor(String[] handlerOrder, GenerationContext cv){
		this.handlerOrder = handlerOrder;
		this.cv = cv;
	}
	
	/**
	 * Linear search on the local name only, ignoring the namespace. The first match wins if a name
	 * appears twice in handlerOrder, and -1 means unlisted.
	 */
	private int getIndex(PolicyAssertion p){
		
		String name = p.getName().getLocalPart();
		
		for(int i=0;i<handlerOrder.length;i++){
			if(name.equals(handlerOrder[i]))
				return i;
		}
		
		return -1;
	}
	
	public void visit(AssertionSet as, PolicyAssertion parent, boolean serverSide,List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
		
		List<PolicyAssertion> pal = new ArrayList<PolicyAssertion>();
		
		// An insertion sort: a listed assertion goes before the first entry that has a higher
		// index or is unlisted, and equal indices keep arrival order. For example, with order
		// {A,B} and input X,B,A, the list becomes [X], then [B,X], then [A,B,X].
		for(PolicyAssertion p : as){
			
			int index = getIndex(p);
			
			if(index == -1 || pal.size() == 0){
				pal.add(p);
			}else{
				boolean added = false;
				for(int j=0; j<pal.size(); j++){
					int newIndex = getIndex(pal.get(j));
					if(newIndex > index || newIndex == -1){
						pal.add(j,p);
						added = true;
						break;
					}
				}	
				if(!added)
					pal.add(p);
			}
		}
		
		for(PolicyAssertion p : pal){
			process(p,parent,serverSide,ucpl, role);
			if(p.hasParameters()){
				Iterator<PolicyAssertion> it = p.getParametersIterator();
				while(it.hasNext()){
					PolicyAssertion pa = it.next();
					process(pa,p,serverSide,ucpl, role);
				}
			}
			// Unlisted assertions are deferred to the loop below, so all listed siblings finish
			// first.
			if(getIndex(p) > -1 && p.hasNestedPolicy()){
				processNestedPolicy(p,serverSide,ucpl, role);
			}
		}
		
		for(PolicyAssertion p : pal){
			if(getIndex(p) == -1 && p.hasNestedPolicy()){
				processNestedPolicy(p,serverSide,ucpl, role);
			}
		}
	}
		
	
	private void processNestedPolicy(PolicyAssertion p,boolean serverSide,List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
		Policy np = p.getNestedPolicy();
		// Normalization should leave one alternative. More than one throws an unchecked exception
		// that aborts generation.
		if (np.getNumberOfAssertionSets() > 1)
			throw new RuntimeException("Normalized model has > 1 sub-alternative");
		for (AssertionSet nas : np) {
			visit(nas,p,serverSide,ucpl, role);
		}
	}
	
	private void process(PolicyAssertion p, PolicyAssertion parent, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException{
		if (p instanceof Assertion) {
			Assertion ass = (Assertion) p;
			AssertionHandler h = getHandler(ass);
			if (h != null) {
				Trace.debug("Processing assertion : "+p.getName());
				h.processAssertion(ass, (parent instanceof Assertion) ? (Assertion) parent : null, cv, serverSide,ucpl, role);
			}
		}
	}
	
	private AssertionHandler getHandler(Assertion a) {
        AssertionHandler ah = null;
        
        String assertionName = a.getClass().getSimpleName();
        String cn = assertionName + "Handler";
        String pn = getClass().getPackage().getName() + ".handlers.";
        String hn = pn + cn;
        try {
            // A fresh handler instance is created for each assertion, so handlers keep no state
            // between calls except what they store in cv or ucpl.
            Class c = Class.forName(hn);
            ah = (AssertionHandler) c.newInstance();
        } catch (ClassNotFoundException cnf) {
            Trace.debug("No handler found for assertion " + assertionName + " [" + hn + "]");
        } catch (Exception e) {
            Trace.error("Couldn't instantiate handler for " + assertionName, e);
        }
        
        return ah;
    }

}
