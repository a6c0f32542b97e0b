package com.fenlefen.client.manager.filter.attribute;

/**
 * Each NamespaceItem instance corresponds to prefix/URI pair that has been defined 
 */
public class NamespaceItem implements Comparable, AttributeConstants
{
  public String prefix;
  public String uri;

  /**
   * Create a new NamespaceItem with the prefix/URI mapping
   * 
   * @param prefix
   * @param uri
   */
  public NamespaceItem(String prefix, String uri)
  {
    // The constructor trims both values, but setPrefix and setURI store their arguments unchanged.
    if (prefix != null)
      prefix= prefix.trim();
    this.prefix= prefix;
    if (uri != null)
      uri= uri.trim();
    this.uri= uri;
  }
    
  /**
   * This overloads equals instead of overriding equals(Object), so collections that compare with
   * equals(Object) do not use it. It throws if either item has a null prefix or URI.
   */
  public boolean equals(NamespaceItem o)
  {
    if (o.prefix.equals(prefix) && o.uri.equals(uri))
      return true;
    else
      return false;
  }
  
  /**
   * Orders by prefix, then by URI; for example ("a","z") sorts before ("b","a"). A null field
   * throws.
   */
  public int compareTo(Object o)
  {
    NamespaceItem other= (NamespaceItem) o;
    int result= prefix.compareTo(other.prefix);
    if (result == 0)
      result= uri.compareTo(other.uri);
    return result;
  }
  
  /**
   * An item is blank unless both the prefix and the URI are non-null and non-empty.
   */
  public boolean isBlank()
  {
    if (prefix == null || this.uri == null)
      return true;
    else if (prefix.length() > 0 && this.uri.length() > 0)
      return false;
    else
      return true;      
  }
  
  public String toString()
  {
    return "NamespaceItem[prefix=" + prefix + ",uri=" + uri + "]";
  }
  
  /**
   * Get the value of the given property
   * 
   * @param type
   * @return
   */
  public String getValue(String type)
  {
    // Property names are case-sensitive: "prefix" and "URI". Any other name reads as an empty
    // string and writes nothing.
    if (type.equals("prefix"))
      return getPrefix();
    else if (type.equals("URI"))
      return getURI();
    return "";
  }

  /**
   * Set the value of the given property
   * 
   * @param type
   * @param value
   */
  public void setValue(String type, String value)
  {
    if (type.equals("prefix"))
      setPrefix(value);
    if (type.equals("URI"))
      setURI(value);
  }

  public String getPrefix()
  {
    return this.prefix;
  }

  public String getURI()
  {
    return this.uri;
  }

  public void setPrefix(String prefix)
  {
    this.prefix= prefix;
  }

  public void setURI(String uri)
  {
    this.uri= uri;
  }

}
