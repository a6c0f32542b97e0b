/*
 * Tree node that wraps one certificate entry: its personal info (certificate and private key), its
 * store keys and its entity record. Labels and icons come from these; the alias comes from the
 * entity, and the subject and expiry come from the certificate. isKey, isCA and isCert classify
 * the entry. isCert is true only when the other two are false, and isCA returns false whenever
 * isKey is true. Nodes order themselves by alias for sorted display.
 */
package com.fenlefen.common.tree;

import com.fenlefen.client.manager.tree.CertStoreChangeListenerAdapter;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.security.cert.PersonalInfo;

import java.security.cert.X509Certificate;

import org.eclipse.jface.action.IMenuManager;

public class CertTreeNode extends TreeItem implements Comparable<CertTreeNode>
{
  private static final long serialVersionUID = 2538920335944390267L;
  private PersonalInfo info;
  private ESPK key;
  private PortableESPK portableKey;
  private CertStoreChangeListenerAdapter listener;
  private Entity entity;

  public CertTreeNode(PersonalInfo info, ESPK key, PortableESPK portableKey, Entity entity)
  {
    // The node holds no TreeItem data of its own; everything it shows comes from the fields set
    // here.
    super(null, null, null);
    this.info = info;
    this.key = key;
    this.portableKey = portableKey;
    this.entity = entity;
  }

  public ESPK getKey()
  {
    return key;
  }

  public void setKey(ESPK key)
  {
    this.key = key;
  }

  @Override
  public Entity getEntity()
  {
    return entity;
  }

  public void setEntity(Entity entity)
  {
    this.entity = entity;
  }

  public PortableESPK getPortableKey()
  {
    return portableKey;
  }

  public void setPortableKey(PortableESPK portableKey)
  {
    this.portableKey = portableKey;
  }

  public PersonalInfo getPersonalInfo()
  {
    return info;
  }

  public void setPersonalInfo(PersonalInfo info)
  {
    this.info = info;
  }

  public CertStoreChangeListenerAdapter getListener()
  {
    return listener;
  }
  
  public String getPortabelESPKString()
  {
    // Null when no portable key is set; otherwise the key's shorthand string form.
    if (portableKey != null)
    {
      return portableKey.toShorthandString();
    }
    
    return null;
  }

  public void setListener(CertStoreChangeListenerAdapter listener)
  {
    this.listener = listener;
  }

  public String getAlias()
  {
    // The alias is the entity's "dname" value, or null when there is no entity.
    if (entity != null)
    {
      return entity.getStringValue("dname");
    }
    
    return null;
  }

  public String getCN()
  {
    // Returns the whole subject distinguished name, not only its CN part; null when info holds no
    // certificate.
    X509Certificate cert = info.certificate;
    if (cert != null)
    {
      return cert.getSubjectDN().getName();
    }
    return null;
  }

  public String getExpiry()
  {
    X509Certificate cert = info.certificate;
    if (cert != null)
    {
      // The expiry column shows the Date's default toString form.
      return cert.getNotAfter().toString();
    }
    return null;
  }

  public boolean isCert()
  {
    // Anything that is neither a key entry nor a CA certificate counts as a plain certificate.
    if (isCA() == false && isKey() == false)
    {
      return true;
    }

    return false;
  }

  public boolean isKey()
  {
    // Key detection depends on the store type. LOCAL needs a private key in info, OPENSSL needs
    // both keyId and engine on the entity, and HSM needs certificateRealm; any other type is not a
    // key.
    String storeType = entity.getStringValue("storeType");

    if (storeType.equals("LOCAL"))
    {
      if (info.privateKey != null)
      {
        return true;
      }

      return false;
    }
    else if (storeType.equals("OPENSSL"))
    {
      if (entity.containsKey("keyId") && entity.containsKey("engine"))
      {
        return true;
      }

      return false;
    }
    else if (storeType.equals("HSM"))
    {
      return entity.containsKey("certificateRealm");
    }

    return false;
  }

  public boolean isCA()
  {
    // Key entries are never reported as CA, even when their certificate is one.
    if (isKey())
    {
      return false;
    }

    // getBasicConstraints returns -1 when the certificate is not marked as a CA, and otherwise the
    // path-length limit, so any value other than -1 means CA.
    int pathLen = info.certificate.getBasicConstraints();

    if (pathLen == -1)
    {
      // Version 1 certificates carry no extensions, so a self-issued one (subject string equal to
      // issuer string) is treated as a root CA.
      if (info.certificate.getVersion() == 1 && info.certificate.getSubjectDN().toString().equals(info.certificate.getIssuerDN().toString()))
      {
        return true;
      }

      return false;
    }

    return true;
  }

  @Override
  public void loadChildren()
  {
  }

  @Override
  public void fillContextMenu(IMenuManager manager, ClassLoader loader)
  {
  }

  @Override
  public EntityType getEditorType()
  {
    return null;
  }

  @Override
  protected String getRegisteredImageName()
  {
    return null;
  }
  
  @Override
  public int compareTo(CertTreeNode o)
  {
    // Compares case-insensitively first, then breaks ties case-sensitively: "ABC" and "abc" tie at
    // first, then "ABC" sorts first because 'A' is below 'a'.
    int result = this.getAlias().compareToIgnoreCase(o.getAlias());

    if (result == 0)
      result = this.getAlias().compareTo(o.getAlias());

    return result;
  }

  @Override
  public String getToolTip()
  {
    return null;
  }
}
