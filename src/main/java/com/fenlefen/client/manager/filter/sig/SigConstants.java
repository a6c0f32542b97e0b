/*
 * Collects the shared constants for the signature filter screens, so any class that implements
 * this interface can use them without a prefix, as the verify-signature attribute panels do. The
 * values are entity type names and entity field names used when reading and writing filter
 * settings, small option keys and flags stored as strings or bits, and resource keys that are
 * passed to getString to fetch localized titles, labels, borders and display names. Most resource
 * keys are spelled exactly like their constant names, but a few values are fragments or
 * single-digit option keys instead.
 */
package com.fenlefen.client.manager.filter.sig;

public interface SigConstants{
    /**
     * Entity type name for the plain verify filter. The *_FIELD constants after it are field names
     * that the panels pass to getFieldType and FixedAttribute, for example "actor" and
     * "sigLocation".
     */
    public static final String VERIFY_SIG_ENTITY = "VerifySignatureFilter";
    public static final String VERIFY_SIG_NAME_FIELD = "name";
    public static final String VERIFY_SIG_ACTOR_FIELD = "actor";
    /**
     * The XPath location option fixes this field to TRUE, the string "1", so it holds flag strings
     * rather than a Java boolean.
     */
    public static final String VERIFY_SIG_SIGPOSITION_FIELD = "sigPosition";
    public static final String VERIFY_SIG_KEYLOCATION_FIELD = "keyLocation";
    public static final String VERIFY_SIG_CERTNAME_FIELD = "certUser";
    public static final String VERIFY_SIG_CERT_FIELD = "verifyingCert";
    public static final String SIG_TYPE_FIELD = "sigType";
    public static final String SIGN_CONTENT_TYPE_FIELD = "signedContentType";
    /**
     * Passed to XPathAttribute as the entity type for the sigLocation field. When sigLocation is
     * not in use, it is fixed to EntityStore.ES_NULL_PK instead of a blank string.
     */
    public static final String XPATH_SIG_LOCATION_ENTITY = "XPathSignatureLocationGroup";
    public static final String XPATH_SIGN_GROUP_ENTITY = "XPathSignGroup";
    public static final String VERIFY_SIG_XPATH_ENTITY = "VerifySignatureXPathFilter";
    public static final String VERIFY_SIG_XPATH_LOCATION_FIELD = "sigLocation";
    public static final String VERIFY_SIG_XPATH_CONTENT_FIELD = "signedContent";
    public static final String GEN_SIG_ENTITY = "GenerateSignatureFilter";
    public static final String SIGNER_USER_FIELD = "signerUser";
    public static final String XPATH_WHAT_SIGN_FIELD = "xpathPredicateWhatSign";
    public static final String ENVELOPED_SIG_FIELD = "envelopedSignature";
    public static final String TIMESTAMP_FIELD = "includeTimestamp";
    public static final String ADDITIONAL_ITEMS_FIELD = "additionalItemsToSign";
    public static final String CERT_ATTACH_ID_FIELD = "certAttachmentId";
    public static final String INCLUDE_KEY_NAME_FIELD = "includeKeyName";
    /**
     * Holds the same value, "actor", as VERIFY_SIG_ACTOR_FIELD, so the two names refer to one
     * field string and would split apart if only one were edited.
     */
    public static final String ACTOR_FIELD = "actor";
    public static final String APPEND_TO_ROOT_OR_HEADER_FIELD = "appendToRootOrSoapHeader";
    public static final String CERT_PATH_ENCODING_FIELD = "certPathEncoding";
    /**
     * Despite lacking the _FIELD suffix, this is a field name. Its value, "sigLocationXPath",
     * differs from the verify-side "sigLocation".
     */
    public static final String INSERT_SIG_VIA_XPATH = "sigLocationXPath";

    public static final String INTEGRITY_VERIFY_SIG_ENTITY = "IntegrityVerifySignatureFilter";
    public static final String AUTHN_VERIFY_SIG_ENTITY = "AuthnVerifySignatureFilter";
    public static final String SAML_AUTHN_VERIFY_SIG_ENTITY = "SamlAuthNVerifySignatureFilter";
    public static final String SAML_AUTHZ_VERIFY_SIG_ENTITY = "SamlAuthZVerifySignatureFilter";
    public static final String SAML_PDP_RESPONSE_VERIFY_SIG_ENTITY = "SamlPdpResponseVerifySignatureFilter";
    public static final String SAML_PDP_ASSERT_VERIFY_SIG_ENTITY = "SamlPdpAssertionVerifySignatureFilter";
    public static final String WS_VERIFY_SIG_ENTITY = "WsVerifySignatureFilter";
  

