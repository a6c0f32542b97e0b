/*
 * Handles endorsing supporting tokens exactly as plain supporting tokens: the override forwards
 * every argument unchanged to the inherited processing and adds nothing.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;

import java.util.List;

public class EndorsingSupportingTokensHandler extends SupportingTokensHandler {
	/**
	 * Same signature and behaviour as the superclass method.
	 */
	@Override
	public void processAssertion(Assertion a, Assertion parent,
			GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role)
			throws EntityStoreException, ConfigurationException {

		super.processAssertion(a, parent, gc, serverSide, ucpl, role);
	}
}
