/*
 * Defines the callback that turns one WS-Policy assertion into gateway configuration, plus a pool
 * of shared string constants. AssertionVisitor finds an implementation by reflection and calls
 * processAssertion once for each assertion it visits. The constants are entity-store shorthand
 * paths, entity type names, property keys, WS-Security key-identifier URIs and short
 * reference-style labels. Every implementing class inherits all of them. None of the constants has
 * behaviour of its own, so their exact spelling is what matters: a changed character makes a
 * lookup or comparison miss.
 */
package com.fenlefen.client.policy;

import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;

import java.util.List;

/**
 * AssertionVisitor.getHandler loads the class named after the assertion's simple class name plus
 * "Handler", from the handlers subpackage of this package. That class needs a public no-argument
 * constructor. If loading or construction fails, the assertion is skipped and only a trace message
 * is written.
 */
public interface AssertionHandler {
    /**
     * Shorthand entity-store paths in which each "/[Type]field=value" segment picks a child by
     * type and key field. Util.getReference and Util.touchPath escape these strings and resolve
     * them from the store root.
     */
    public static final String CT_KEY = "/[CircuitContainer]name=Circuit Templates";
    public static final String PL_WSP_KEY = "/[CircuitContainer]name=Policy Library/[CircuitContainer]name=WS-Policy";
    /**
     * Plain key and property names, used verbatim as map or field keys.
     */
    public static final String PK_SERVICE = "Service PK";
    public static final String PK_PROCESS = "Process PK";
    public static final String PROP_PORT = "Port";
    public static final String PROP_REL_PATH = "Relative Path";

    /**
     * Option labels that tell WSS 1.1 settings apart from WSS 1.0 ones.
     */
    public static final String PROP_WSS11_OPTIONS = "WSS 1.1 Options";
    public static final String PROP_WSS10_OPTIONS = "WSS 1.0 Options";

    /**
     * Entity type names in the form EntityStore.getTypeForName expects. They can serve as the type
     * argument of Util.touch or Util.getOrCreate, and TYPE_XML_FIREWALL matches the type Util
     * searches for under NetService.
     */
    public static final String TYPE_GENERATE_SIG = "GenerateSignatureFilter";
    public static final String TYPE_INTEGRITY_VERIFY = "IntegrityVerifySignatureFilter";
    public static final String TYPE_KEYINFO_FORMAT = "KeyInfoFormat";
    public static final String TYPE_XML_ENC = "XMLEncryptionFilter";
    public static final String TYPE_XML_DEC = "XMLDecryptionFilter";
    public static final String TYPE_SET_ENC_PROPS = "SetEncryptionPropertiesFilter";
    public static final String TYPE_SET_DEC_PROPS = "SetDecryptionPropertiesFilter";
    public static final String TYPE_FIND_CERT = "FindCertificateFilter";
    public static final String TYPE_INSERT_SAML_AUTHN = "SamlAuthNInsertFilter";
    public static final String TYPE_SAML_VALIDATE = "SamlAuthNExtractFilter";
    public static final String TYPE_HTTP_BASIC = "HttpBasicFilter";
    public static final String TYPE_HTTP_DIGEST = "HttpDigestFilter";
    public static final String TYPE_INSERT_TS = "InsertTimestampFilter";
    public static final String TYPE_EXTRACT_WSS_BLOCK = "ExtractWssHeaderBlockFilter";
    public static final String TYPE_CIRC_DEL = "CircuitDelegateFilter";
    public static final String TYPE_LOCATE_NODES = "LocateNodeFilter";
    public static final String TYPE_EXTRACT_MTOM = "ExtractMTOMContentFilter";
    public static final String TYPE_INSERT_MTOM = "InsertMTOMAttachmentFilter";
    public static final String TYPE_UT = "WsUsernameTokenFilter";
    public static final String TYPE_UT_INSERT = "WsUsernameInsertFilter";
    public static final String TYPE_INSERT_WSA = "InsertWSAddressingFilter";
    public static final String TYPE_XML_FIREWALL = "XMLFirewall";
    public static final String TYPE_SSL_INTERFACE = "SSLInterface";