    /**
     * The empty string used as the fixed actor value when an option does not use the actor.
     * EMPTYSTRING further down holds the same value under a second name.
     */
    public static final String BLANK = "";
    /**
     * Boolean settings are stored as the strings "1" and "0", not "true" and "false". A comparison
     * against "true" would therefore never match a value written with these constants.
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";
    /**
     * CERT_SIGN_NOTHING is 0xFFFF, or 65535, which sets all 16 low bits, including the 4, 8 and 16
     * bits of the three flags below. A bitwise AND cannot tell it apart from those flags, and only
     * an equality test separates it. The other three are distinct single bits, so they can be
     * OR-ed together; for example, CERT plus ATTACH gives 4 | 16 = 20.
     */
    public static final int CERT_SIGN_NOTHING = 0xFFFF;
    public static final int CERT_SIGN_CERT = 4;
    public static final int CERT_SIGN_TIMESTAMP = 8;
    public static final int CERT_SIGN_ATTACH = 16;
    /**
     * Nine certificate-location choice keys, "0" through "8", each paired with a
     * CERT_LOCATION_n_LABEL resource key further down.
     */
    public static final String CERT_LOCATION_0_KEY = "0";
    public static final String CERT_LOCATION_1_KEY = "1";
    public static final String CERT_LOCATION_2_KEY = "2";
    public static final String CERT_LOCATION_3_KEY = "3";
    public static final String CERT_LOCATION_4_KEY = "4";
    public static final String CERT_LOCATION_5_KEY = "5";
    public static final String CERT_LOCATION_6_KEY = "6";
    public static final String CERT_LOCATION_7_KEY = "7";      
    public static final String CERT_LOCATION_8_KEY = "8";   
    /**
     * Encoding name values, each with a matching label key further down: PKCS7_ENCODING_LABEL and
     * PKI_ENCODING_LABEL.
     */
    public static final String PKCS7_ENCODING = "PKCS7";
    public static final String PKI_ENCODING = "PkiPath"; 

