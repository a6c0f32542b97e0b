/*
 * Handles signed endorsing supporting tokens exactly as SupportingTokensHandler does. The override
 * only forwards every argument to the parent, so the same check applies: each nested token must be
 * a SAML, username or X.509 token, or a ConfigurationException is thrown.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;

import java.util.List;

public class SignedEndorsingSupportingTokensHandler extends com.fenlefen.client.policy.handlers.SupportingTokensHandler  {

    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
       super.processAssertion(assertion, parent, gc, serverSide, ucpl, role);
    }
}
