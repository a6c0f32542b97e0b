/*
 * Adds signing steps for an X.509 token to the generated policy circuits. On the sending side,
 * processInitiator gets a circuit chain from getCircuitChain at its "after" point. It then calls
 * signX509Token with the token's key reference mechanism. On the receiving side, processRecipient
 * appends the first BinarySecurityToken to the signature list of the chain's after-operation hooks
 * circuit. Both act only when the token's isSigned flag is set.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.orasp.OraspAssertionWithCertificates;
import com.fenlefen.policy.orasp.OraspX509Token;

import java.util.List;

public class OraspX509TokenHandler extends X509TokenHandler  {

    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException {
        boolean isEndorsingSupportingToken = false;
        if (!isEndorsingSupportingToken) return;

        OraspX509Token x509Token = (OraspX509Token) assertion;

        boolean requiresDerivedKeys = false;
        if (parent instanceof OraspAssertionWithCertificates) {
            OraspAssertionWithCertificates awc = (OraspAssertionWithCertificates) parent;
            requiresDerivedKeys = awc.msgSecurity.useDerivedKeys;
        }

        if (!serverSide) {
            processInitiator(x509Token, gc, requiresDerivedKeys, serverSide, role);
        }
        else { // serverSide
            processRecipient(x509Token, gc, serverSide, role);
        }
    }

    /**
     * Nothing is added unless isSigned is true. requiresDerivedKeys and the token's signKeyRefMech
     * go unchanged to signX509Token.
     */
    public void processInitiator(OraspX509Token x509Token, GenerationContext gc, boolean requiresDerivedKeys, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException {
       if (x509Token.isSigned) {
          OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "after", role);
          signX509Token(gc, occ, requiresDerivedKeys, x509Token.signKeyRefMech, false);
       }
       
       if (x509Token.isEncrypted) {
           
       }
    }

   public void processRecipient(OraspX509Token x509Token, GenerationContext gc, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException {
      if (x509Token.isSigned) {
         OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "after", role);

         // An element specifier path that picks the first (index=1) BinarySecurityToken element in
         // the WS-Security secext 1.0 namespace.
         String[] specifiers = { "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1" };

         // The append mode leaves entries already in the list in place, so this adds the token
         // next to what other handlers have marked for signing.
         gc.touchSignatureList(occ.afterOperationHooksPK, "Mark BinarySecurityToken for Signing", specifiers, LocateNodeProcessor.NodeListInsertionType.append);
     }
  }
}
