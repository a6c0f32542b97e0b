/*
 * Handles a WSS 1.1 assertion by casting it and storing it on the generation context with setWss.
 * It creates no configuration entities and ignores parent, side, role and the config point list.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.Wss11;

import java.util.List;

public class Wss11Handler extends CommonHandler
{
    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role)
    {
         Wss11 wss11 = (Wss11)assertion;
        // Record the WSS assertion on the generation context
        gc.setWss(wss11);
    }
}