    /**
     * From here on, most values are resource keys for getString, so changing a value changes which
     * localized text is looked up even if the constant name stays the same.
     */
    public static final String GENERATE_SIGNATURE_TITLE = "GENERATE_SIGNATURE_TITLE";
    public static final String GENERATE_SIGNATURE_DESCRIPTION = "GENERATE_SIGNATURE_DESCRIPTION";
    public static final String GENERATE_SIGNATURE_PALETTE_NAME = "GENERATE_SIGNATURE_PALETTE_NAME";
    public static final String PROCESS_RESPONSE_LABEL = "PROCESS_RESPONSE_LABEL";
    public static final String SIGN_CONTENT_BORDER = "SIGN_CONTENT_BORDER";
    public static final String SIGN_KEY_LABEL = "SIGN_KEY_LABEL";
    public static final String SIGN_KEY_DISPLAY_NAME = "SIGN_KEY_DISPLAY_NAME";
    public static final String SIGN_XPATH_LABEL = "SIGN_XPATH_LABEL";
    public static final String SIGN_XPATH_DISPLAY_NAME = "SIGN_XPATH_DISPLAY_NAME";
    public static final String SIG_ADDITIONAL_BORDER = "SIG_ADDITIONAL_BORDER";
    public static final String SIG_INCLUDE_NOTHING_ELSE_LABEL = "SIG_INCLUDE_NOTHING_ELSE_LABEL";
    public static final String SIG_INCLUDE_CERT_LABEL = "SIG_INCLUDE_CERT_LABEL";
    public static final String SIG_INCLUDE_TIMESTAMP_LABEL = "SIG_INCLUDE_TIMESTAMP_LABEL";
    public static final String SIG_INCLUDE_ATTACH_LABEL = "SIG_INCLUDE_ATTACH_LABEL";
    public static final String SIG_DESCRIPTION_BORDER = "SIG_DESCRIPTION_BORDER";
    public static final String SIG_ACTOR_LABEL = "SIG_ACTOR_LABEL";
    public static final String SIG_ACTOR_DISPLAY_NAME = "SIG_ACTOR_DISPLAY_NAME";
    public static final String SIG_TIMESTAMP_LABEL = "SIG_TIMESTAMP_LABEL";
    public static final String SIG_ENVELOPED_SIG_LABEL = "SIG_ENVELOPED_SIG_LABEL";
    public static final String SIG_APPEND_TO_ROOT_OR_HEADER_LABEL = "SIG_APPEND_TO_ROOT_OR_HEADER_LABEL";
    public static final String SIG_LOCATION_DISPLAY_NAME = "SIG_LOCATION_DISPLAY_NAME";
    public static final String ADVANCED_DESCRIPTION_BORDER = "ADVANCED_DESCRIPTION_BORDER";
    public static final String CERTIFICATE_BORDER = "CERTIFICATE_BORDER";
    /**
     * These are fragments, not whole keys. "CERT_LOCATION_" + "3" + "_LABEL" builds
     * "CERT_LOCATION_3_LABEL", the same string as CERT_LOCATION_3_LABEL, so any location key from
     * "0" to "8" can be turned into its label key.
     */
    public static final String CERT_LOCATION = "CERT_LOCATION_";
    public static final String LABEL = "_LABEL";
    public static final String CERT_LOCATION_0_LABEL = "CERT_LOCATION_0_LABEL";
    public static final String CERT_LOCATION_1_LABEL = "CERT_LOCATION_1_LABEL";
    public static final String CERT_LOCATION_2_LABEL = "CERT_LOCATION_2_LABEL";
    public static final String CERT_LOCATION_3_LABEL = "CERT_LOCATION_3_LABEL";
    public static final String CERT_LOCATION_4_LABEL = "CERT_LOCATION_4_LABEL";
    public static final String CERT_LOCATION_5_LABEL = "CERT_LOCATION_5_LABEL";
    public static final String CERT_LOCATION_6_LABEL = "CERT_LOCATION_6_LABEL";
    public static final String CERT_LOCATION_7_LABEL = "CERT_LOCATION_7_LABEL";
    public static final String CERT_LOCATION_8_LABEL = "CERT_LOCATION_8_LABEL";
    public static final String SIG_CERT_ATTACH_LABEL = "SIG_CERT_ATTACH_LABEL";
    public static final String SIG_CERT_ATTACH_DISPLAY_NAME = "SIG_CERT_ATTACH_DISPLAY_NAME";
    public static final String SIG_CERT_KEYNAME_LABEL = "SIG_CERT_KEYNAME_LABEL";
    public static final String SIG_CERT_KEYNAME_DISPLAY_NAME = "SIG_CERT_KEYNAME_DISPLAY_NAME";
    public static final String PLACE_CERT_IN_TOKEN = "PLACE_CERT_IN_TOKEN";
    public static final String PLACE_CERT_PATH_IN_TOKEN="PLACE_CERT_PATH_IN_TOKEN";
    public static final String CERT_ATTACH_ID_DISPLAY_NAME = "CERT_ATTACH_ID_DISPLAY_NAME";
    public static final String CERT_LOCATION_DISPLAY_NAME = "CERT_LOCATION_DISPLAY_NAME";
    public static final String CERT_ENCODING_LABEL = "CERT_ENCODING_LABEL";
    public static final String PKCS7_ENCODING_LABEL = "PKCS7_ENCODING_LABEL";
    public static final String PKI_ENCODING_LABEL = "PKI_ENCODING_LABEL";
    public static final String NAME_LABEL = "NAME_LABEL";
    public static final String NAME_DISPLAY_VALUE = "NAME_DISPLAY_VALUE";

    public static final String EMPTYSTRING = "";
    public static final String NON_ENTITY_FIELD_VALUE = "NON_ENTITY_FIELD_VALUE";

