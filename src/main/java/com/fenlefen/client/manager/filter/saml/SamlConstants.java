/*
 * Declares the shared constants for the SAML filter settings: names of filter entities and their
 * fields, coded option values given as strings and as ints, and upper-case keys for labels, titles
 * and messages. No methods or state are declared; every member is a field with a constant
 * initializer. A class can implement the interface to use the names unqualified, or refer to them
 * as SamlConstants.NAME. Because each initializer is a compile-time constant, javac copies the
 * value into every class that reads it. Changing a value here therefore takes effect in other
 * classes only after they are recompiled too.
 */
package com.fenlefen.client.manager.filter.saml;

/**
 * Interface fields are implicitly public, static and final, so members written with only "final
 * static" are exactly as visible as those marked public; the differing modifiers below change
 * nothing.
 */
public interface SamlConstants
{
   /**
    * Entity names in mixed case: the general PDP name plus one each for the authorization,
    * authentication and attribute variants, and one for a URL-set group.
    */
   final static String SAML_PDP_ENTITY = "SamlPdpFilter";
   final static String SAML_AUTHZ_PDP_ENTITY = "SamlAuthZPdpFilter";
   final static String SAML_AUTHN_PDP_ENTITY = "SamlAuthNPdpFilter";
   final static String SAML_ATTRIBUTE_PDP_ENTITY = "SamlAttributePdpFilter";
   final static String URLSET_SAML_PDP_ENTITY = "UrlSetSamlPdpGroup";

   /**
    * Field names are lower camel case, unlike the upper-case label keys further down; string
    * comparison is case-sensitive, so the exact spelling matters to any code matching on them.
    */
   final static String SUBJECT_ATTR_NAME_FIELD = "subjectAttributeName";    
   final static String SUBJECT_ATTR_FORMAT_FIELD = "subjectAttributeFormat";    
   final static String URLSET_FIELD = "urlSet";    
   final static String SOAP_ACTION_FIELD = "soapAction";    
   final static String SAML_VERSION_FIELD = "samlVersion";
   final static String SIGNREQUEST_USERNAME_FIELD = "signRequestUser";
   final static String INSERT_ASSERTION_ACTOR_FIELD = "insertAssertionActor";
   final static String SUBJECT_CONFIRMATION_METHOD = "subjectConfirmationMethod";
   final static String SUBJECT_CONFIRMATION_KEY_INFO = "subjectConfirmationKeyInfo";
   final static String EVIDENCE_TYPE_FIELD = "evidenceType";
   final static String EVIDENCE_ACTOR_FIELD = "evidenceActor";
   final static String EVIDENCE_DRIFT_TIME_FIELD = "evidenceDriftTime";
   final static String SIGN_EVIDENCE_USERNAME_FIELD = "signEvidenceUser";
   final static String SIGN_EVIDENCE_PASSWORD_FIELD = "signEvidencePassword";
   
   /**
    * From here on, many values repeat their own constant name letter for letter; changing such a
    * value alters the text that callers receive while the Java name stays the same.
    */
   final static String SAML_USER_NAME_LABEL = "SAML_USER_NAME_LABEL";
   