    /**
     * Full namespace URIs with a fragment that name token and key-identifier kinds. They are
     * written and compared whole, so the fragment must stay intact.
     */
    public static final String THUMBPRINT_SHA1 = "http://docs.oasis-open.org/wss/oasis-wss-soap-message-security-1.1#ThumbprintSHA1";
    public static final String X509_V3 = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
    public static final String ISSUER_SERIAL = "http://www.w3.org/2000/09/xmldsig#X509Data";
    public static final String SUBJECT_KEY_ID = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier";
    public static final String PKI_PATH_V1 = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509PKIPathv1";
    public static final String PKCS7 = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#PKCS7";
    public static final String SAML_ID = "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID";

    /**
     * Short lowercase labels for key-reference styles. Any comparison against them is
     * case-sensitive.
     */
    public static final String DIRECT = "direct";
    public static final String THUMBPRINT = "thumbprint";
    public static final String SKI = "ski";
    public static final String ISSUERSERIAL = "issuerserial";


    /**
     * Without a public modifier these are still public, because interface fields always are. The
     * index=1 and index=2 variants select the first or second element of the same name and
     * namespace, for example two Signature elements. EL_SPECIFIER_UT carries no namespace segment
     * at all.
     */
    static final String EL_SPECIFIER_TS = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Timestamp,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    static final String EL_SPECIFIER_SIG_CONF_1 = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=SignatureConfirmation,namespace=http://docs.oasis-open.org/wss/oasis-wss-wssecurity-secext-1.1.xsd,index=1";
    static final String EL_SPECIFIER_SIG_CONF_2 = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=SignatureConfirmation,namespace=http://docs.oasis-open.org/wss/oasis-wss-wssecurity-secext-1.1.xsd,index=2";
    static final String EL_SPECIFIER_SIG_1 = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Signature,namespace=http://www.w3.org/2000/09/xmldsig#,index=1";
    static final String EL_SPECIFIER_SIG_2 = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Signature,namespace=http://www.w3.org/2000/09/xmldsig#,index=2";
    static final String EL_SPECIFIER_SOAP11_BODY = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Body,namespace=http://schemas.xmlsoap.org/soap/envelope/";
    static final String EL_SPECIFIER_SOAP12_BODY = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Body,namespace=http://www.w3.org/2003/05/soap-envelope";
    static final String EL_SPECIFIER_BST_1 = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=1";
    static final String EL_SPECIFIER_BST_2 = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=BinarySecurityToken,namespace=http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd,index=2";
    static final String EL_SPECIFIER_UT = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=UsernameToken";
    static final String EL_SPECIFIER_ASSERTION = "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Assertion,namespace=";

    /**
     * These two are relative segments built by concatenation with no leading slash, so they must
     * be appended to a parent path before they are resolved. SHK_LOCAL_STORE is absolute.
     */
    static final String UT_ABSENT = "[FilterCircuit]name="+"Test WSS Username Token is Absent";
    static final String TEST_WSS_UT_TOKEN = "[CircuitDelegateFilter]name="+"Test WSS Username Token";
    static final String SHK_LOCAL_STORE = "/[AuthnRepositoryGroup]name=Authentication Repositories/[AuthnRepositoryLocalGroup]name=Local Repositories/[AuthnRepositoryLocal]name=Local User Store";


    /**
     * The parent argument is the enclosing Assertion, or null when the enclosing assertion is not
     * an Assertion. Every call from one visitor gets the same cv and the same ucpl list, so
     * handlers can accumulate config points across calls. A thrown exception propagates out of
     * visit and stops the rest of the walk.
     */
    public void processAssertion(Assertion a, Assertion parent, GenerationContext cv, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException;
}