    public static final String AUTHN_XML_SIGNATURE_TITLE = "AUTHN_XML_SIGNATURE_TITLE";
    public static final String AUTHN_XML_SIGNATURE_DESCRIPTION = "AUTHN_XML_SIGNATURE_DESCRIPTION";
    public static final String INTEGRITY_TITLE = "INTEGRITY_TITLE";
    public static final String INTEGRITY_DESCRIPTION = "INTEGRITY_DESCRIPTION";
    public static final String FILTER_GROUP_AUTHENTICATION = "FILTER_GROUP_AUTHENTICATION";
    public static final String FILTER_GROUP_AUTHORIZATION = "FILTER_GROUP_AUTHORIZATION";
    public static final String FILTER_GROUP_ATTRIBUTE = "FILTER_GROUP_ATTRIBUTE";
    public static final String VERIFY_SIGNATURE_NAME_LABEL = "VERIFY_SIGNATURE_NAME_LABEL";
    public static final String VERIFY_SIGNATURE_BORDER_SIG_LOCATION="VERIFY_SIGNATURE_BORDER_SIG_LOCATION";
    /**
     * The localized text of VERIFY_SIGNATURE_TYPE_XPATH is used both as the combo item and as the
     * key for the XPath sub-panel and its attribute vector. This makes the translated string
     * itself act as a lookup key at run time.
     */
    public static final String VERIFY_SIGNATURE_TYPE_SOAP_HEADER="VERIFY_SIGNATURE_TYPE_SOAP_HEADER";
    public static final String VERIFY_SIGNATURE_TYPE_WS_SECURITY="VERIFY_SIGNATURE_TYPE_WS_SECURITY";
    public static final String VERIFY_SIGNATURE_TYPE_XPATH="VERIFY_SIGNATURE_TYPE_XPATH";
    /**
     * The value keeps the spelling "LOCACTION" exactly as written, and the resource lookup depends
     * on that exact string.
     */
    public static final String VERIFY_SIGNATURE_SIG_LOCACTION_LABEL="VERIFY_SIGNATURE_SIG_LOCACTION_LABEL";
    public static final String VERIFY_SIGNATURE_SIG_POSITION_LABEL="VERIFY_SIGNATURE_SIG_POSITION_LABEL";
    public static final String VERIFY_SIGNATURE_ACTOR_LABEL="VERIFY_SIGNATURE_ACTOR_LABEL";
    public static final String VERIFY_SIGNATURE_ADVANCED_XPATH_LABEL = "VERIFY_SIGNATURE_ADVANCED_XPATH_LABEL";
    public static final String VERIFY_SIGNATURE_BORDER_WHAT_MUST_BE_SIGNED = "VERIFY_SIGNATURE_BORDER_WHAT_MUST_BE_SIGNED";
    public static final String VERIFY_SIGNATURE_WHAT_SIGNED_LABEL = "VERIFY_SIGNATURE_WHAT_SIGNED_LABEL";
    public static final String VERIFY_SIGNATURE_BORDER_PUBLIC_KEY = "VERIFY_SIGNATURE_BORDER_PUBLIC_KEY";
    public static final String VERIFY_SIGNATURE_LDAP_LABEL = "VERIFY_SIGNATURE_LDAP_LABEL";
    public static final String VERIFY_SIGNATURE_LDAP_DISPLAY_NAME = "VERIFY_SIGNATURE_LDAP_DISPLAY_NAME";
    public static final String VERIFY_SIGNATURE_CERTIFICATE_LABEL = "VERIFY_SIGNATURE_CERTIFICATE_LABEL";
    public static final String VERIFY_SIGNATURE_CERTIFICATE_DISPLAY_NAME = "VERIFY_SIGNATURE_CERTIFICATE_DISPLAY_NAME";
    public static final String VERIFY_SIGNATURE_ERROR_TITLE = "VERIFY_SIGNATURE_ERROR_TITLE";
    public static final String VERIFY_SIGNATURE_ONE_CERT_LOCATION_ERROR = "VERIFY_SIGNATURE_ONE_CERT_LOCATION_ERROR";
    public static final String VERIFY_SIGNATURE_SIG_POS_ATTR_DISP = "VERIFY_SIGNATURE_SIG_POS_ATTR_DISP";
    public static final String VERIFY_SIGNATURE_ACTOR_ATTR_DISP = "VERIFY_SIGNATURE_ACTOR_ATTR_DISP";
    public static final String VERIFY_SIGNATURE_XPATH_ATTR_DISP = "VERIFY_SIGNATURE_XPATH_ATTR_DISP";
    public static final String VERIFY_SIGNATURE_WHAT_SIGNED_XPATH_ATTR_DISP = "VERIFY_SIGNATURE_WHAT_SIGNED_XPATH_ATTR_DISP";

    public static final String AUTHN_VERIFY_SAML_SIG_ASSERT_PALETTE_NAME ="AUTHN_VERIFY_SAML_SIG_ASSERT_PALETTE_NAME";

    public static final String VERIFY_SAML_SIG_RESPONSE_PALETTE_NAME="VERIFY_SAML_SIG_RESPONSE_PALETTE_NAME";

