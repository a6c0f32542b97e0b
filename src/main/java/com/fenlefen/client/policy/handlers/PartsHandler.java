/*
 * Shared handling for parts assertions. The assertion's protected headers and its whole-body flag
 * go to configureProtectedParts, tagged with a type name that each subclass supplies. The
 * assertion is always cast to SignedParts, so any subclass must be given that type.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.SignedParts;

import java.util.List;

public abstract class PartsHandler extends CommonHandler {
    /**
     * The label that configureProtectedParts receives for the protection kind, for example
     * "Signed" in SignedPartsHandler.
     */
    protected abstract String getTypeName();

    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide,  List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
        SignedParts signedParts = (SignedParts) assertion;
        // The third argument is always null here. The body is protected only when
        // isEntireBodyProtected is true.
        configureProtectedParts(signedParts.getHeaders(), getTypeName(), null, signedParts.isEntireBodyProtected(), serverSide, gc, role);
    }
}
