/*
 * Turns a SAML token found under a SupportingTokens parent into gateway filters. The sending side
 * (serverSide false) adds an insert filter with a subject confirmation method chosen from the
 * parent's kind. The receiving side adds a validate filter. Each filter is wired into the circuit
 * of the chain's before-operation hooks and recorded as a ConfigPoint for user input. touchLists
 * then marks the Assertion element for signing or encryption, unless the context holds a
 * TransportBinding. Both filters are found by name through getOrCreateEntity, and fields are set
 * only on a newly created entity.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.FilterTracker;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.EndorsingSupportingTokens;
import com.fenlefen.policy.security.SecurityBinding;
import com.fenlefen.policy.security.SecurityHeaderLayout;
import com.fenlefen.policy.security.SignedEndorsingSupportingTokens;
import com.fenlefen.policy.security.SignedSupportingTokens;
import com.fenlefen.policy.security.SupportingTokens;
import com.fenlefen.policy.security.TransportBinding;
import com.fenlefen.policy.security.token.SamlToken;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.trace.Trace;

import java.util.List;

public class SamlTokenHandler extends CommonHandler {
   /**
    * These filter names are also the lookup keys for getOrCreateEntity, so a later run on the same
    * circuit finds the filter under this name instead of adding a second one.
    */
   public static final String NAME_SAML_VALIDATE = "Validate SAML Authentication Assertion";
   public static final String NAME_SAML_INSERT  = "Insert SAML Authentication Assertion";

   /**
    * Names of the entries that touchLists adds to the signature and encryption lists.
    */
   public static final String NAME_SIGN_SAML       = "SAML Token must be Signed";
   public static final String NAME_ENCRYPT_SAML    = "SAML Token must be Encrypted";

   /**
    * Title and task label of the ConfigPoint that asks the user to finish configuring each filter.
    */
   public static final String CONF_SAML_VALIDATION = "Configure SAML Token Validation";
   public static final String TASK_SAML_VALIDATION = "Validate SAML AuthenticationToken Filter";

   public static final String CONF_SAML_INSERT = "Configure SAML Authentication Assertion";
   public static final String TASK_SAML_INSERT = "Insert SAML Authentication Assertion";


   @Override
   public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide,  List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
      // The recipient validates an incoming token and the initiator inserts an outgoing one.
      if (serverSide)
         processRecipient(assertion, parent, gc, ucpl, serverSide, role);
      else
         processInitiator(assertion, parent, gc, ucpl, serverSide, role);
   }


   private void processInitiator(Assertion assertion, Assertion parent, GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException {
      // A SAML token under any other kind of parent leaves the circuits unchanged.
      if (parent instanceof SupportingTokens) {
         OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "before", role);

         // Without a chain there is nowhere to wire the filter, so the method traces and adds
         // nothing.
         if (occ == null) {
            Trace.debug("Could not get Circuit Chain to insert SAML Assertion");
            return;
         }

         SamlToken st = (SamlToken) assertion;
         TokenAssertion.IncludeToken include = st.getIncludeToken();
         FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);

         SecurityBinding sb = gc.getSecurityBinding();
         // The filter is inserted only when includeToken accepts the token's include setting for
         // this side. Otherwise nothing is added and no config point is recorded.
         if (includeToken(include, true)) {
            boolean forSigning    = isTokenForSigning(parent, sb, serverSide);
            boolean forEncrypting = isTokenForEncrypting(parent, sb, serverSide);

            // subject confirmation method depends on the kind of supporting token
            String subjectConf = "Sender Vouches";
            // The specific kinds are tested before plain SupportingTokens, so they win for any
            // parent that is also a SupportingTokens. For example, an EndorsingSupportingTokens
            // parent gives "Holder of Key", and a plain SupportingTokens parent gives "Bearer".
            if (parent instanceof SignedSupportingTokens) {
               subjectConf = "Sender Vouches";
            } else if ((parent instanceof EndorsingSupportingTokens) || (parent instanceof SignedEndorsingSupportingTokens)) {
               subjectConf = "Holder of Key";
            } else if (parent instanceof SupportingTokens) {
               subjectConf = "Bearer";
            }

            procInsertSamlFilter(st, ft, gc, ucpl, subjectConf, forSigning, forEncrypting, serverSide);
         }
      }
   }

   /**
    * Maps the token profile to a numeric version: both 1.0 profiles give 10, both 1.1 profiles
    * give 11, and V20_TP11 gives 20. Any other value, including null, keeps the default 11.
    */
   private int getSamlVersion(SamlToken st) {
      int samlVersion = 11;
      SamlToken.Version version = st.getVersion();
      if (version == SamlToken.Version.WSS_SAML_V10_TP10 || version == SamlToken.Version.WSS_SAML_V10_TP11) {
         samlVersion = 10;
      }
      else if (version == SamlToken.Version.WSS_SAML_V11_TP10 || version == SamlToken.Version.WSS_SAML_V11_TP11) {
         samlVersion = 11;
      }
      else if (version == SamlToken.Version.WSS_SAML_V20_TP11) {
         samlVersion = 20;
      }
      return samlVersion;
   }   

   /**
    * Returns the major or the minor version as text. V10 gives "1" and "0", V11 gives "1" and "1",
    * and V20 gives "2" and "0". Any other version gives "1" for both.
    */
   private String getSamlVersion(SamlToken st, boolean getMinorVersion) {
      SamlToken.Version version = st.getVersion();
      if (version == SamlToken.Version.WSS_SAML_V10_TP10 || version == SamlToken.Version.WSS_SAML_V10_TP11) {
         return getMinorVersion ? "0" : "1";
      }
      else if (version == SamlToken.Version.WSS_SAML_V11_TP10 || version == SamlToken.Version.WSS_SAML_V11_TP11) {
         return "1";
      }
      else if (version == SamlToken.Version.WSS_SAML_V20_TP11) {
         return getMinorVersion ? "0" : "2";
      }
      else {
         return "1";
      }
   }   

   /**
    * An existing filter is returned as it is, so subjectConf, samlVersion and requiresSKIRef from
    * a later call do not change it.
    */
   public Entity createInsertSamlFilter(GenerationContext gc, String subjectConf, boolean requiresSKIRef, String samlNamespace, ESPK circuitPK, int samlVersion, String layout) throws EntityStoreException {
      // look for an existing filter.
      Entity e = gc.getOrCreateEntity(circuitPK, "SamlAuthNInsertFilter", NAME_SAML_INSERT);
      if (e.getPK() == null) {
         e.setStringField("actor", "##current##");
         e.setIntegerField("samlVersion", samlVersion); 
         e.setIntegerField("securityTokenType", 0);
         e.setStringField("subjectConfirmationMethod", subjectConf);
   
         // The filter is stored before the KeyInfoFormat because the child entity needs the PK
         // that addEntity returns as its parent.
         e = gc.addEntity(circuitPK, e);
         // Only Holder of Key filters get a KeyInfoFormat child, which describes how the key is
         // referenced.
         if ("Holder of Key".equals(subjectConf)) {
            //add a KeyInfoFormat into the filter
            Entity ki = EntityStoreDelegate.createDefaultedEntity(gc.es, gc.es.getTypeForName("KeyInfoFormat"));
            // When the token requires a key identifier reference, the certificate is referenced by
            // its X509 SubjectKeyIdentifier value type and is not placed in the
            // BinarySecurityToken. Otherwise the other certificate location and public key mask
            // are used.
            if (requiresSKIRef) {
               //reference the certificate by its subject key identifier
               ki.setIntegerField("certLocation", 4);
               ki.setIntegerField("strType", 1);
               ki.setStringField("valueType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier");
               ki.setStringField("includeCertificateInBST", "0");
            } else {
               ki.setIntegerField("certLocation", 2);
               ki.setIntegerField("publicKeyInfoMask", 1);
            }
            gc.addEntity(e.getPK(), ki);
         }
         e.setStringField("layoutType", layout);
      }
      return e;
   }

   /**
    * The 1.0 assertion namespace is used for every version except 20. For example, a V11 token
    * gives 11 and keeps "urn:oasis:names:tc:SAML:1.0:assertion".
    */
   private void procInsertSamlFilter(SamlToken st, FilterTracker ft, GenerationContext gc, List<ConfigPoint> ucpl, String subjConf, boolean forSigning, boolean forEncrypting, boolean serverSide) throws EntityStoreException {
      String samlNamespace = "urn:oasis:names:tc:SAML:1.0:assertion";
      int    samlVersion   = getSamlVersion(st);
      if (samlVersion == 20)
         samlNamespace = "urn:oasis:names:tc:SAML:2.0:assertion";


      // With no security binding recorded in the context, the layout stays "lax". Otherwise it is
      // the binding layout's string form.
      String layout="lax";
      SecurityBinding sb = gc.getSecurityBinding();
      if (sb!=null) {
        SecurityHeaderLayout shl = sb.getLayout();
        layout = shl.toString();
      }

      ESPK circuitPK = ft.getCircuitPK();
      Entity insertSamlFilter = createInsertSamlFilter(gc, subjConf, st.requiresKeyIdentifierReference(), samlNamespace, circuitPK, samlVersion,layout);
      // Creating the filter does not place it in the flow. wireIn connects it into the circuit.
      gc.wireIn(circuitPK, insertSamlFilter);

      /* user input */
      ConfigPointImpl ucp = new ConfigPointImpl(CONF_SAML_INSERT);
      // The task points at the filter entity, and the config point is added to the caller's ucpl
      // list.
      ucp.addTask(TASK_SAML_INSERT, insertSamlFilter, true);
      ucpl.add(ucp);

      // forSigning and forEncrypting are passed through as computed by the caller.
      touchLists(forSigning, forEncrypting, gc, circuitPK, serverSide, samlNamespace);
   }


   /**
    * Mirrors processInitiator but builds a validate filter. On the receiving side, encryption is
    * never requested.
    */
   private void processRecipient(Assertion assertion, Assertion parent, GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {
      if (parent instanceof SupportingTokens) {

         OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "before", role);

         if (occ == null) {
            Trace.debug("Could not get the Circuit Chain to insert the SAML Validation Filter into.");
            return;
         }

         SamlToken st = (SamlToken) assertion;
         TokenAssertion.IncludeToken include = st.getIncludeToken();
         FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);

         SecurityBinding sb = gc.getSecurityBinding();


         // The recipient expects the SAML 2.0 namespace for 2.0 tokens and the 1.0 namespace otherwise.
         String samlNamespace = (getSamlVersion(st) == 20) ? "urn:oasis:names:tc:SAML:2.0:assertion" : "urn:oasis:names:tc:SAML:1.0:assertion";

         // Uses the three-argument includeToken check for the recipient, which decides whether an
         // incoming token is validated.
         if (includeToken(include, false, true)) { // SAML do a Validation on Recipient
            boolean forSigning = isTokenForSigning(parent, sb, serverSide);
            ESPK circuitPK = ft.getCircuitPK();

            // The minor version comes before the major version. For example, a V20 token gives
            // ("0", "2").
            Entity e = createValidateSamlFilter(gc, circuitPK, getSamlVersion(st, true), getSamlVersion(st, false), samlNamespace);
            gc.wireIn(circuitPK, e);

            ConfigPointImpl ucp = new ConfigPointImpl(CONF_SAML_VALIDATION);
            ucp.addTask(TASK_SAML_VALIDATION, e, true);
            ucpl.add(ucp);

            touchLists(forSigning, false, gc, circuitPK, serverSide, samlNamespace);

         }
      }
   }

   /**
    * requiredSamlVersion holds the namespace URI, not a number. An existing filter found by name
    * is returned unchanged.
    */
   public Entity createValidateSamlFilter(GenerationContext gc, ESPK circuitPK, String minorVersion, String majorVersion, String samlNamespace) throws EntityStoreException {
      // look for an existing filter.
      Entity e = gc.getOrCreateEntity(circuitPK, "SamlAuthNExtractFilter", NAME_SAML_VALIDATE);
      if (e.getPK() == null) {
         e.setStringField("actor", "##current##");
         e.setStringField("requiredSamlVersion", samlNamespace);
         e.setStringField("majorVersion", majorVersion);
         e.setStringField("minorVersion", minorVersion);
         e = gc.addEntity(circuitPK, e);
      }
      return e;
   }

   /**
    * Under a TransportBinding the method returns at once and adds no list entries.
    */
   public void touchLists(boolean forSigning, boolean forEncrypting, GenerationContext gc, ESPK circuitPK, boolean serverSide, String samlNamespace) throws EntityStoreException {

      if (gc.getSecurityBinding() instanceof TransportBinding) return;

      if (forSigning) {
         // For a 2.0 token, the specifier ends in
         // "name=Assertion,namespace=urn:oasis:names:tc:SAML:2.0:assertion".
         gc.touchSignatureList(circuitPK, NAME_SIGN_SAML, new String[] { "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Assertion,namespace=" + samlNamespace},
               LocateNodeProcessor.NodeListInsertionType.append);
      }

      if (forEncrypting && !serverSide) { // recipient doesn't encrypt
         gc.touchEncryptionList(circuitPK, NAME_ENCRYPT_SAML, new String[] { "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Assertion,namespace=" + samlNamespace },
               LocateNodeProcessor.NodeListInsertionType.append);
      }

   }

}