   /**
    * These extract entity names end in "ExtractFilter", while the PDP names above end in
    * "PdpFilter"; the attribute variant is spelled "Attrib" here rather than "Attribute".
    */
   final static String SAML_ENTITY = "SamlExtractFilter";
   final static String SAML_AUTHZ_ENTITY = "SamlAuthZExtractFilter";
   final static String SAML_AUTHN_ENTITY = "SamlAuthNExtractFilter";
   final static String SAML_ATTRIBUTE_ENTITY = "SamlAttribExtractFilter";
   final static String SUBJECT_MATCH_TYPE_FIELD = "subjectMatchType";
   final static String SUBJECT_MATCH_FIELD = "subjectMatch";
   final static String RESOURCE_FIELD = "resource";
   final static String INSERT_ALL_FIELD = "insertAll";
   final static String ACTOR_FIELD = "actor";
   final static String DRIFT_TIME_FIELD = "driftTime";
   final static String ASSERTION_LOCATION_FIELD = "assertionLocation";
   final static String XPATH_ASSERTION_ENTITY = "XPathAssertionLocationGroup";
   final static String LOOKUP_ATTRIBUTE = "LookupAttribute";
   final static String NAME_FIELD = "name";
   final static String NAMESPACE_FIELD = "namespace";   
   /**
    * Insert entity names end in "InsertFilter" and sit next to the signing, lifetime, issuer and
    * subject-confirmation field names used with them.
    */
   final static String SAML_AUTHN_INSERT_ENTITY = "SamlAuthNInsertFilter";
   final static String SAML_AUTHZ_INSERT_ENTITY = "SamlAuthZInsertFilter";
   final static String SAML_ATTRIBUTE_INSERT_ENTITY = "SamlAttributeInsertFilter";
   final static String ITEMS_TO_SIGN_FIELD = "itemsToSign";
   final static String SIG_LOCATION_FIELD = "sigLocation";
   final static String LIFE_TIME_FIELD = "lifeTime";
   final static String ISSUER_DNAME = "issuerName";
   final static String USERNAME_FIELD = "signerUser";
   final static String SECURITY_TOKEN_TYPE = "securityTokenType";
   final static String RESOURCEID_FIELD = "resourceId";
   final static String ACTION_FIELD = "actions";
   final static String SUBJECT_CONFIRMATION_USERNAME = "subjectConfirmationUser";
   final static String SUBJECT_CONFIRMATION_PASSWORD = "subjectConfirmationPassword";
   final static String SUBJECT_CONFIRMATION_XPATH = "subjectConfirmationXPath";
   final static String SUBJECT_CONFIRMATION_ENV_SIG = "subjectConfirmationEnvSig";
   final static String SUBJECT_CONFIRMATION_ADDITIONAL_ITEMS_SIG = "subjectConfirmationAdditionalItemsToSign";
   
   final static String XPATH_SIGN_GROUP = "XPathSignGroup";
   
   /**
    * These are boolean flags held as text. String.equals is case-sensitive, so "True" does not
    * match TRUE, whereas Boolean.parseBoolean("True") returns true.
    */
   final static String TRUE = "true";
   final static String FALSE = "false";
   
   /**
    * Default text for the SOAP action field. As a compile-time constant it is inlined into each
    * class that reads it.
    */
   final static String SOAPACTION_DEFAULT_URL = "http://www.oasis-open.org/committees/security";
   
   /**
    * Subject-match choices as strings. The _INT twins below hold the same numbers, so
    * Integer.parseInt(SUBJECT_MATCH_VALUE) gives 2, which equals SUBJECT_MATCH_VALUE_INT.
    */
   final static String SUBJECT_MATCH_NONE = "0";
   final static String SUBJECT_MATCH_AUTHN = "1";
   final static String SUBJECT_MATCH_VALUE = "2";
   
   /**
    * The codes from different groups overlap: XPATH_ASSERTION and ACTOR_EVIDENCE are both "1", so
    * a stored "1" alone cannot tell the groups apart. Compare a value only with constants from the
    * same group.
    */
   final static String ACTOR_ASSERTION = "0";
   final static String XPATH_ASSERTION = "1";
   /**
    * Evidence codes start at "1", while the assertion-location codes above start at "0".
    */
   final static String ACTOR_EVIDENCE = "1";
   final static String CREATE_EVIDENCE ="2";
   
   // integer versions of the above entries
   final static int ACTOR_EVIDENCE_INT = 1;
   /**
    * Each int here must equal the parsed value of its string twin above. For example,
    * Integer.parseInt(CREATE_EVIDENCE) returns 2, which is CREATE_EVIDENCE_INT. If one twin is
    * edited without the other, string and int checks will disagree.
    */
   final static int CREATE_EVIDENCE_INT = 2;
   final static int SUBJECT_MATCH_NONE_INT = 0;
   final static int SUBJECT_MATCH_AUTHN_INT = 1;
   final static int SUBJECT_MATCH_VALUE_INT = 2;
   final static int ACTOR_ASSERTION_INT = 0;
   final static int XPATH_ASSERTION_INT = 1;
   
