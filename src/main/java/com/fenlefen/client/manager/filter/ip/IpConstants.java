/*
 * Gathers the shared values of the IP filter screens: the entity type and field names the pages
 * and dialogs read and write, the stored allow/deny values, the bounds and separator IpAddress
 * uses to split and check an address, and the resource keys that the screens pass to getString.
 * The class holds only constants, and its private constructor keeps it from being instantiated.
 */
package com.fenlefen.client.manager.filter.ip;

/**
 * Defines all the constants used by the ip address filter.
 */
public class IpConstants {

	// Entity and it attributes
	public static final String IP_ENTITY = "IpFilter";
	public static final String NAME_FIELD = "name";
	public static final String ALLOW_FIELD = "allow";
	/**
	 * Type of the child rows in the page's table; each row holds one address and one netmask.
	 */
	public static final String IP_NET_MASK_ENTITY = "IpNetMask";
	/**
	 * These two field names are the table's column properties, the dialog's field names and the
	 * keys validateData reads, so all of these places must agree on them.
	 */
	public static final String IPADDRESS_FIELD = "address";
	public static final String NET_MASK_FIELD = "netmask";
	public static final String IPADDRESS_ONE_FIELD = "address1";
	public static final String IPADDRESS_TWO_FIELD = "address2";
	public static final String IPADDRESS_THREE_FIELD = "address3";
	public static final String IPADDRESS_FOUR_FIELD = "address4";
	public static final String NET_MASK_ONE_FIELD = "netmask1";
	public static final String NET_MASK_TWO_FIELD = "netmask2";
	public static final String NET_MASK_THREE_FIELD = "netmask3";
	public static final String NET_MASK_FOUR_FIELD = "netmask4";
	
	// virtual fields
	public static final String IP = "IP";
	public static final String NETMASK = "NetMask";
	
	// button ids
	public static final String ADD_BUTTON = "ADD_BUTTON"; 
	public static final String EDIT_BUTTON = "EDIT_BUTTON";
	public static final String REMOVE_BUTTON = "REMOVE_BUTTON";

	// allow/deny flag
	public static final String ALLOW_IP = "1";
	/**
	 * Value stored in the allow field when access is denied.
	 */
	public static final String DENY_IP = "0";
	
	public static final String SENDER_AUTHN = "1";
	public static final String CLIENT_AUTHN = "0";
	
	//static values
	public static final int ZERO = 0;
	public static final int TWO_FIVE_FIVE = 255;
	/**
	 * Used both as the tokenizer delimiter and to refuse a leading, trailing or doubled separator.
	 */
	public static final String DOT = ".";
	
	// Resource Values
	public static final String FILTER_GROUP_AUTHENTICATION = "FILTER_GROUP_AUTHENTICATION";
	public static final String NAME_LABEL = "NAME_LABEL";
	public static final String IP_PALETTE_NAME = "IP_PALETTE_NAME";
	public static final String IP_AUTHENTICATION_TITLE = "IP_AUTHENTICATION_TITLE";
	public static final String IP_AUTHENTICATION_DESCRIPTION = "IP_AUTHENTICATION_DESCRIPTION";
	public static final String IP_FILTERING_PERMISSIONS = "IP_FILTERING_PERMISSIONS";
	public static final String ALLOW_IP_ACCESS_LABEL = "ALLOW_IP_ACCESS_LABEL";
	public static final String DENY_IP_ACCESS_LABEL = "DENY_IP_ACCESS_LABEL";
	public static final String AUTHN_SENDER_LABEL = "AUTHN_SENDER_LABEL";
	public static final String AUTHN_CLIENT_LABEL = "AUTHN_CLIENT_LABEL";
	public static final String IP_ADDRESS_GROUPS = "IP_ADDRESS_GROUPS";
	public static final String IP_ADDRESS_COLUMN = "IP_ADDRESS_COLUMN";
	public static final String NET_MASK_COLUMN = "NET_MASK_COLUMN";
	public static final String IP_ADDRESS_LABEL = "IP_ADDRESS_LABEL";
	public static final String NETMASK_LABEL = "NETMASK_LABEL";
	public static final String IP_EDIT_TITLE = "IP_EDIT_TITLE";
	public static final String IP_EDIT_ERROR = "IP_EDIT_ERROR";
	public static final String IP_EDIT_ERROR_TITLE = "IP_EDIT_ERROR_TITLE";
	/**
	 * Formatted with the row's address and netmask as its two arguments when a row is removed.
	 */
	public static final String CONFIRM_REMOVE_IP = "CONFIRM_REMOVE_IP";
	public static final String REMOVE_IP_TITLE = "REMOVE_IP_TITLE";
	/**
	 * The IP_CONFIG and NETMASK_CONFIG keys give the message and title shown when IpDialog rejects
	 * the address or the netmask.
	 */
	public static final String IP_CONFIG_ERROR = "IP_CONFIG_ERROR";
	public static final String IP_CONFIG_ERROR_TITLE = "IP_CONFIG_ERROR_TITLE";
	public static final String NETMASK_CONFIG_ERROR = "NETMASK_CONFIG_ERROR";
	public static final String NETMASK_CONFIG_ERROR_TITLE = "NETMASK_CONFIG_ERROR_TITLE";
	public static final String IP_ADD_TITLE = "IP_ADD_TITLE";
	public static final String IP_ADD_ERROR = "IP_ADD_ERROR";
	public static final String IP_ADD_ERROR_TITLE = "IP_ADD_ERROR_TITLE";
	public static final String IP_CONFIGURATION_ERROR = "IP_CONFIGURATION_ERROR";
	/**
	 * Shown when the page is finished with no rows in the address table.
	 */
	public static final String IP_MISSING_ADDRESSES_ERROR ="IP_MISSING_ADDRESSES_ERROR";
	public static final String ALLOW_DENY_DISPLAY_NAME = "ALLOW_DENY_DISPLAY_NAME";
	
	
	private IpConstants() {
	}
	
}
