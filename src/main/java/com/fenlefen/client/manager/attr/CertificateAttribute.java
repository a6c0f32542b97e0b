/*
 * Screen attribute that shows an X509 certificate in a CertDetailsPanel and stores it as base64
 * text of its encoded form. initialize decodes the stored text and parses it with the default
 * certificate factory. Both setCert methods update the cached cert and refresh the panel, and
 * getCurrentValue encodes the cached cert back to base64. Decode, parse and encode errors are
 * traced rather than thrown, so after a failed parse the attribute keeps its previous certificate.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.filter.cert.CertDetailsPanel;
import com.fenlefen.common.base64.Decoder;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.es.Value;
import com.fenlefen.security.CertFactories;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An attribute to manage X509Certificates.
 *
 */
public class CertificateAttribute extends ScreenAttributeBase
{
    X509Certificate cert = null;
    CertDetailsPanel panel = null;
    
    public CertificateAttribute( String fieldName, Composite parent )
    {
        super( fieldName );
        panel = new CertDetailsPanel( parent );
    }
    
    public boolean initialize( Value defVal )
    {        
        // A null value or empty data leaves the cert unset, and initialize still reports success.
        String data = defVal!=null ? defVal.getData() : null;
        if( data!=null && data.length()>0 )
        {
            try
            {
                byte [] b = Decoder.decode( data );
                setCert(b); 
            }
            catch( Exception exp )
            {
                Trace.error( "There was a problem in initializing the certificate in the CertificateAttribute: " +
                                exp.getMessage() );
                Trace.debug(exp);
            }
        }
        return true;
    }    
    public void setCert( byte [] certBytes )
    {
        try
        {
            ByteArrayInputStream bytes = new ByteArrayInputStream( certBytes );
            // If parsing throws, the assignment never happens, so both cert and the panel keep
            // their earlier contents.
            cert = (X509Certificate)CertFactories.defaultFactory.generateCertificate( bytes );
            panel.refresh( cert );
        }
        catch( Exception exp )
        {
            Trace.error( "There was a problem in setting the certificate in the CertificateAttribute: " +
                            exp.getMessage() );
            Trace.debug(exp);
        }
        
    }
    
        /**
             * This takes an X509Certificate object
        */
    public void setCert( X509Certificate cert2) 
    {
        // A null argument is accepted: hasValue then returns false, and null is passed to the
        // panel's refresh.
        cert = cert2;
        panel.refresh( cert );
    }

    public Control getControl()
    {
        return panel.getCertPanel();
    }
    
    public Value getCurrentValue()
    {
        try
        {
            // With no cert set, the NullPointerException from getEncoded lands in the catch, so
            // the result is an empty-string Value.
            byte [] bytes = cert.getEncoded();
            String value = Encoder.encode( bytes );
            return new Value( value );            
        }
        catch( Exception exp )
        {
            Trace.error( "There was a problem returning the cert in the CertificateAttribute: " +
                            exp.getMessage() );
            Trace.debug(exp);
        }
        return new Value("");
    }
    public boolean hasValue()
    {
        // True once a certificate has been parsed or set and not replaced with null; it does not
        // check what the panel shows.
        if ( cert != null ) {
            return true;
        }
        return false;
    }
}