   /**
    * On/off flags as "1"/"0" text. They are separate from TRUE/FALSE, so "1".equals(TRUE) is
    * false.
    */
   final static String ON = "1";
   final static String OFF = "0";
   
   /**
    * SAML_SIGN_CERT is the string "4", while SAML_INSERT_SIGN_CERT below is the int 4.
    * "4".equals(Integer.valueOf(4)) is false, so the two cannot be compared directly without a
    * conversion.
    */
   public final static String SAML_SIGN_CERT = "4";	// signing approach 
   public final static String SAML_SIGN_NOTHING = "0";	// disable signing
   
   /**
    * Reference options coded as "0" and "1". These are plain strings with no int twins.
    */
   public final static String NO_SAMLASSERT_REF = "0";
   public final static String SAMLASSERT_IN_TOKEN = "1";
   
   /**
    * Subject-confirmation method values are full upper-case words rather than digits, so they do
    * not overlap with the numeric codes elsewhere in this interface.
    */
   public final static String SUBJ_CONF_NONE = "SUBJ_CONF_NONE";	
   public final static String SUBJ_CONF_HOLDER_OF_KEY = "SUBJ_CONF_HOLDER_OF_KEY";	
   public final static String SUBJ_CONF_SENDER_VOUCHES = "SUBJ_CONF_SENDER_VOUCHES";	
   public final static String SUBJ_CONF_SAML_ARTIFACT = "SUBJ_CONF_SAML_ARTIFACT";	
   public final static String SUBJ_CONF_BEARER = "SUBJ_CONF_BEARER";	
   
   /**
    * Key-info inclusion choices numbered from "1" to "3"; no "0" entry is defined in this group.
    */
   public static final String SUBJ_CONF_INCLUDE_SUBJECT_CERT = "1";
   public static final String SUBJ_CONF_INCLUDE_SUBJECT_KEYNAME = "2";
   public static final String SUBJ_CONF_INCLUDE_PUBLIC_KEY = "3";
   
    /**
     * SAML versions are kept as text, so comparison is exact: "1.0" does not equal "1" or "1.00",
     * and these values should not be compared as numbers.
     */
    public final static String SAML_ONE_ZERO = "1.0";
    public final static String SAML_ONE_ONE = "1.1";
    public final static String SAML_TWO_ZERO = "2.0";
    
   /**
    * Name-identifier format keys; each value is the same as its constant name.
    */
   final static String ID_FORMAT_DNAME = "ID_FORMAT_DNAME";
   final static String ID_FORMAT_USERNAME = "ID_FORMAT_USERNAME";
   final static String ID_FORMAT_IPADDRESS = "ID_FORMAT_IPADDRESS";
   final static String ID_FORMAT_WINDOWS_DOMAINNAME = "ID_FORMAT_WINDOWS_DOMAINNAME";
   final static String ID_FORMAT_EMAIL_ADDRESS = "ID_FORMAT_EMAIL_ADDRESS";
   final static String ID_FORMAT_UNSPECIFIED ="ID_FORMAT_UNSPECIFIED" ;
   final static String ID_FORMAT_KERBEROS = "ID_FORMAT_KERBEROS";
   final static String ID_FORMAT_ENTITY = "ID_FORMAT_ENTITY";
   final static String ID_FORMAT_PERSISTENT = "ID_FORMAT_PERSISTENT";
   final static String ID_FORMAT_TRANSIENT = "ID_FORMAT_TRANSIENT";
   
   /**
    * Each value has a single bit set: 1, 2 and 4. Any sum of distinct members is therefore unique;
    * for example token plus cert is 1 + 4 = 5, and 5 & SAML_INSERT_SIGN_BODY is 0.
    */
   public final static int SAML_INSERT_SIGN_TOKEN = 1;	// Signing options 
   public final static int SAML_INSERT_SIGN_BODY = 2;
   public final static int SAML_INSERT_SIGN_CERT = 4;
   
   /**
    * Positions for the assertion signature, coded "0" to "2". They are strings, unlike the int
    * values just above.
    */
   public final static String SAML_NO_SIGN_ASSERT = "0";	// Assertion signing options
   public final static String SAML_SIG_INSIDE_ASSERT = "1";
   public final static String SAML_SIG_FOLLOWING_ASSERT = "2";

