/*
 * Builds message-level security for an Orasp assertion that carries certificates. A timestamp
 * check circuit is always created. The recipient side gets decryption, node marking and signature
 * verification; the initiator side gets signing and encryption, or only a timestamp under
 * transport binding. Protected request and response parts are configured next. Finally, each
 * selected operation's reference in the front chains (server) or back chains (client) is pointed
 * at a per-policy message circuit. The node lists are reset first, so every later step adds to
 * fresh lists.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.CircuitReference;
import com.fenlefen.circuit.ws.OperationChain;
import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.ws.OperationCircuitReference;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.orasp.OraspAssertionWithCertificates;
import com.fenlefen.policy.security.ProtectionOrder;
import com.fenlefen.policy.security.SecurityHeaderLayout;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.security.AlgorithmSuite;
import com.fenlefen.trace.Trace;
import com.fenlefen.wsdl.Operation;

import java.util.List;

import javax.xml.namespace.QName;

public class OraspMsgSecurityHandler extends MessageLevelProtectionHandler
{
    /**
     * These two labels tell configureProtectedParts whether a header and body set is to be signed
     * or encrypted.
     */
    public final static String PARTS_SIG = "Signed";
    public final static String PARTS_ENC = "Encrypted";

    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException
    {
        // Clears the node lists left by any earlier assertion before the steps below append to
        // them.
        resetNodeLists(gc);

        boolean includeTimestamp = true; //special handling for Orasp - always have ts
        createTSCheckCircuit(gc, ucpl, includeTimestamp, serverSide, false, role);

        // check for OraspAssertionWithCertificates hence subclass of OraspAssertion
        if(parent instanceof OraspAssertionWithCertificates)
        {
        	OraspAssertionWithCertificates awc = (OraspAssertionWithCertificates) parent;

	        // The recipient side is built before the initiator side for the same assertion.
	        processRecipient(gc, serverSide, awc, role);
	        processInitiator(gc, ucpl, serverSide, awc, role);
	
	        //process protected parts associated with assertion 
	        configureProtectedParts(awc.msgSecurity.request.encryptedParts.headers, PARTS_ENC, "input", awc.msgSecurity.request.encryptedParts.body, serverSide, gc, role);
	        configureProtectedParts(awc.msgSecurity.request.signedParts.headers, PARTS_SIG, "input", awc.msgSecurity.request.signedParts.body , serverSide, gc, role);
	        configureProtectedParts(awc.msgSecurity.response.encryptedParts.headers, PARTS_ENC, "output", awc.msgSecurity.response.encryptedParts.body, serverSide, gc, role);
	        configureProtectedParts(awc.msgSecurity.response.signedParts.headers, PARTS_SIG, "output", awc.msgSecurity.response.signedParts.body, serverSide, gc, role);
	
	        // Hook operation levels to the message policy circuits for message parts protection
	        List<CircuitReference> reqRefsFront, rspRefsFront;
	        List<CircuitReference> reqRefsBack, rspRefsBack;
	
	        // The server side hooks into the front request and response chains, and the client
	        // side into the back chains.
	        if (serverSide)
	        {
	            reqRefsFront = gc.t.wsFilter.getChain(OperationChain.REQ_CHAIN_FRONT).getRefs();
	            rspRefsFront = gc.t.wsFilter.getChain(OperationChain.RSP_CHAIN_FRONT).getRefs();
	
	            hookupOperationLevelCircuits(gc, serverSide, reqRefsFront, "input", role);
	            hookupOperationLevelCircuits(gc, serverSide, rspRefsFront, "output", role);
	        }
	        else
	        {
	            reqRefsBack = gc.t.wsFilter.getChain(OperationChain.REQ_CHAIN_BACK).getRefs();
	            rspRefsBack = gc.t.wsFilter.getChain(OperationChain.RSP_CHAIN_BACK).getRefs();
	
	            hookupOperationLevelCircuits(gc, serverSide, reqRefsBack, "input", role);
	            hookupOperationLevelCircuits(gc, serverSide, rspRefsBack, "output", role);
	        }
	
        } 

    }

    private void hookupOperationLevelCircuits(GenerationContext gc, boolean serverSide, List<CircuitReference> refs, String ioSuffix, PolicyGenerator.Role role)
        throws EntityStoreException
    {
        // The policy id and direction name the circuit. For example, policy id "P1" with suffix
        // "input" gives "P1_input", so each policy gets separate request and response circuits.
        String policyID = gc.getPolicy().getId() + "_" + ioSuffix;
        ESPK circuitPK = gc.getOrCreateMessagePolicyCircuit(policyID, serverSide, role);

        // Each selected operation's circuit reference is pointed at the shared message policy
        // circuit. The entity is written back only when its circuitPK differs, so a repeat run
        // makes no updates.
        for (Operation op : gc.getSelectedOps())
        {
            CircuitReference cr = getRefForQName(refs, op.getQName());
    
            Entity e = gc.es.getEntity(cr.pk);
    
            if(!circuitPK.equals(e.getReferenceValue("circuitPK")))
            {
                e.setReferenceField("circuitPK", circuitPK);
                gc.es.updateEntity(e);
            }
        }
    }

    // get the reference for the given operation, or null if none matches
    private CircuitReference getRefForQName(List<CircuitReference> refs, QName op)
    {
        // Each reference is cast to OperationCircuitReference, so a list holding any other kind of
        // reference throws ClassCastException.
        for (CircuitReference cr : refs)
        {
            if (op.equals(((OperationCircuitReference) cr).operation))
                return cr;
        }
        return null;
   }


    /**
     * Signing settings: the algorithm suite named by the assertion, lax header layout, and an
     * order taken from signThenEncrypt. It also uses X.509 v3 token profile 1.1 and a token that
     * is always included to the recipient. The signing key reference mechanism is passed in both
     * key reference positions.
     */
    private SignPartsConfig getSignedPartsConfig(OraspAssertionWithCertificates awc, ESPK circuitPK, boolean serverSide) throws EntityStoreException
    {
        AlgorithmSuite algSuite = AlgorithmSuite.getAlgorithSuite(awc.msgSecurity.algorithmSuite);
        SecurityHeaderLayout shl = SecurityHeaderLayout.Lax;
        ProtectionOrder po = awc.msgSecurity.signThenEncrypt ? ProtectionOrder.SignBeforeEncrypting : ProtectionOrder.EncryptBeforeSigning;
        
        String valueType = getKeyInfoValueType(awc.x509Token.signKeyRefMech);
        TokenAssertion.KeyRefMech krm = awc.x509Token.signKeyRefMech;
        TokenAssertion.X509Version x509Version = TokenAssertion.X509Version.WSS_X509_V3_TP11;
        boolean useDerivedKeys = awc.msgSecurity.useDerivedKeys;
        boolean confirmSignature = awc.msgSecurity.confirmSignature;
        TokenAssertion.IncludeToken includeToken = TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT; //default
        return new SignPartsConfig(circuitPK, algSuite, useDerivedKeys, confirmSignature, includeToken, krm, krm,  x509Version, null , shl, po, valueType, false, awc.wssVersion, awc.bindingType.toString());
    }

    /**
     * Encryption settings mirror the signing ones, except for the key reference mechanism. The
     * server side takes encKeyRefMech and the client side takes rcptEncKeyRefMech, and that one
     * mechanism fills both positions.
     */
    private EncryptPartsConfig getEncryptPartsConfig(OraspAssertionWithCertificates awc, ESPK circuitPK, boolean serverSide, boolean isSignatureProtected) throws EntityStoreException
    {
        AlgorithmSuite algSuite = AlgorithmSuite.getAlgorithSuite(awc.msgSecurity.algorithmSuite);
        SecurityHeaderLayout shl = SecurityHeaderLayout.Lax;
        ProtectionOrder po = awc.msgSecurity.signThenEncrypt ? ProtectionOrder.SignBeforeEncrypting : ProtectionOrder.EncryptBeforeSigning;
        TokenAssertion.X509Version x509Version = TokenAssertion.X509Version.WSS_X509_V3_TP11;
        TokenAssertion.IncludeToken includeToken = TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT; //default

        String valueType = null;
        TokenAssertion.KeyRefMech krm = null;

        if (serverSide)
        {
            valueType = getKeyInfoValueType(awc.x509Token.encKeyRefMech);
            krm = awc.x509Token.encKeyRefMech;
        }
        else
        {
            valueType = getKeyInfoValueType(awc.x509Token.rcptEncKeyRefMech);
            krm = awc.x509Token.rcptEncKeyRefMech;
        }


        //same public cert for both x509Data and BST type mechs
        return new EncryptPartsConfig(circuitPK, algSuite, awc.msgSecurity.useDerivedKeys, includeToken, krm, krm, x509Version, null , shl, po, valueType, isSignatureProtected, false, awc.wssVersion, awc.bindingType.toString());
    }

    /**
     * Maps a key reference mechanism to the KeyInfo value type URI. THUMBPRINT, ISSUERSERIAL and
     * SKI each get their own URI. X509v3 and every other mechanism fall through to the X509v3
     * token profile URI.
     */
    private String getKeyInfoValueType(TokenAssertion.KeyRefMech keyRefMech)
    {
        String valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3"; // default
        if(keyRefMech.equals(TokenAssertion.KeyRefMech.X509v3))
            valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
        else if(keyRefMech.equals(TokenAssertion.KeyRefMech.THUMBPRINT))
            valueType = "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1";
        else if(keyRefMech.equals(TokenAssertion.KeyRefMech.ISSUERSERIAL))
            valueType = "http://www.w3.org/2000/09/xmldsig#X509Data";
        else if(keyRefMech.equals(TokenAssertion.KeyRefMech.SKI))
            valueType = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier";
      
        return valueType;    
    }

    private void processRecipient(GenerationContext gc, boolean serverSide, OraspAssertionWithCertificates awc, PolicyGenerator.Role role) throws EntityStoreException
    {
        // The four-argument chain lookup can return null here; in that case no recipient filters
        // are added and only a debug trace is written.
        OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "before", role);

        if (occ != null)
        {
            // Decryption filters are created first, then elements are marked, and signature
            // verification comes last.
            createDecryptionFilters(occ, gc, awc.msgSecurity.algorithmSuite);
            
            String[] specifiers = null;
            String filterName = null;
            // With signature confirmation, the client also marks the first and second
            // SignatureConfirmation elements alongside the Timestamp. The server marks only the
            // Timestamp.
            if(awc.msgSecurity.confirmSignature)
            {
                if(!serverSide) //FE client
                {
                    specifiers = new String[]{
                            "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Timestamp,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
                            "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=SignatureConfirmation,namespace=http://docs.oasis-open.org/wss/oasis-wss-wssecurity-secext-1.1.xsd,index=1",
                            "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=SignatureConfirmation,namespace=http://docs.oasis-open.org/wss/oasis-wss-wssecurity-secext-1.1.xsd,index=2"};
                    filterName = "Mark Timestamp and SignatureConfirmation for Verification";
                }
                else //BE Server
                {
                    specifiers = new String[]{
                            "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Timestamp,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"
                    };
                    filterName = "Mark Timestamp for Verification";
                }
                // The specifiers are appended to the signature list held under the after-operation
                // hooks, not replacing entries already there.
                gc.touchSignatureList(occ.afterOperationHooksPK, filterName, specifiers, LocateNodeProcessor.NodeListInsertionType.append);
            }
            
            // add config filter to mark BST for verification
            if(awc.x509Token.isSigned)
            {
                specifiers = new String[]{
                        "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1"
                };
                gc.touchSignatureList(occ.afterOperationHooksPK, "Mark BST for Verification", specifiers, LocateNodeProcessor.NodeListInsertionType.append);
            }
            
            createSigVerificationFilter(occ, gc, true, awc.msgSecurity.algorithmSuite);
        }
        else
            Trace.debug("Could not get CircuitChain for Decryption and Signature Verification Filters.");
    }
   
    private void processInitiator(GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, OraspAssertionWithCertificates awc, PolicyGenerator.Role role)
        throws EntityStoreException
    {
        OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, role);

        // Both configs are built against the after-operation hooks of the initiator chain.
        SignPartsConfig spc = getSignedPartsConfig(awc, occ.afterOperationHooksPK, serverSide);
        EncryptPartsConfig epc = getEncryptPartsConfig(awc, occ.afterOperationHooksPK, serverSide, awc.msgSecurity.encryptSignature);
        
        // Under transport binding no security header is built. The before chain is fetched in
        // place of the after chain, and only a timestamp filter is added.
        if(spc.bindingType.toString().equals(PartsConfig.BindingType.TransportBinding.toString())) //no sec header insertion just mark timestamp 
        {
            occ = getCircuitChain(gc, serverSide, true, "before", role); //get the before chain not after
            createTimestampFilter(gc, occ, ucpl, awc.msgSecurity.includeTimestamp, false, true, serverSide, spc.shl);
        }
        else
        {
            // The order of the two calls follows signThenEncrypt, so the filters are created in
            // the same order as the protection order passed in both configs.
            if(awc.msgSecurity.signThenEncrypt)
            {
                signMessageParts(gc, spc, ucpl, serverSide);
                encryptMessageParts(gc, epc, ucpl, serverSide);
            }
            else
            {
                encryptMessageParts(gc, epc, ucpl, serverSide);
                signMessageParts(gc, spc, ucpl, serverSide);
            }    	    
        }
    }
}
