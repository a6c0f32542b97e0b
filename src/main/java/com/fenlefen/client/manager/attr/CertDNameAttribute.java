/*
 * Combo listing the subject distinguished names of every certificate in all connected entity
 * stores, gathered once at construction. A store whose certificates cannot be read is traced and
 * skipped, and the names already gathered are kept.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.CertificatesGroup;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.security.Principal;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * CertDNameAttribute is a drop-down list of the distinguished names of all
 * the certs in the connected entity stores
 *
 */
public class CertDNameAttribute extends ComboAttribute
{
  public CertDNameAttribute( String fieldName, Composite parent, Manager manager )
  {
      super( fieldName, parent, SWT.DROP_DOWN );
      getData(manager);
  }

  private void getData(Manager manager)
  {
    // A TreeSet, so a DN present in several stores appears once, and the items come out in sorted
    // string order.
    Set<String> dnames = new TreeSet<String>();
    for(ManagerEntityStore mes : manager.getAllConnectedEntityStores())
    {
      try
      {
        CertificatesGroup  certGroup = mes.getCerts();
        Collection<PersonalInfo> certs = certGroup.getAllCertificates();
        Iterator<PersonalInfo> i = certs.iterator();
        PersonalInfo info;
        while(i.hasNext())
        {
          info = i.next();
          Principal p = info.certificate.getSubjectDN();
          dnames.add(p.getName());
        }
      }
      catch(Exception ex)
      {
        Trace.error("Problem initializing CertDNameAttribute",ex);
      }

    }
    // Items are set once, after every store has been visited; certificates added later do not
    // appear.
    setItems(dnames);
  }
}
