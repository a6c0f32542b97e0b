/*
 * Holds a prefix and URI pair, each trimmed, as collected by the tree builder, and orders pairs by
 * prefix and then by URI.
 */
package com.fenlefen.client.manager.tree.xml;

public class Namespace implements Comparable
{
	public String prefix;
	public String uri;

	public Namespace(String prefix, String uri)
	{
		if(prefix != null) prefix = prefix.trim();
		this.prefix = prefix;
		if(uri != null) uri = uri.trim();
		this.uri = uri;
	}

	public boolean equals(Namespace o)
	{
		if(cmp(o.prefix, this.prefix) == 0 && cmp(o.uri, this.uri) == 0)
			return true;
		return false;
	}

	public int compareTo(Object o)
	{
		Namespace other = (Namespace)o;
		int x = cmp(this.prefix, other.prefix);
		if(x == 0)
		{
			x = cmp(this.uri, other.uri);
		}
		return x;
	}

	private static int cmp(String a, String b)
	{
		// Two nulls compare equal, and a null sorts before any string, so comparisons work with
		// null fields.
		if(a == null) return b == null ? 0 : -1;
		if(b == null) return 1;
		return a.compareTo(b);
	}

	/**
	 * Values made only of whitespace also count as blank, because the constructor has already
	 * trimmed them to empty strings.
	 */
	public boolean isBlank()
	{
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
