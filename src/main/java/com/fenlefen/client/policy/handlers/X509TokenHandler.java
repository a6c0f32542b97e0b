/*
 * Builds gateway filter configuration in an entity store for an X509 token assertion taken from a
 * security policy, splitting on serverSide into an initiator (client) path and a recipient
 * (server) path. For endorsing parents, the initiator path creates or reuses a named
 * signature-generating filter and may splice it into the circuit. It also adds a filter that
 * verifies the endorsing signature on the response. The recipient path only adds that verification
 * filter, or marks the BinarySecurityToken for verification. Every edit targets a chain's
 * afterOperationHooksPK circuit, walked from its "start" reference along "successNode" references.
 * Filters are looked up by name before being created, so repeated runs reuse the same entities.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.sig.IntegrityVerifySignatureFilter.SignatureConfirmationType;
import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.FilterTracker;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.EndorsingEncryptedSupportingTokens;
import com.fenlefen.policy.security.EndorsingSupportingTokens;
import com.fenlefen.policy.security.SecurityHeaderLayout;
import com.fenlefen.policy.security.SignedEncryptedSupportingTokens;
import com.fenlefen.policy.security.SignedEndorsingEncryptedSupportingTokens;
import com.fenlefen.policy.security.SignedEndorsingSupportingTokens;
import com.fenlefen.policy.security.SignedSupportingTokens;
import com.fenlefen.policy.security.Wss10;
import com.fenlefen.policy.security.Wss11;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.policy.security.token.X509Token;
import com.fenlefen.security.AlgorithmSuite;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class X509TokenHandler
  extends CommonHandler
{
  /**
   * Filter and list names. The methods below repeat these texts as literals in their name lookups,
   * so a constant and its literal must stay identical or an existing filter will not be found and
   * a second one is created.
   */
  public static final String ENDORSING_SIG_NAME = "EndorsingSupportingToken: Sign Primary Message Signature";
  public static final String VERIFY_ENDORSING_SIG_NAME = "Verify Endorsing Signature";
  public static final String MARK_BST_VERIFY = "Mark BinarySecurityToken for Verification";
  public static final String MARK_BST_SIGN = "Mark BinarySecurityToken for Signing";
  public static final String MARK_BST_ENCRYPT = "Mark BinarySecurityToken for Encrypting";
  
  @Override
  public void processAssertion(Assertion a, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role)
    throws EntityStoreException, ConfigurationException
  {
    // The cast throws ClassCastException if the dispatcher passes any assertion other than an
    // X509Token.
    X509Token x509Token = (X509Token)a;
    // Only the initiator path receives ucpl, because only it creates a configuration point for the
    // user.
    if (!serverSide) {
      processInitiator(x509Token, parent, gc, serverSide, ucpl, role);
    } else {
      processRecipient(x509Token, parent, gc, serverSide, role);
    }
  }
  
  public void processRecipient(X509Token x509Token, Assertion parent, GenerationContext gc, boolean serverSide, PolicyGenerator.Role role)
    throws EntityStoreException
  {
    EntityStore es = gc.es;
    
    TokenAssertion.IncludeToken include = x509Token.getIncludeToken();
    // The four endorsing parent kinds get a verification filter for the endorsing signature. The
    // two signed, non-endorsing kinds only mark the token for verification. Any other parent adds
    // nothing on the recipient side.
    if (((parent instanceof SignedEndorsingSupportingTokens)) || ((parent instanceof EndorsingSupportingTokens)) || ((parent instanceof SignedEndorsingEncryptedSupportingTokens)) || ((parent instanceof EndorsingEncryptedSupportingTokens)))
    {
      SignatureConfirmationType sigConf = SignatureConfirmationType.none;
      Wss10 wss = gc.getWss();
      // The instanceof test is already false for null, so the null check changes nothing. Only a
      // Wss11 with signature confirmation switches the mode, here to responder.
      if ((wss != null) && ((wss instanceof Wss11))) {
        if (((Wss11)wss).isSignatureConfirmation()) {
          sigConf = SignatureConfirmationType.responder;
        }
      }
      // The token is treated as present in the request only for ALWAYS, ONCE or
      // ALWAYS_TO_RECIPIENT. For any other value the verification filter is skipped, because
      // createEndorsingSigVerificationFilter does nothing when its include flag is false.
      boolean isTokenIncludedInRequest = (include == TokenAssertion.IncludeToken.ALWAYS) || (include == TokenAssertion.IncludeToken.ONCE) || (include == TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT);
      createEndorsingSigVerificationFilter(gc, es, sigConf.toString(), serverSide, isTokenIncludedInRequest, role);
    }
    else if (((parent instanceof SignedEncryptedSupportingTokens)) || ((parent instanceof SignedSupportingTokens)))
    {
      if (includeToken(include, false, serverSide)) {
        OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "after", role);
        
        String[] specifiers = new String[1];
        specifiers[0] = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1";
        // Appends the BinarySecurityToken element specifier to the node list named "Mark
        // BinarySecurityToken for Verification" in the after-operation circuit.
        gc.touchSignatureList(occ.afterOperationHooksPK, "Mark BinarySecurityToken for Verification", specifiers, LocateNodeProcessor.NodeListInsertionType.append);
      }
    }
  }
  
  public void processInitiator(X509Token x509Token, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role)
    throws EntityStoreException
  {
    TokenAssertion.IncludeToken include = x509Token.getIncludeToken();
    
    // Tells signX509Token to choose the second signing filter in the circuit. When
    // positionEndorsingSignatureFilter has spliced the endorsing filter directly after the first
    // GenerateSignatureFilter, that second filter is the endorsing one.
    boolean isEST = false;
    if (((parent instanceof EndorsingSupportingTokens)) || ((parent instanceof SignedEndorsingSupportingTokens)) || ((parent instanceof EndorsingEncryptedSupportingTokens)) || ((parent instanceof SignedEndorsingEncryptedSupportingTokens)))
    {
      isEST = true;
      // Returning here also skips the final signX509Token step, so an endorsing token that is not
      // included produces no filters at all.
      if (!includeToken(include, true))
      {
        Trace.debug("No Endorsing Signature required based on an IncludeToken value of " + include.toString());
        return;
      }
      EntityStore es = gc.es;
      OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "after", role);
      
      // Creates the filter, or reuses it by name. On reuse, the encryption, derived-key,
      // key-reference and version arguments have no effect.
      Entity esf = createEndorsingSignatureFilter(x509Token.getIncludeToken(), gc, occ, encryptX509Token(parent), isTokenForSigning(parent, gc.getSecurityBinding(), serverSide), x509Token.requiresDerivedKeys(), x509Token.keyReference, x509Token.getVersion());
      // Without signature protection, the filter keeps whatever position the filter tracker gave
      // it.
      if (gc.getSecurityBinding().isSignatureProtection()) {
        positionEndorsingSignatureFilter(gc, occ, esf);
      }
      // Exposes the endorsing filter as a task, so the user is asked to configure it as a Sign
      // Message filter.
      ConfigPointImpl ucp = new ConfigPointImpl("Endorsing Supporting X509 Token");
      ucp.addTask("Configure Sign Message Filter", esf, true);
      ucpl.add(ucp);
      if (!includeToken(include, false, serverSide))
      {
        Trace.debug("No Endorsing Signature Verification required based on an IncludeToken value of " + include.toString());
      }
      else
      {
        // Same confirmation rule as the recipient path, but from the initiator's side.
        SignatureConfirmationType sigConf = SignatureConfirmationType.none;
        Wss10 wss = gc.getWss();
        if ((wss != null) && ((wss instanceof Wss11))) {
          if (((Wss11)wss).isSignatureConfirmation()) {
            sigConf = SignatureConfirmationType.initiator;
          }
        }
        createEndorsingSigVerificationFilter(gc, es, sigConf.toString(), serverSide, includeToken(include, false), role);
      }
    }
    // Runs for every parent kind, not only endorsing ones. For a non-endorsing parent isEST is
    // false, so the first signing filter in the circuit is adjusted.
    if ((includeToken(include, true)) && (isTokenForSigning(parent, gc.getSecurityBinding(), serverSide)))
    {
      OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "after", role);
      signX509Token(gc, occ, x509Token.requiresDerivedKeys(), x509Token.keyReference, isEST);
    }
  }
  
  /**
   * True only for the two encrypted endorsing parents. Used to mark the BinarySecurityToken for
   * encryption.
   */
  boolean encryptX509Token(Assertion parent)
  {
    return ((parent instanceof EndorsingEncryptedSupportingTokens)) || ((parent instanceof SignedEndorsingEncryptedSupportingTokens));
  }
  
  /**
   * Adjusts an existing GenerateSignatureFilter instead of creating one. It can turn on derived
   * keys, point the wsu:Id specification at the BinarySecurityToken, and set how the KeyInfo
   * refers to the certificate.
   */
  public void signX509Token(GenerationContext gc, OperationCircuitChain occ, boolean requiresDerivedKey, TokenAssertion.KeyRefMech keyRefMech, boolean isEST)
    throws EntityStoreException
  {
    EntityStore es = gc.es;
    Entity circ = es.getEntity(occ.afterOperationHooksPK);
    ESPK nxtPk = circ.getReferenceValue("start");
    Entity signFilterE = null;
    EntityType signingFilterType = es.getTypeForName("GenerateSignatureFilter");
    // Counts only GenerateSignatureFilter nodes. Example: for the chain A(sign) -> B(other) ->
    // C(sign), isEST=false picks A and isEST=true picks C. With A alone and isEST=true, the walk
    // reaches ES_NULL_PK and the method returns early.
    int index = 0;
    while (nxtPk != EntityStore.ES_NULL_PK)
    {
      Entity nxtE = gc.es.getEntity(nxtPk);
      if (nxtE.getType().equals(signingFilterType))
      {
        index++;
        if (isEST)
        {
          if (index == 2)
          {
            signFilterE = nxtE;
            break;
          }
        }
        else
        {
          signFilterE = nxtE;
          break;
        }
      }
      // Follows only success branches, so filters reachable only by failure paths are never
      // examined.
      nxtPk = nxtE.getReferenceValue("successNode");
    }
    if (signFilterE == null)
    {
      Trace.debug("Could not find Signing Filter");
      return;
    }
    // Saves the filter only when a field changed, avoiding a write when neither derived keys nor
    // the token specifier apply.
    boolean updateSignFilter = false;
    if (requiresDerivedKey)
    {
      signFilterE.setStringField("useDerivedKey", "y");
      updateSignFilter = true;
    }
    ESPK refPK = null;
    
    String path = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1";
    // The specifier is found by its escaped shorthand key. If no such entity exists, the filter's
    // wsu:Id reference stays as it was.
    Entity bstE = EntityStoreDelegate.getEntity(es, ShorthandKeyFinder.escape(path));
    if (bstE != null)
    {
      refPK = bstE.getPK();
      signFilterE.setReferenceField("wsuIdElementSpecification", gc.asSoftRef(refPK));
      
      updateSignFilter = true;
    }
    if (updateSignFilter) {
      es.updateEntity(signFilterE);
    }
    // Only the first KeyInfoFormat child is changed. With no child, the KeyInfo settings are left
    // untouched. A key reference other than thumbprint, issuer serial or SKI keeps the existing
    // valueType, but the certificate-in-BST flag is still set and saved.
    Collection<ESPK> signFilterChildren = es.listChildren(signFilterE.getPK(), es.getTypeForName("KeyInfoFormat"));
    if (signFilterChildren.size() >= 1)
    {
      Entity keyInfo = es.getEntity(signFilterChildren.iterator().next());
      keyInfo.setStringField("includeCertificateInBST", "1");
      if (keyRefMech.equals(TokenAssertion.KeyRefMech.THUMBPRINT)) {
        keyInfo.setStringField("valueType", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1");
      } else if (keyRefMech.equals(TokenAssertion.KeyRefMech.ISSUERSERIAL)) {
        keyInfo.setStringField("valueType", "http://www.w3.org/2000/09/xmldsig#X509Data");
      } else if (keyRefMech.equals(TokenAssertion.KeyRefMech.SKI)) {
        keyInfo.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier");
      }
      es.updateEntity(keyInfo);
    }
  }
  
  /**
   * Places the endorsing filter in the circuit's success chain, then cuts the chain after the
   * first XML encryption filter.
   */
  private void positionEndorsingSignatureFilter(GenerationContext gc, OperationCircuitChain occ, Entity endorsingSigFilter)
    throws EntityStoreException
  {
    if (endorsingSigFilter == null)
    {
      Trace.debug("No Entity for the Endorsing Signature Filter");
      return;
    }
    Entity signingFilterE = null;
    EntityStore es = gc.es;
    Entity circuit = es.getEntity(occ.afterOperationHooksPK);
    ESPK nextPk = circuit.getReferenceValue("start");
    EntityType signingFilterType = es.getTypeForName("GenerateSignatureFilter");
    // Stops at the first GenerateSignatureFilter reached from start.
    while (nextPk != EntityStore.ES_NULL_PK)
    {
      Entity nextE = es.getEntity(nextPk);
      if (nextE.getType().equals(signingFilterType))
      {
        signingFilterE = nextE;
        break;
      }
      nextPk = nextE.getReferenceValue("successNode");
    }
    if (signingFilterE != null)
    {
      nextPk = signingFilterE.getReferenceValue("successNode");
      
      Entity nextE = es.getEntity(nextPk);
      // Splices the filter in, so sig -> X becomes sig -> endorsing -> X. If the next node is
      // already a signing filter (for example, the endorsing filter from an earlier run), the
      // links are left alone. This stops the filter from being inserted twice.
      if (!nextE.getType().equals(signingFilterType))
      {
        signingFilterE.setReferenceField("successNode", endorsingSigFilter.getPK());
        es.updateEntity(signingFilterE);
        
        endorsingSigFilter.setReferenceField("successNode", nextPk);
        es.updateEntity(endorsingSigFilter);
      }
    }
    else
    {
      // With no signing filter in the circuit, placement is left to the filter tracker.
      FilterTracker ft = gc.getFilterTracker(occ.afterOperationHooksPK);
      ft.wireIn(endorsingSigFilter);
    }
    // The walk starts again from "start" so that it also sees the links rewritten above.
    Entity xmlEncE = null;
    nextPk = circuit.getReferenceValue("start");
    EntityType xmlEncFilterType = es.getTypeForName("XMLEncryptionFilter");
    while (nextPk != EntityStore.ES_NULL_PK)
    {
      Entity nextE = es.getEntity(nextPk);
      if (nextE.getType().equals(xmlEncFilterType))
      {
        xmlEncE = nextE;
        break;
      }
      nextPk = nextE.getReferenceValue("successNode");
    }
    if (xmlEncE != null)
    {
      nextPk = xmlEncE.getReferenceValue("successNode");
      // Removing successNode makes the first encryption filter the end of its success path.
      // Whatever followed it is no longer reached from it.
      if (nextPk != EntityStore.ES_NULL_PK)
      {
        xmlEncE.removeField("successNode");
        es.updateEntity(xmlEncE);
      }
    }
  }
  
  /**
   * Adds at most one "Verify Endorsing Signature" filter per circuit: an existing one is reused by
   * name. When include is false, nothing is created or wired.
   */
  private void createEndorsingSigVerificationFilter(GenerationContext gc, EntityStore es, String sigConf, boolean serverSide, boolean include, PolicyGenerator.Role role)
    throws EntityStoreException
  {
    if (include)
    {
      OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "after", role);
      
      Entity ve = EntityStoreDelegate.getEntity(es, occ.afterOperationHooksPK, "[IntegrityVerifySignatureFilter]name=Verify Endorsing Signature");
      if (ve == null)
      {
        ve = EntityStoreDelegate.createDefaultedEntity(es, es.getTypeForName("IntegrityVerifySignatureFilter"));
        ve.setStringField("name", "Verify Endorsing Signature");
        ve.setStringField("actor", "##current##");
        ve.setStringField("algorithmSuite", gc.getAlgorithmSuiteName());
        ve.setIntegerField("sigPosition", 2);
        
        String sigPath = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Signature,namespace=http://www.w3.org/2000/09/xmldsig#,index=1";
        // The Signature element specifier entity must already exist, otherwise getPK is called on
        // null and the call fails.
        ESPK refPK = EntityStoreDelegate.getEntity(es, ShorthandKeyFinder.escape(sigPath)).getPK();
        ve.setReferenceField("signedContentElementSpecifier", gc.asSoftRef(refPK));
        
        ve.setStringField("signatureConfirmationType", sigConf);
        // addEntity returns the new key. Reloading gives the stored entity that is then handed to
        // the tracker.
        ve = es.getEntity(es.addEntity(occ.afterOperationHooksPK, ve));
      }
      // Runs for both new and reused filters, so the tracker sees the filter on every call.
      FilterTracker ft = gc.getFilterTracker(occ.afterOperationHooksPK);
      ft.wireIn(ve);
    }
  }
  
  /**
   * Builds the GenerateSignatureFilter that signs the primary Signature element, plus a child
   * KeyInfoFormat entity. It returns the existing filter unchanged when one with the same name is
   * already in the circuit.
   */
  private Entity createEndorsingSignatureFilter(TokenAssertion.IncludeToken include, GenerationContext gc, OperationCircuitChain occ, boolean isTokenForEncrypting, boolean isTokenForSigning, boolean requiresDerivedKeys, TokenAssertion.KeyRefMech keyRefMech, TokenAssertion.X509Version version)
    throws EntityStoreException
  {
    EntityStore es = gc.es;
    SignatureConfirmationType sigConf = SignatureConfirmationType.none;
    Wss10 wss = gc.getWss();
    if ((wss != null) && ((wss instanceof Wss11))) {
      if (((Wss11)wss).isSignatureConfirmation()) {
        sigConf = SignatureConfirmationType.initiator;
      }
    }
    Entity e = EntityStoreDelegate.getEntity(es, occ.afterOperationHooksPK, "[GenerateSignatureFilter]name=EndorsingSupportingToken: Sign Primary Message Signature");
    if (e == null)
    {
      EntityType t = es.getTypeForName("GenerateSignatureFilter");
      e = EntityStoreDelegate.createDefaultedEntity(es, t);
      e.setStringField("name", "EndorsingSupportingToken: Sign Primary Message Signature");
      e.setStringField("actor", "##current##");
      e.setStringField("appendToRootOrSoapHeader", "0");
      e.setStringField("signatureConfirmationType", sigConf.toString());
      e.setStringField("wsuIdHow", "elementSpecification");
      e.setStringField("nodesToSignIdAttrName", "Id");
      
      // Signature, digest and key-wrap algorithms and the minimum key length all come from the
      // context's algorithm suite name.
      AlgorithmSuite algSuite = AlgorithmSuite.getAlgorithSuite(gc.getAlgorithmSuiteName());
      e.setStringField("signatureMethod", algSuite.getAsymmetricKeySignature(false));
      e.setStringField("digestAlgorithm", algSuite.getDigest(false));
      if (requiresDerivedKeys) {
        e.setStringField("useDerivedKey", "y");
      }
      e.setStringField("keyWrapAlgorithm", algSuite.getAsymmetricKeyWrap(false));
      e.setIntegerField("hmacSymmetricKeyLen", algSuite.getMinAsymmetricKeyLength());
      
      e.setStringField("keyType", "asymmetric");
      
      String sigPath = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Signature,namespace=http://www.w3.org/2000/09/xmldsig#,index=1";
      // The primary Signature is always signed. The BinarySecurityToken is added as a second
      // target only when the token itself is to be signed.
      List<String> specifiers = new ArrayList<>();
      specifiers.add(sigPath);
      if (isTokenForSigning)
      {
        String path = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1";
        specifiers.add(path);
      }
      e.setField("wsuIdElementSpecification", gc.getSoftReferences(specifiers));
      SecurityHeaderLayout shl = gc.getSecurityBinding().getLayout();
      e.setStringField("layoutType", shl.toString());
      
      // The entity is reloaded so that e.getPK() is valid as the parent key for the KeyInfoFormat
      // child.
      e = es.getEntity(es.addEntity(occ.afterOperationHooksPK, e));
      
      Entity ki = EntityStoreDelegate.createDefaultedEntity(es, es.getTypeForName("KeyInfoFormat"));
      ki.setIntegerField("certLocation", 4);
      boolean setValueType = false;
      // The certificate goes into the BST only for ALWAYS and ALWAYS_TO_RECIPIENT. Marking it for
      // encryption happens only in that case too, so an encrypted endorsing token whose
      // certificate is not in the BST marks nothing.
      if ((include == TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT) || (include == TokenAssertion.IncludeToken.ALWAYS))
      {
        ki.setStringField("includeCertificateInBST", "1");
        if (isTokenForEncrypting)
        {
          String path = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1";
          gc.touchEncryptionList(occ.afterOperationHooksPK, "Mark BinarySecurityToken for Encrypting", new String[] { path }, LocateNodeProcessor.NodeListInsertionType.append);
        }
      }
      else
      {
        ki.setStringField("includeCertificateInBST", "0");
      }
      // The valueType is chosen in priority order. An included token gets a value from its X509
      // version, defaulting to the X509v3 type. Otherwise an explicit key reference wins; failing
      // that, the Wss options decide. Example: SKI gives the subject key identifier, whatever the
      // Wss settings.
      if (includeToken(include, true))
      {
        if ((version == TokenAssertion.X509Version.WSS_X509_V3_TP10) || (version == TokenAssertion.X509Version.WSS_X509_V3_TP11)) {
          ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3");
        } else if ((version == TokenAssertion.X509Version.WSS_X509_PKCS7_TP10) || (version == TokenAssertion.X509Version.WSS_X509_PKCS7_TP11)) {
          ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#PKCS7");
        } else if ((version == TokenAssertion.X509Version.WSS_X509_PKI_PATH_V1_TP10) || (version == TokenAssertion.X509Version.WSS_X509_PKI_PATH_V1_TP11)) {
          ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509PKIPathv1");
        } else {
          ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3");
        }
      }
      else
      {
        if (keyRefMech.equals(TokenAssertion.KeyRefMech.THUMBPRINT))
        {
          ki.setStringField("valueType", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1");
          setValueType = true;
        }
        else if (keyRefMech.equals(TokenAssertion.KeyRefMech.ISSUERSERIAL))
        {
          ki.setStringField("valueType", "http://www.w3.org/2000/09/xmldsig#X509Data");
          setValueType = true;
        }
        else if (keyRefMech.equals(TokenAssertion.KeyRefMech.SKI))
        {
          ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier");
          
          setValueType = true;
        }
        // With no matching key reference and no Wss assertion, valueType keeps the entity's
        // default. Thumbprint references count only for Wss11.
        if ((!setValueType) && (wss != null)) {
          if (((wss instanceof Wss11)) && (((Wss11)wss).isThumbprintReferences())) {
            ki.setStringField("valueType", "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1");
          } else if (wss.isIssuerSerialReference()) {
            ki.setStringField("valueType", "http://www.w3.org/2000/09/xmldsig#X509Data");
          } else if (wss.isKeyIdentifierReference()) {
            ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier");
          } else {
            ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3");
          }
        }
      }
      ki.setIntegerField("strType", 1);
      // Stored as a child of the signature filter, where signX509Token later finds it through
      // listChildren.
      es.addEntity(e.getPK(), ki);
    }
    // Reached for both new and reused filters, so the returned entity is always wired into the
    // tracker.
    FilterTracker ft = gc.getFilterTracker(occ.afterOperationHooksPK);
    ft.wireIn(e);
    return e;
  }
}
