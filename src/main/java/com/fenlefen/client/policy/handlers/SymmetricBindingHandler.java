/*
 * Handles symmetric binding assertions exactly as MessageLevelProtectionHandler does. The override
 * forwards every argument to the parent unchanged and adds no behaviour of its own.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;

import java.util.List;

public class SymmetricBindingHandler extends MessageLevelProtectionHandler {

    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
       super.processAssertion(assertion, parent, gc, serverSide, ucpl, role);
    }
}