    /**
     * Keys for labels, borders and display names used with the signing settings; each value is the
     * same as its constant name.
     */
    final static String SAML_INSERT_SIGN_TOKEN_LABEL = "SAML_INSERT_SIGN_TOKEN_LABEL";
    final static String SAML_SUBJ_ADDITIONAL_ITEMS_TO_SIGN_LABEL = "SAML_SUBJ_ADDITIONAL_ITEMS_TO_SIGN_LABEL";
    final static String SAML_INSERT_SIGN_BODY_LABEL = "SAML_INSERT_SIGN_BODY_LABEL";
    final static String SAML_INSERT_SIGN_CERT_LABEL = "SAML_INSERT_SIGN_CERT_LABEL";
    final static String ITEMS_TO_SIGN_BORDER = "ITEMS_TO_SIGN_BORDER";
    final static String SAML_NO_SIGN_ASSERT_LABEL = "SAML_NO_SIGN_ASSERT_LABEL";
    final static String SAML_SIG_INSIDE_ASSERT_LABEL = "SAML_SIG_INSIDE_ASSERT_LABEL";
    final static String SAML_SIG_FOLLOWING_ASSERT_LABEL = "SAML_SIG_FOLLOWING_ASSERT_LABEL";
    final static String SIG_LOCATION_DISPLAY_NAME = "SIG_LOCATION_DISPLAY_NAME";
    final static String ITEMS_TO_SIGN_DISPLAY_NAME = "ITEMS_TO_SIGN_DISPLAY_NAME";

    /**
     * Filter-group keys for authentication and authorization. The attribute group key is declared
     * further down.
     */
    public final static String FILTER_GROUP_AUTHENTICATION = "FILTER_GROUP_AUTHENTICATION";
    public final static String FILTER_GROUP_AUTHORIZATION = "FILTER_GROUP_AUTHORIZATION";
    
    /**
     * Title, description and palette-name keys come in sets of three for each filter kind. When
     * adding a filter kind, search by name, because the sets are not kept in one fixed order.
     */
    final static String SAML_AUTHZ_PDP_TITLE = "SAML_AUTHZ_PDP_TITLE";
    final static String SAML_AUTHZ_PDP_DESCRIPTION = "SAML_AUTHZ_PDP_DESCRIPTION";
    final static String SAML_AUTHZ_PDP_PALETTE_NAME = "SAML_AUTHZ_PDP_PALETTE_NAME";
    
    final static String SAML_AUTHZ_EXTRACT_TITLE = "SAML_AUTHZ_EXTRACT_TITLE";
    final static String SAML_AUTHZ_EXTRACT_DESCRIPTION = "SAML_AUTHZ_EXTRACT_DESCRIPTION";
    final static String SAML_AUTHZ_EXTRACT_PALETTE_NAME = "SAML_AUTHZ_EXTRACT_PALETTE_NAME";

	/**
	 * Label keys for the assertion-location and subject-match settings.
	 */
	public final static String ACTOR_LABEL = "ACTOR_LABEL";
	public final static String XPATH_LABEL = "XPATH_LABEL";
	public final static String DRIFT_TIME_LABEL = "DRIFT_TIME_LABEL";
    final static String SAML_ASSERTION_NODES_XPATH = "SAML_ASSERTION_NODES_XPATH";
    final static String ASSERTION_LOCATION_BORDER = "ASSERTION_LOCATION_BORDER";
    final static String OPTIONAL_SETTINGS_BORDER = "OPTIONAL_SETTINGS_BORDER";
	public final static String SUBJECT_MATCH_BORDER = "SUBJECT_MATCH_BORDER";
	public final static String MATCH_SUBJECT_AUTHN_FIELD_LABEL = "MATCH_SUBJECT_AUTHN_FIELD_LABEL";
	public final static String MATCH_FOLLOWING_VALUE_LABEL = "MATCH_FOLLOWING_VALUE_LABEL";
	public final static String MATCH_NEITHER_LABEL = "MATCH_NEITHER_LABEL";
	public final static String RESOURCE_LABEL = "RESOURCE_LABEL";

