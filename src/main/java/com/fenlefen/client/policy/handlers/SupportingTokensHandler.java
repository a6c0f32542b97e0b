/*
 * Checks the token assertions nested under a supporting tokens assertion and adds no filters or
 * config points itself. It walks the tokens in order. An empty token list passes without error.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.SupportingTokens;
import com.fenlefen.policy.security.token.SamlToken;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.policy.security.token.UsernameToken;
import com.fenlefen.policy.security.token.X509Token;

import java.util.Iterator;
import java.util.List;

public class SupportingTokensHandler extends CommonHandler {

   @Override
   public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide,  List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
      // only SAML, username and X.509 tokens are supported under supporting tokens;
      // anything else is rejected as not supported.
      SupportingTokens st = (SupportingTokens) assertion;

      Iterator<TokenAssertion> it = st.getTokenAssertions().iterator();
      while (it.hasNext()) {
         TokenAssertion ta = it.next();
         // instanceof also accepts any subclass of these three token types.
         if ((ta instanceof SamlToken) || (ta instanceof UsernameToken) || (ta instanceof X509Token)) {
            //noop
         }
         else {
            // The shared NOT_SUPPORTED instance is thrown at the first unsupported token, and
            // tokens after it are not inspected.
            throw ConfigurationException.NOT_SUPPORTED;
         }
      }
   }



}