    public static final String SAML_PDP_ASSERT_VERIFY_SIG_TITLE = "SAML_PDP_ASSERT_VERIFY_SIG_TITLE";

    public static final String SAML_PDP_ASSERT_VERIFY_SIG_DESCRIPTION = "SAML_PDP_ASSERT_VERIFY_SIG_DESCRIPTION";

    public static final String SAML_PDP_RESPONSE_VERIFY_SIG_TITLE = "SAML_PDP_RESPONSE_VERIFY_SIG_TITLE";
    public static final String SAML_PDP_RESPONSE_VERIFY_SIG_DESCRIPTION = "SAML_PDP_RESPONSE_VERIFY_SIG_DESCRIPTION";

    public static final String SAML_SIGN_ASSERT_AND_BODY_LABEL="SAML_SIGN_ASSERT_AND_BODY_LABEL";


    public static final String SAML_SIGN_ASSERT_LABEL="SAML_SIGN_ASSERT_LABEL";

    public static final String WS_VERIFY_SIG_PALETTE_NAME="WS_VERIFY_SIG_PALETTE_NAME";
    public static final String WS_VERIFY_SIG_TITLE="WS_VERIFY_SIG_TITLE";
    public static final String WS_VERIFY_SIG_DESCRIPTION="WS_VERIFY_SIG_DESCRIPTION";
    public static final String SIGNATURE_TYPE_BORDER="SIGNATURE_TYPE_BORDER";
    /**
     * These option keys "0", "1" and "2" share values with the certificate-location keys and
     * SIGN_TOKEN keys, so a key only has meaning within its own option set. Each key sits next to
     * the label key shown for it.
     */
    public static final String SIGNATURE_ADVANCED_OPTION="0";
    public static final String SIGNATURE_ADVANCED_OPTION_LABEL="SIGNATURE_ADVANCED_OPTION_LABEL";
    public static final String SIGNATURE_IN_TOKEN_KEY="1";
    public static final String SIGNATURE_IN_TOKEN_LABEL="SIGNATURE_IN_TOKEN_LABEL";
    public static final String SIGNATURE_IN_WS_BLOCK_KEY="2";
    public static final String SIGNATURE_IN_WS_BLOCK_LABEL="SIGNATURE_IN_WS_BLOCK_LABEL";

    public static final String SAML_SIG_ADVANCED_XPATH_LABEL = "SAML_SIG_ADVANCED_XPATH_LABEL";
    public static final String SAML_SIG_WHAT_MUST_BE_SIGNED_LABEL = "SAML_SIG_WHAT_MUST_BE_SIGNED_LABEL";
    public static final String SAML_SIGNATURE_BORDER="SAML_SIGNATURE_BORDER";
    public static final String SIGN_CONTENT_TYPE_BORDER = "SIGN_CONTENT_TYPE_BORDER";

    /**
     * Two choices for signed content, "1" for the token alone and "2" for the token and body, each
     * with its label key on the next line.
     */
    public static final String SIGN_TOKEN_KEY = "1";
    public static final String SIGN_TOKEN_LABEL = "SIGN_TOKEN_LABEL";

    public static final String SIGN_TOKEN_AND_BODY_KEY = "2";
    public static final String SIGN_TOKEN_AND_BODY_LABEL = "SIGN_TOKEN_AND_BODY_LABEL";

    public  static final String SAML_AUTHZ_SIG_PALETTE_NAME ="SAML_AUTHZ_SIG_PALETTE_NAME";
    public  static final String SAML_AUTHZ_SIG_TITLE= "SAML_AUTHZ_SIG_TITLE";
    public static final String SAML_AUTHZ_SIG_DESCRIPTION = "SAML_AUTHZ_SIG_DESCRIPTION";

    public static final String SAML_AUTHN_SIG_PALETTE_NAME = "SAML_AUTHN_SIG_PALETTE_NAME";
    public static final String SAML_AUTHN_SIG_TITLE = "SAML_AUTHN_SIG_TITLE";
    public static final String SAML_AUTHN_SIG_DESCRIPTION = "SAML_AUTHN_SIG_DESCRIPTION";
    public static final String VERIFY_SIGNATURE_XPATH_CONTENT_ATTR_DISP = "VERIFY_SIGNATURE_XPATH_CONTENT_ATTR_DISP";
    public static final String SAML_ASSERT_SIGN_DISPLAY_NAME= "SAML_ASSERT_SIGN_DISPLAY_NAME";
 
   }
