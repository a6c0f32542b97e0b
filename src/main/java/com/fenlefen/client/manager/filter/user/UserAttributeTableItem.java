/*
 * Holds one attribute name and value, either read from an entity's "name" and "value" strings or
 * given directly, and turns them into Properties under the identity-attribute field keys.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.es.Entity;

import java.util.Properties;

public class UserAttributeTableItem implements UserConstants {

	String name=null;
	String value=null;
	
	public UserAttributeTableItem(Entity entity) {
		
		if ( entity!=null)  {
			this.name=entity.getStringValue("name");
			this.value=entity.getStringValue("value");
		}
	}
	
	public UserAttributeTableItem(String name, String value) {
			this.name=name;
			this.value=value;
	}
	
	public String getName() {
		
		// Null becomes "" here; getUserAttributes relies on this, because Properties, being a
		// Hashtable, throws on a null value.
		if ( name==null) {
			return "";
		}
		return name;
	}
	
	public String getValue() {
		
		if ( value==null) {
			return "";
		}
		return value;
	}

	public void setName(String val) {
		name=val;
	}
	
	public void setValue(String val) {
		value=val;
	}
	
	public Properties getUserAttributes() {
		
	    Properties props = new Properties();
	    props.setProperty(IDENTITY_ATTRIB_NAME_FIELD,getName());
	    props.setProperty(IDENTITY_ATTRIB_VALUE_FIELD,getValue());  
	    
	    return props;
	}


	
}
