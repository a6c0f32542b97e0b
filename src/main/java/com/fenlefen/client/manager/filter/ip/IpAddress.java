package com.fenlefen.client.manager.filter.ip;

import com.fenlefen.el.Selector;

import java.util.StringTokenizer;

/**
 * Holds an ip address and validates its form.
 */
public class IpAddress {
	/**
	 * Kept exactly as given, even when the form check fails.
	 */
	String ipaddress = "";

	/**
	 * When true, ipArray stays null and validateIP accepts the address unchecked.
	 */
	boolean containsWildcard = false;
	String[] ipArray = null;
	
	private static final int MAX = 4;
	
	/**
	 * Constructor that accepts the ip address as a string.
	 * 
	 * @param ip the ip address.
	 */
	public IpAddress(String ip) {
		ipaddress = ip;
		
		// Check for the wild card.
		Selector<String> wild = new Selector<String>(ip, String.class);
		containsWildcard = wild.containsWildcards();
		
		if (!containsWildcard) {
			StringTokenizer tokens = new StringTokenizer(ipaddress, IpConstants.DOT);
			int size = tokens.countTokens();
			// A leading, trailing or doubled dot is refused here because StringTokenizer drops
			// empty tokens, so "1.2.3.4." would otherwise count as four parts.
			if ((size != MAX) || (ip.lastIndexOf(IpConstants.DOT) == ip.length() - 1)
					|| ip.startsWith(IpConstants.DOT) || ip.contains(IpConstants.DOT + IpConstants.DOT)) {
				return;
			}

			// Reached only with exactly four tokens, so the loop below fills every slot and the
			// array never holds nulls.
			ipArray = new String[MAX];
			for (int i=0; i<size; i++) {
				ipArray[i] = tokens.nextToken();
			}
		}
	}

	/**
	 * Will return the IP address string.
	 * 
	 * @return the IP address.
	 */
	public String getIPAddress() {
		return ipaddress;
	}
	
	/**
	 * Returns the IP address as an array.
	 * 
	 * @return an array with the IP address.
	 * This will return null if the ip address 
	 * is not of the form 1.2.3.4
	 */
	public String[] getIPAddressArray() {
		return ipArray;
	}
	
	/**
	 * Verify the ip address is a valid ip address.
	 * <br>
	 * An address containing wild cards is accepted as is; otherwise it must be of the
	 * form a.b.c.d where each part is a number between 0 - 255.
	 * 
	 * @return true if this is a valid IP address, false otherwise.
	 */
	public boolean validateIP() {
		// if the ipaddress has a wild card, we don't need to check it.
		if (containsWildcard) {
			return true;
		}

		// A malformed address leaves ipArray null, so this is what rejects it.
		if (ipArray == null || ipArray.length != MAX) {
			return false;
		}
		
		for (int i=0; i < MAX; i++) {
			if (ipArray[i] == null || ipArray[i].compareTo("") == 0) {
				return false;
			}
			
			// A part that is not a number, such as "1a", is refused here.
			int num;
			try {
				num = Integer.parseInt(ipArray[i]);
			} catch (NumberFormatException e) {
				return false;
			}
			if (num > IpConstants.TWO_FIVE_FIVE || num < IpConstants.ZERO) {
				return false;
			}
		}
		
		return true;
	}
	
	public String toString() {
		return new StringBuilder("IpAddress[ip=").append(ipaddress).toString();
	}
}
