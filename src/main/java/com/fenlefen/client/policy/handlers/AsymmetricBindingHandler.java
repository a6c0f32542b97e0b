/*
 * Handles the asymmetric binding assertion by passing every call straight to the message-level
 * protection handling it inherits, with no extra steps.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;

import java.util.List;

public class AsymmetricBindingHandler extends MessageLevelProtectionHandler {

	/**
	 * Forwards all arguments unchanged to the superclass and adds no processing of its own.
	 */
	@Override
	public void processAssertion(Assertion a, Assertion parent,
			GenerationContext gc, boolean serverSide, List<ConfigPoint> ucvl, PolicyGenerator.Role role)
			throws EntityStoreException, ConfigurationException {
		super.processAssertion(a, parent, gc, serverSide, ucvl, role);
	}


}
