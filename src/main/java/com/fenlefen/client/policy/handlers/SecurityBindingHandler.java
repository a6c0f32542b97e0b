/*
 * Base handler for security binding assertions. It stores the binding in the GenerationContext,
 * where later handlers read it through getSecurityBinding, and resets the node lists. It then
 * builds the timestamp check circuit, passing the binding's include-timestamp flag and the side
 * being generated.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.SecurityBinding;

import java.util.List;

public abstract class SecurityBindingHandler extends CommonHandler {
   @Override
   public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide,  List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
      SecurityBinding sb = (SecurityBinding) assertion;
      gc.setSecurityBinding(sb);
      resetNodeLists(gc);

      createTSCheckCircuit(gc, ucpl, sb.isIncludeTimestamp(), serverSide, false, role);
   }

}