    /**
     * Error message and error title keys, each value matching its constant name.
     */
    public final static String SAML_MISSING_XPATH_AND_ACTOR = "SAML_MISSING_XPATH_AND_ACTOR";
    public final static String SAML_AUTHZ_ERROR_TITLE = "SAML_AUTHZ_ERROR_TITLE";

    /**
     * Keys for the subject, subject-confirmation, evidence and response settings.
     */
    public final static String SAML_MISSING_SUBJECT = "SAML_MISSING_SUBJECT";
    public final static String SUBJECT_CONFIRM_DISPLAY_NAME = "SUBJECT_CONFIRM_DISPLAY_NAME";
    public final static String SUBJECT_CONFIRMATION_BORDER = "SUBJECT_CONFIRMATION_BORDER";
    public final static String SAML_EVIDENCE_BORDER = "SAML_EVIDENCE_BORDER";
    public final static String SAML_RESPONSE_BORDER = "SAML_RESPONSE_BORDER";
    
    /**
     * Keys for the request settings: PDP URL, SOAP action, version, drift time, actor and URL set.
     */
    public final static String SAML_REQUEST_BORDER = "SAML_REQUEST_BORDER";
    public final static String SAML_PDP_URL_LABEL = "SAML_PDP_URL_LABEL";
    public final static String SAML_SOAP_ACTION_LABEL = "SAML_SOAP_ACTION_LABEL";
    public final static String SAML_SOAP_ACTION_TEXT = "SAML_SOAP_ACTION_TEXT";
    public final static String SAML_USE_DEFAULT_SOAPACTION_BUTTON = "SAML_USE_DEFAULT_SOAPACTION_BUTTON";
    public final static String SAML_VERSION_LABEL = "SAML_VERSION_LABEL";
    public final static String SAML_DRIFT_TIME_LABEL = "SAML_DRIFT_TIME_LABEL";
    public final static String SAML_ACTOR_LABEL = "SAML_ACTOR_LABEL";
	public final static String SAML_SIGN_REQUEST_BORDER = "SAML_SIGN_REQUEST_BORDER";
	public final static String URLSET_DISP_NAME = "URLSET_DISP_NAME";
	public final static String URLSET_LABEL  = "URLSET_LABEL";

	/**
	 * Keys for the authentication-assertion message and the subject and key-info options.
	 */
	public final static String SAML_AUTHN_ASSERTION_MSG = "SAML_AUTHN_ASSERTION_MSG";
	public final static String CREATE_SAML_AUTHN_ASSERTION = "CREATE_SAML_AUTHN_ASSERTION";
	public final static String SAML_KEY_INFO_USE_CERT = "SAML_KEY_INFO_USE_CERT";
	public final static String SAML_KEY_INFO_USE_KEYNAME = "SAML_KEY_INFO_USE_KEYNAME";
	public final static String SAML_SUBJECT_NAME_LABEL = "SAML_SUBJECT_NAME_LABEL";
	public final static String SAML_SUBJECT_CONF_METHOD_LABEL = "SAML_SUBJECT_CONF_METHOD_LABEL";
	public final static String SAML_SUBJECT_FORMAT_LABEL = "SAML_SUBJECT_FORMAT_LABEL";
	public final static String SAML_ATTRIBUTES_BORDER = "SAML_ATTRIBUTES_BORDER";
	public final static String INSERT_ASSERTION_ACTOR_LABEL = "INSERT_ASSERTION_ACTOR_LABEL";

    /**
     * PDP error keys for a missing actor or user, and the user display name.
     */
    public final static String SAML_PDP_AUTHZ_MISSING_ACTOR = "SAML_PDP_AUTHZ_MISSING_ACTOR";
    public final static String SAML_PDP_AUTHZ_ERROR_TITLE = "SAML_PDP_AUTHZ_ERROR_TITLE";
	public final static String SAML_PDP_AUTHZ_MISSING_USER = "SAML_PDP_AUTHZ_MISSING_USER";
	public final static String SAML_USER_DISPLAY_NAME = "SAML_USER_DISPLAY_NAME";
	
