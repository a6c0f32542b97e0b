/*
 * Maps localized Sophos type names to the code strings "0" through "10", filled when the object is
 * constructed. Names are the keys, so if two tags resolve to the same text, only one entry
 * remains, holding the later code.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;

public class SophosTypes extends Hashtable 
{
	private static final long serialVersionUID = -7703606360031015810L;
	ResourceBase resourceBase = new ResourceBase(this.getClass());
	public SophosTypes()
	{
		this.loadTypes();
	}

	private  void loadTypes()
	{

		// The table is only filled when it is still empty.
		if (size() <= 0 ) 
		{

			put(getString("CONFIG_TYPE_INVALID"), "0");
			put(getString("CONFIG_TYPE_U08"), "1");
			put(getString("CONFIG_TYPE_U16"), "2");
			put(getString("CONFIG_TYPE_U32"), "3");
			put(getString("CONFIG_TYPE_S08"), "4");
			put(getString("CONFIG_TYPE_S16"), "5");
			put(getString("CONFIG_TYPE_S32"), "6");
			put(getString("CONFIG_TYPE_BOOLEAN"), "7");
			put(getString("CONFIG_TYPE_BYTESTR"), "8");
			put(getString("CONFIG_TYPE_GROUP"), "9");
			put(getString("CONFIG_TYPE_STRING"), "10");

		}
	}

	/**
	 * When the resource lookup throws, an error is traced and the raw tag is returned, so each
	 * type still gets a key.
	 */
	public String getString(String tag)
	{
		try
		{
			return resourceBase.getResourceString(tag);
		}
		catch(Exception e)
		{
			Trace.error("no resource for tag " + tag + ": " + e.getMessage());
			return tag;
		}
	}
}
