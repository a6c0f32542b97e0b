/*
 * Holds the entity store keys shared across one generation run: the message policies container,
 * plus input and output policy circuits keyed by policy id.
 */
package com.fenlefen.client.policy.generator;

import com.fenlefen.circuit.ws.WSFilter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.HashMap;
import java.util.Map;

public class CircuitTemplate {
     /**
      * Starts as the null key; GenerationContext fills it on the first message policy request and
      * reuses it afterwards.
      */
     protected ESPK messagePoliciesContainerPK = EntityStore.ES_NULL_PK;
     public Map<String, ESPK> inputMessagePolicyCircuitPKs = new HashMap<String, ESPK>();
     public Map<String, ESPK> outputMessagePolicyCircuitPKs = new HashMap<String, ESPK>();
    public ESPK wsccPK;
	public WSFilter wsFilter;
	public ESPK endpointCircuitPK;
}
