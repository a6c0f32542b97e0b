/*
 * Plain holder for one keytab entry: principal, password, key version number, a single encryption
 * type and a set of encryption types. The entry dialog fills principal, password and kvno through
 * setters and writes the set directly from the same package. The single type is set only by the
 * three-argument constructor and read by getEType and getETypeDisplayName.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.circuit.gss.GssPrincipal;

import java.util.HashSet;
import java.util.Set;

public class KeyTabEntryItem {
	GssPrincipal principal;
	int etype;
	/** The encryption types ticked in the entry dialog, the only ones a key is made for. */
	Set<Integer> etypes = new HashSet<Integer>();
	String password;
	int kvno;
	
	public KeyTabEntryItem() {	}
	  
	public KeyTabEntryItem(GssPrincipal principal, int etype, int kvno) {
		this.principal = principal;
		this.etype = etype;
		this.kvno = kvno;
	}

	public String getPrincipalName() {
		// Needs a principal to be set; with a null principal this call throws
		// NullPointerException.
		return principal.getName();
	}

	public int getPrincipalType() {
		return principal.getType();
	}
	  
    public String getPassword() {
		return password;
	}
	  
	public int getEType() {
		return etype;
	}
	  
	public int getKvno() {
		return kvno;
	}
	  
	public void setKvno(int kvno) {
		this.kvno = kvno;
	}
	  
	public void setPrincipal(GssPrincipal principal) {
		this.principal = principal;
	}
	  
	public void setPassword(String password) {
		this.password = password;
	}
	  
	public String getETypeDisplayName() {
		// Unknown type numbers come back as their digits, for example 7 gives "7".
		return KerberosEType.intToString(etype);
	}


}