	/**
	 * Keys for insert filters. Within this block and the one after it, the description key names a
	 * different filter kind from the palette name and title next to it.
	 */
	public final static String SAML_AUTHN_INSERT_PALETTE_NAME = "SAML_AUTHN_INSERT_PALETTE_NAME";	
	public final static String SAML_AUTHN_INSERT_TITLE = "SAML_AUTHN_INSERT_TITLE";	
	public final static String SAML_AUTHZ_INSERT_DESCRIPTION = "SAML_AUTHZ_INSERT_DESCRIPTION";

	/**
	 * Resource and action label and display keys; they are separate from RESOURCE_LABEL above.
	 */
	public final static String SAML_RESOURCE_LABEL = "SAML_RESOURCE_LABEL";
	public final static String SAML_ACTION_LABEL = "SAML_ACTION_LABEL";
	public final static String SAML_ACTION_DISPLAY = "SAML_ACTION_DISPLAY";
	public final static String SAML_RESOURCE_DISPLAY = "SAML_RESOURCE_DISPLAY";

	public final static String SAML_AUTHZ_INSERT_PALETTE_NAME = "SAML_AUTHZ_INSERT_PALETTE_NAME";	
	public final static String SAML_AUTHZ_INSERT_TITLE = "SAML_AUTHZ_INSERT_TITLE";	
	public final static String SAML_AUTHN_INSERT_DESCRIPTION = "SAML_AUTHN_INSERT_DESCRIPTION";

	/**
	 * Keys for the confirmation-method signing settings and the XPath display name.
	 */
	public final static String CONFIRMATION_METHOD_SIGNED_CONTENT_LABEL = "CONFIRMATION_METHOD_SIGNED_CONTENT_LABEL";
	public final static String XPATH_DISPLAY_NAME = "XPATH_DISPLAY_NAME";
	public final static String CONFIRMATION_METHOD_BORDER = "CONFIRMATION_METHOD_BORDER";
	public final static String SIGN_SUBJECT_CONFIRMATION = "SIGN_SUBJECT_CONFIRMATION";
	
	public final static String SAML_ASSERTION_LOCATION_BORDER = "SAML_ASSERTION_LOCATION_BORDER";
	public final static String SIGN_ASSERTION_BORDER = "SIGN_ASSERTION_BORDER";

	/**
	 * Keys for expiry and for the assertion-reference options, which pair with NO_SAMLASSERT_REF
	 * and SAMLASSERT_IN_TOKEN above.
	 */
	public final static String SAML_EXPIRE_IN = "SAML_EXPIRE_IN";
	public final static String SAMLASSERT_REFERENCE_BORDER = "SAMLASSERT_REFERENCE_BORDER";
	public final static String NO_SAMLASSERT_LABEL = "NO_SAMLASSERT_LABEL";
	public final static String SAMLASSERT_IN_TOKEN_LABEL = "SAMLASSERT_IN_TOKEN_LABEL";
	public final static String SAMLASSERT_REF_IN_TOKEN_LABEL = "SAMLASSERT_REF_IN_TOKEN_LABEL";

	/**
	 * Display-name keys for the signing keys and for the certificate or key-name choice.
	 */
	public final static String SUBJECT_CONFIRM_SIGNING_KEYS_DISPLAY_NAME = "SUBJECT_CONFIRM_SIGNING_KEYS_DISPLAY_NAME";    
	public final static String ASSERT_SIGNING_KEYS_DISPLAY_NAME = "ASSERT_SIGNING_KEYS_DISPLAY_NAME";    

	public final static String CERTIFICATE_OR_KEYNAME = "CERTIFICATE_OR_KEYNAME";    

	/**
	 * Display and label keys for the expiry and issuer-name settings.
	 */
	public final static String SAML_EXPIRE_DISPLAY_VALUE = "SAML_EXPIRE_DISPLAY_VALUE";
	public final static String ISSUER_DNAME_DISPLAY_VALUE = "ISSUER_DNAME_DISPLAY_VALUE";
	public final static String ISSUER_DNAME_LABEL = "ISSUER_DNAME_LABEL";

	public final static String SAML_SUBJ_CONFIRM_EVV_SIG_LABEL = "SAML_SUBJ_CONFIRM_EVV_SIG_LABEL";
    
