/*
 * Shared strings for the GetAccess filter classes, which get them by implementing this interface.
 * There are four sets: the entity type name, and the field names under which attribute values are
 * stored. The others are the URL set entity types used to search for and select URL sets, and the
 * resource keys for display text.
 */
package com.fenlefen.client.manager.filter.getaccess;

/**
 * 
 * Covers a list of 'constants' representing the active Set of GetAccess
 * Filter Criteria. Defined as a Constants interface.
 */
public interface GetAccessConstants {

	/** @name - Entity Name **/
	public static final String GETACCESS_AUTHZ_ENTITY = "GetAccessAuthZFilter";
	
	/** @name -  'Field Names' **/
    public final static String NAME_FIELD = "name";
    /**
     * Authentication and authorization each have their own drift time and URL set fields.
     * GetAccessAuthZPage therefore stores separate values for its WS-Trust STS tab and its SAML
     * PDP tab.
     */
    public final static String AUTHN_DRIFT_TIME_FIELD = "authnDriftTime";    
    
    public final static String AUTHZ_DRIFT_TIME_FIELD = "authzDriftTime";
    /**
     * Matches the literal "urlSet" that GetAccessAuthNAttribute gives its URL picker. It is
     * separate from the authn and authz URL set fields.
     */
    public final static String URLSET_FIELD = "urlSet";
    public final static String AUTHN_URLSET_FIELD = "authnUrlSet";
    public final static String AUTHZ_URLSET_FIELD = "authzUrlSet";
  
    /**
     * Same name as the literal actor field created in GetAccessAuthZPage and
     * GetAccessAuthNAttribute.
     */
    public static final String ACTOR_FIELD = "insertActor";
   
    /**
     * Field for the PDP resource text, which GetAccessAuthZPage registers as required.
     */
    public static final String RESOURCE_FIELD = "pdpResource";
    public static final String WSTRUST_ATTRIBUTE_FIELD = "wsTrustIdAttributeName";    
	
	/** @name - URL Set Identifiers **/
	public static final String URLSET_ENTITY = "UrlSet";
	/**
	 * GetAccessAuthZPage searches the group and GetAccess group types, but only URLSET_ENTITY can
	 * be selected.
	 */
	public static final String URLSET_GROUP_ENTITY = "UrlSetGroup";
	/**
	 * Also matches the group name passed literally to the URL attribute in
	 * GetAccessAuthNAttribute.
	 */
	public static final String GETACCESS_URLSET_ENTITY = "UrlSetGetAccessGroup";
    
	/** @name - Display text for Attributes **/
	public static final String FILTER_GROUP_AUTHORIZATION = "FILTER_GROUP_AUTHORIZATION";
	/**
	 * Each key equals its own name, so a constant can be passed straight to getString.
	 */
	public static final String NAME_LABEL = "NAME_LABEL";
	public static final String GETACCESS_PALETTE_NAME = "GETACCESS_PALETTE_NAME";
	public static final String GETACCESS_AUTHORIZATION_TITLE = "GETACCESS_AUTHORIZATION_TITLE";
	public static final String GETACCESS_AUTHORIZATION_DESCRIPTION = "GETACCESS_AUTHORIZATION_DESCRIPTION"; 
	public static final String GETACCESS_WSTRUST_STS_BORDER = "GETACCESS_WSTRUST_STS_BORDER";
	public static final String AUTHN_URLSET_DISP_NAME = "AUTHN_URLSET_DISP_NAME";
	public static final String AUTHZ_URLSET_DISP_NAME = "AUTHZ_URLSET_DISP_NAME";
	public static final String GETACCESS_STS_DRIFT_TIME_LABEL = "GETACCESS_STS_DRIFT_TIME_LABEL";
	public static final String GETACCESS_WSTRUST_URL_GROUP_LABEL = "GETACCESS_WSTRUST_URL_GROUP_LABEL";
	public static final String GETACCESS_SAML_PDP_BORDER = "GETACCESS_SAML_PDP_BORDER";
	public static final String GETACCESS_SAML_PDP_DRIFT_TIME_LABEL = "GETACCESS_SAML_PDP_DRIFT_TIME_LABEL";
	public static final String GETACCESS_SAML_PDP_URL_GROUP_LABEL = "GETACCESS_SAML_PDP_URL_GROUP_LABEL";
	public static final String SAML_PDP_RESOURCE_LABEL = "SAML_PDP_RESOURCE_LABEL";
	public static final String SAML_PDP_RESOURCE_DISPLAY = "SAML_PDP_RESOURCE_DISPLAY";
	public static final String SAML_PDP_ACTOR_LABEL = "SAML_PDP_ACTOR_LABEL";
	public static final String INSERT_ASSERTION_ACTOR_LABEL = "INSERT_ASSERTION_ACTOR_LABEL";
	public static final String GETACCESS_STS_ATTRIBUTE_LABEL = "GETACCESS_STS_ATTRIBUTE_LABEL";
	public static final String GETACCESS_AUTHN_ATTRIBUTE_LABEL = "GETACCESS_AUTHN_ATTRIBUTE_LABEL";
	public static final String DRIFT_TIME_LABEL = "DRIFT_TIME_LABEL";
	public static final String GETACCESS_BORDER = "GETACCESS_BORDER";
	public static final String GETACCESS_REQUEST_BORDER = "GETACCESS_REQUEST_BORDER";
	public static final String GETACCESS_RESPONSE_BORDER = "GETACCESS_RESPONSE_BORDER";
}
