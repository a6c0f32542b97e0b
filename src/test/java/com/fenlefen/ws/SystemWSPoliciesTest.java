/*
 * Checks the policies SystemWSPolicies loads on construction: the message policies in order by id,
 * and the assertions of sign_encrypt_body. It also checks that each endpoint policy is flagged
 * simple exactly when its first alternative holds a TransportBinding.
 */
package com.fenlefen.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fenlefen.policy.security.EncryptedParts;
import com.fenlefen.policy.security.SignedParts;
import com.fenlefen.policy.security.TransportBinding;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;

public class SystemWSPoliciesTest {

    @Test
    public void loadsTheBuiltInPolicies() {
        SystemWSPolicies p = new SystemWSPolicies();

        List<String> ids = new ArrayList<String>();
        for (SystemWSPolicies.PolicyItem pi : p.messagePolicies)
            ids.add(pi.policy.getId());
        assertEquals("[sign_body, encrypt_body, sign_encrypt_body]", ids.toString());
        List<PolicyAssertion> both = new ArrayList<PolicyAssertion>();
        for (AssertionSet as : p.getPolicy("sign_encrypt_body"))
            for (PolicyAssertion pa : as)
                both.add(pa);
        assertEquals(2, both.size());
        assertTrue(both.get(0) instanceof EncryptedParts);
        // The extra instanceof test stops an EncryptedParts from passing as the second assertion,
        // so the check pins the order to encryption, then signing.
        assertTrue(both.get(1) instanceof SignedParts && !(both.get(1) instanceof EncryptedParts));

        assertFalse(p.endpointPolicies.isEmpty());
        for (SystemWSPolicies.PolicyItem pi : p.endpointPolicies) {
            boolean transport = false;
            // Only the first alternative of each endpoint policy is inspected.
            for (PolicyAssertion pa : pi.policy.iterator().next())
                transport |= pa instanceof TransportBinding;
            // pi.name is the failure message, naming the policy whose flag disagrees.
            assertEquals(pi.name, transport, pi.isSimple);
        }
    }
}