	/**
	 * Palette, title and description keys for the attribute insert filter.
	 */
	public final static String SAML_ATTRIBUTE_INSERT_PALETTE_NAME = "SAML_ATTRIBUTE_INSERT_PALETTE_NAME";	
	public final static String SAML_ATTRIBUTE_INSERT_TITLE = "SAML_ATTRIBUTE_INSERT_TITLE";	
	public final static String SAML_ATTRIBUTE_INSERT_DESCRIPTION = "SAML_ATTRIBUTE_INSERT_DESCRIPTION";

	/**
	 * Attribute group key, followed by the title and confirmation keys for removing an attribute.
	 */
	public final static String FILTER_GROUP_ATTRIBUTE = "FILTER_GROUP_ATTRIBUTE";
	public final static String REMOVE_ATTRIBUTE_TITLE = "REMOVE_ATTRIBUTE_TITLE";
	public final static String CONFIRM_REMOVE_ATTRIBUTE = "CONFIRM_REMOVE_ATTRIBUTE";
	
    /**
     * Label and button keys for the lookup-attribute list.
     */
    public final static String LOOK_UP_ATTRIBUTE_LABEL = "LOOK_UP_ATTRIBUTE_LABEL";
    public final static String LOOK_UP_NAMESPACE_LABEL = "LOOK_UP_NAMESPACE_LABEL";
	public final static String ATTRIBUTE_ADD_BUTTON = "ATTRIBUTE_ADD_BUTTON";
	public final static String ATTRIBUTE_EDIT_BUTTON = "ATTRIBUTE_EDIT_BUTTON";
	public final static String ATTRIBUTE_REMOVE_BUTTON = "ATTRIBUTE_REMOVE_BUTTON";
	
	/**
	 * Palette, title and description sets for the authentication and attribute PDP and extract
	 * filters.
	 */
	public final static String SAML_AUTHN_PDP_PALETTE_NAME = "SAML_AUTHN_PDP_PALETTE_NAME";
	public final static String SAML_AUTHN_PDP_TITLE = "SAML_AUTHN_PDP_TITLE";
	public final static String SAML_AUTHN_PDP_DESCRIPTION = "SAML_AUTHN_PDP_DESCRIPTION";
    
	public final static String SAML_AUTHN_PALETTE_NAME = "SAML_AUTHN_PALETTE_NAME";
	public final static String SAML_AUTHN_TITLE = "SAML_AUTHN_TITLE";
	public final static String SAML_AUTHN_DESCRIPTION = "SAML_AUTHN_DESCRIPTION";
	
	public final static String SAML_ATTRIBUTE_PDP_PALETTE_NAME = "SAML_ATTRIBUTE_PDP_PALETTE_NAME";
	public final static String SAML_ATTRIBUTE_PDP_TITLE = "SAML_ATTRIBUTE_PDP_TITLE";
	public final static String SAML_ATTRIBUTE_PDP_DESCRIPTION = "SAML_ATTRIBUTE_PDP_DESCRIPTION";
    
	public final static String SAML_ATTRIBUTE_EXTRACT_PALETTE_NAME = "SAML_ATTRIBUTE_EXTRACT_PALETTE_NAME";
	public final static String SAML_ATTRIBUTE_EXTRACT_TITLE = "SAML_ATTRIBUTE_EXTRACT_TITLE";
	public final static String SAML_ATTRIBUTE_EXTRACT_DESCRIPTION = "SAML_ATTRIBUTE_EXTRACT_DESCRIPTION";
    
	/**
	 * Error title for the attribute filters and label for the insert-all option, which pairs with
	 * INSERT_ALL_FIELD above.
	 */
	public final static String SAML_ATTRIBUTE_ERROR_TITLE = "SAML_ATTRIBUTE_ERROR_TITLE";
	public final static String INSERT_ALL_LABEL = "INSERT_ALL_LABEL";
	
	/**
	 * Tab keys for the subject page and the lookup-attribute page; like the other keys, their
	 * values match their constant names.
	 */
	public final static String SAML_SUBJECT_TAB = "SAML_SUBJECT_TAB";
	public final static String SAML_LOOKUP_ATTRIB_TAB = "SAML_LOOKUP_ATTRIB_TAB";  
}
