/*
 * Narrows certificate selection to certificates with a private key by overriding selectCert;
 * building the controls, delegating calls and updating decorators all come from
 * SelectCertAttribute. Only four of the parent's constructors are exposed, so the certificate
 * passed to the parent is always null.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.cert.CertWithPrivateKeySelectorDialog;
import com.fenlefen.client.manager.filter.cert.EnvCertSelectorDialog;
import com.fenlefen.es.ESPK;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SelectCertWithPrivateKeyAttribute extends SelectCertAttribute
{
    public SelectCertWithPrivateKeyAttribute(String name, Composite container, Manager manager)
    {
        super(name, container, manager);
    }
    
    public SelectCertWithPrivateKeyAttribute(String name, Composite container, Manager manager, boolean buttonOnRight)
    {
        super(name, container, manager, buttonOnRight);
    }
    
    public SelectCertWithPrivateKeyAttribute(String name, Composite container, Manager manager, String buttonLabel)
    {
        super(name, container, manager, buttonLabel);
    }

    public SelectCertWithPrivateKeyAttribute(String name, Composite container, Manager manager, int span)
    {
        super(name, container, manager, span);
    }

    //pop up certificate dialog
    protected ESPK selectCert(ESPK orig) 
    {
    	// The environmentalized branch passes true and a null certificate where the parent passes
    	// false and its certificate field.
    	if(this.getEntity() != null && this.getEntity().getType().extendsType("EnvironmentalizedField"))
    	{
		    EnvCertSelectorDialog dlg = new EnvCertSelectorDialog(Display.getCurrent().getActiveShell(), "SELECT_CERT_TITLE", Manager.getInstance(), orig, true, null);
	    	return (dlg.open() == Dialog.OK ? dlg.getNewCertPK() : orig);
	    }
	    else
	    {
			// This dialog takes no certificate argument; on OK, decorators are updated as in the
			// parent, and on cancel the original key is returned.
			CertWithPrivateKeySelectorDialog dlg = new CertWithPrivateKeySelectorDialog(Display.getCurrent().getActiveShell(), "SELECT_CERT_TITLE", Manager.getInstance(), orig, true);
	
		    if (dlg.open() == Dialog.OK) 
		    {  
		    	ESPK certPK = dlg.getNewCertPK();
		    	handleEnvironmentalizationDecoratorsForCerts(certPK);
		    	return certPK;
		    }
	
		    return orig;
        }
    }
}
