/*
 * Pairs a certificate reference field with a button that opens a certificate selector dialog, and
 * writes the chosen key back into that field. The constructors all funnel into one that stores an
 * optional certificate and calls createControl, which builds the button and the reference field in
 * the given container in an order set by buttonOnRight. The wrapped certAttribute is a
 * ReferenceAttribute over a bordered Text when the manager's selected entity store supports
 * certificates, and a SoftRefTextAttribute otherwise. Value, reference, hasValue and control calls
 * are passed through to it. Environmentalization decoration is added to the field, and is cleared
 * or set up again after a selection depending on whether the chosen key is a late-bound reference.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Capabilities;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.cert.CertSelectorDialog;
import com.fenlefen.client.manager.filter.cert.EnvCertSelectorDialog;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;

import java.security.cert.X509Certificate;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class SelectCertAttribute extends ScreenAttributeBase
{
    /**
     * Holds the selected key; it is assigned only in setupReference, so every delegating method
     * depends on the constructor having run createControl first.
     */
    protected IReferenceAttribute certAttribute;
    protected Button pickCert;
    /**
     * Optional certificate handed unchanged to either selector dialog; every constructor except
     * the longest leaves it null.
     */
    protected X509Certificate certificate = null;
    
    /**
     * Create a SelectCertAttribute, certificates only
     * 
     * @param name
     * @param container
     * @param manager
     */
    public SelectCertAttribute(String name, Composite container, Manager manager)
    {
        // Defaults used across the chain: a null label, so the button falls back to the
        // SIGN_KEY_LABEL text; a span of 1; and the button placed before the reference field.
        this(name, container, manager, null, 1, false);
    }
    
    public SelectCertAttribute(String name, Composite container, Manager manager, boolean buttonOnRight)
    {
        this(name, container, manager, null, 1, buttonOnRight);
    }
    
    public SelectCertAttribute(String name, Composite container, Manager manager, String buttonLabel)
    {
        this(name, container, manager, buttonLabel, 1, false);
    }

    public SelectCertAttribute(String name, Composite container, Manager manager, int span)
    {
        this(name, container, manager, null, span, false);
    }

    public SelectCertAttribute(String name, Composite container, Manager manager, String buttonLabel, int span)
    {
        this(name, container, manager, buttonLabel, span, false);
    }

    public SelectCertAttribute(String name, Composite container, Manager manager, String buttonLabel, int span, boolean buttonOnRight)
    {
    	this(name, container, manager, buttonLabel, span, buttonOnRight, null);
    }

    public SelectCertAttribute(String name, Composite container, Manager manager, String buttonLabel, int span, boolean buttonOnRight, X509Certificate cert)
    {
        super(name);
        this.certificate = cert;
        // The certificate is stored before the controls are built, and createControl assigns both
        // pickCert and certAttribute.
        createControl(name, container, manager, buttonLabel, span, buttonOnRight);
    }
    
    public Control getControl()
    {
        return certAttribute.getControl();
    }

    @Override
    public Value getCurrentValue()
    {
        return certAttribute.getCurrentValue();
    }

    @Override
    public boolean initialize(Value v)
    {
        // A decorator is added only when the value is not a late-bound reference and the store
        // supports certificates; the Value overload of isLateBoundReference checks v.hasValue()
        // before looking at the reference.
        if(!isLateBoundReference(v) && Capabilities.doesCertificates(Manager.getInstance().getSelectedEntityStore()))
        {
        	addEnvironmentalizationSupport(getRefText());
        }
        
        return certAttribute.initialize(v);
    }

    public void createControl(String name, Composite container, Manager manager, String buttonLabel, int span, boolean buttonOnRight)
    {
        // SWT lays out a composite's children in creation order, so building the reference first
        // puts the button after it, on its right in a row.
        if(buttonOnRight)
        {
            setupReference(name, container, manager, buttonLabel, span);
            setupButton(container, manager, buttonLabel);
        }
        else
        {
            setupButton(container, manager, buttonLabel);
            setupReference(name, container, manager, buttonLabel, span);
        }

     }

    private void setupButton(Composite container, final Manager manager, String buttonLabel) {
        pickCert = new Button(container, SWT.NONE);
        pickCert.setText(buttonLabel == null ? ___2("SIGN_KEY_LABEL") : buttonLabel);
        pickCert.addSelectionListener(new SelectionListener()
              {
                  public void widgetDefaultSelected(SelectionEvent e) {}
                  // The current reference becomes the dialog's starting selection, and selectCert
                  // returns it unchanged on cancel, so cancelling leaves the stored key as it was.
                  public void widgetSelected(SelectionEvent e)
                  {
                      ESPK ref = null;
                      ref = certAttribute.getReference();
                      certAttribute.setPK(selectCert(ref));
                  }
              });
     }

     private void setupReference(String name, Composite container, final Manager manager, String buttonLabel, int span) 
     {
         // A fixed width hint of 400 is used for the Text in the certificate branch and for the
         // soft reference control in the other branch; in the certificate branch, the attribute's
         // control then receives a horizontal span grid for span columns.
         GridData gridData =new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    	 gridData.widthHint = 400;
         if (Capabilities.doesCertificates(manager.getSelectedEntityStore())) 
         {
        	 Text certificateName = new Text(container, SWT.BORDER);
             certificateName.setLayoutData(gridData);
             certAttribute = new ReferenceAttribute(manager.getSelectedEntityStore(), name, certificateName, "dname");
             certAttribute.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(span)); 
         }
         else
         {
             certAttribute = new SoftRefTextAttribute(container, "certificate", "dname");
             certAttribute.getControl().setLayoutData(gridData);
         }

         // getControl passes through to certAttribute, so this call must come after the assignment
         // in either branch.
         addEnvironmentalizationSupport(getControl());
     }

	public void setPK(ESPK pk)
	{
	    certAttribute.setPK(pk);
	}
	
	public ESPK getReference()
	{
	    return certAttribute.getReference();
	}

    public boolean hasValue()
    {
        return certAttribute.hasValue();
    }
    
    /**
     * Enables or disables only the pick button; the reference control is left as it is.
     */
    public void setEnabled(boolean l)
    {
        pickCert.setEnabled(l); 
    }
    
    public Button getButton()
    {
    	return pickCert;
	}
    
	/**
	 * Casts the wrapped control to Text, which matches the Text created in the certificate branch
	 * of setupReference.
	 */
	public Text getRefText(){
		return (Text)certAttribute.getControl();
	}
    
    //pop up certificate dialog
    protected ESPK selectCert(ESPK orig) 
    {
    	// Entities whose type extends EnvironmentalizedField get EnvCertSelectorDialog, and its
    	// result is returned with no decorator update; all other cases use CertSelectorDialog and
    	// update decorators only after OK.
    	if(this.getEntity() != null && this.getEntity().getType().extendsType("EnvironmentalizedField"))
    	{
    	    EnvCertSelectorDialog dlg = new EnvCertSelectorDialog(Display.getCurrent().getActiveShell(), "SELECT_CERT_TITLE", Manager.getInstance(), orig, false, certificate);
        	return (dlg.open() == Dialog.OK ? dlg.getNewCertPK() : orig);
        }
    	else
        {
    		CertSelectorDialog dlg = new CertSelectorDialog(Display.getCurrent().getActiveShell(), "SELECT_CERT_TITLE", Manager.getInstance(), orig, false, certificate);
	    	
	    	if (dlg.open() == Dialog.OK) 
	        {   
	    	    ESPK certPK = dlg.getNewCertPK();
		    	handleEnvironmentalizationDecoratorsForCerts(certPK);
	            return certPK;
	        }
		    
		    return orig;
        }
    }
    
    /**
     * Handle certificate selector environmentalisation dialog
     */
    protected void handleEnvironmentalizationDecoratorsForCerts(ESPK certPK)
    {
        // Nothing happens unless the show.env.field.decorators preference is true.
        if (Manager.getInstance().getPreferenceStore().getBoolean("show.env.field.decorators"))
        {
        	// A late-bound key removes the decorator; any other key creates it on the Text if none
        	// exists yet, then initializes it.
        	if (isLateBoundReference(certPK))
        	{
        		deinitializeDecorator();
        	}
        	else
        	{
				if (environmentalizeDecoration == null)
				{
					addEnvironmentalizationSupport(getRefText());
				}
				
				initializeDecorator();
        	}	
        }
    }
    
    /**
     * Gives false for null or non-portable keys, and true only when the referenced type name
     * equals "_lateBoundReference".
     */
    protected static boolean isLateBoundReference(ESPK pk)
    {
    	if (pk != null && pk instanceof PortableESPK)
    	{
    		PortableESPK ppk = (PortableESPK) pk;
    		return "_lateBoundReference".equals(ppk.getTypeNameOfReferencedEntity());
    	}
    	return false;
    }

	/**
	 * Same test as the ESPK overload, applied to v.getRef() and only when v.hasValue() is true.
	 */
	protected static boolean isLateBoundReference(Value v)
    {
    	if (v.hasValue() && v.getRef() instanceof PortableESPK)
    	{
    		PortableESPK ppk = (PortableESPK) v.getRef();
    		return "_lateBoundReference".equals(ppk.getTypeNameOfReferencedEntity());
    	}
    	return false;
    }
}
