/*
 * Supplies the text and icons for the issuer/certificate tree table. Column 0 shows the issuer
 * name or the certificate alias, column 1 the subject name and column 2 the expiry; issuer rows
 * leave columns 1 and 2 empty. Certificate icons reflect validity first and then whether the entry
 * holds a key.
 */
package com.fenlefen.common.tree;

import com.fenlefen.client.manager.Images;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class IssuerLabelProvider implements ITableLabelProvider
{

  @Override
  public String getColumnText(Object element, int columnIndex)
  {
    if (element == null)
      return null;
    if (columnIndex == 0)
    {
      if(element instanceof IssuerTreeNode) 
      {
        IssuerTreeNode item = (IssuerTreeNode) element;
        return item.getIssuer();
      }
      // In column 0, any element that is not an issuer node is treated as a certificate node.
      CertTreeNode item = (CertTreeNode) element;
      return item.getAlias();
    }
    else if (columnIndex == 1)
    {
      if(element instanceof CertTreeNode) 
      {
          CertTreeNode item = (CertTreeNode) element;
          return item.getCN();
      }

    }
    else if (columnIndex == 2)
    {
      if(element instanceof CertTreeNode) 
      {
        CertTreeNode item = (CertTreeNode) element;
        return item.getExpiry();
      }

    }

    return null;
  }

  @Override
  public Image getColumnImage(Object element, int columnIndex)
  {
    if (columnIndex == 0)
    {
      if(element instanceof IssuerTreeNode) 
      {
        return Images.getImageRegistry().get("folder");
      }
      else if(element instanceof CertTreeNode) 
      {
        CertTreeNode c = (CertTreeNode)element;
        // checkValidity tests against the current time; an expired or not-yet-valid certificate
        // gets its warning icon before the key check runs.
        try
        {
          c.getPersonalInfo().certificate.checkValidity();
        }
        catch (CertificateExpiredException e)
        {
          return Images.getImageRegistry().get("cert_expired");
        }
        catch (CertificateNotYetValidException e) 
        {
          return Images.getImageRegistry().get("cert_not_valid");

        }

        // A valid entry gets the key icon when isKey holds, and the plain certificate icon
        // otherwise.
        if (c.isKey()) 
        {
          return Images.getImageRegistry().get("cert_key");
        } 
        else 
        {
          return Images.getImageRegistry().get("cert_tab");
        }
      }
    }

    return null;
  }

  @Override
  public void addListener(ILabelProviderListener listener)
  {
  }

  @Override
  public void dispose()
  {
  }

  @Override
  public boolean isLabelProperty(Object element, String property)
  {
    // Returning false tells the viewer that no property change affects the labels.
    return false;
  }

  @Override
  public void removeListener(ILabelProviderListener listener)
  {
  }
}
