package com.fenlefen.client.manager.tree.xml;

public class Namespace implements Comparable
{
	public String prefix;
	public String uri;

	public Namespace(String prefix, String uri)
	{
		// Trimming keeps " p" and "p" equal in equals and compareTo.
		if(prefix != null) prefix = prefix.trim();
		this.prefix = prefix;
		if(uri != null) uri = uri.trim();
		this.uri = uri;
	}

	/**
	 * This overloads rather than overrides Object.equals, so collections that call equals(Object)
	 * fall back to identity.
	 */
	public boolean equals(Namespace o)
	{
		if(o.prefix.equals(this.prefix) && o.uri.equals(this.uri))
			return true;
		return false;
	}

	/**
	 * Orders by prefix first, then by URI.
	 */
	public int compareTo(Object o)
	{
		Namespace other = (Namespace)o;
		int x = this.prefix.compareTo(other.prefix);
		if(x == 0)
		{
			x = this.uri.compareTo(other.uri);
		}
		return x;
	}

	public boolean isBlank()
	{
		// A namespace with a missing or empty prefix or URI counts as blank.
		if(prefix == null || uri == null) return true;
		if(prefix.length() <= 0 || uri.length() <= 0) return true;
		return false;
	}

	public String toString()
	{
		return new StringBuilder("Namespace[prefix=").append(prefix).
		append(",uri=").append(uri).append("]").toString();
	}

	public String getPrefix()
	{
		return prefix;
	}
	
	public String getURI()
	{
		return uri;
	}
}
