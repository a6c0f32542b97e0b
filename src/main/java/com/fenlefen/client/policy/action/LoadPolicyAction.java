/*
 * Editor action that lets the user pick an XML file, parses it as a WS-Policy document with the
 * JAX-WS policy library, and installs the result in the policy editor. Each assertion in each
 * assertion set is then checked with the server-side validator.
 */
package com.fenlefen.client.policy.action;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.AssertionValidationProcessor;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelTranslator;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelUnmarshaller;
import com.sun.xml.ws.policy.sourcemodel.PolicySourceModel;
import com.sun.xml.ws.policy.spi.PolicyAssertionValidator;
import com.fenlefen.client.policy.gui.IWSPolicyEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/*
 * Action that loads in a policy from an XML file
 */
public class LoadPolicyAction extends PEAction {

	public LoadPolicyAction( IWSPolicyEditor pe )
	{
		super( "Load Policy...", pe );
	}
	
	@Override
	public void run()
	{
		FileDialog dialog = new FileDialog( pe.getShell(), SWT.OPEN );
		dialog.setFilterExtensions( new String[] {"*.xml"} );
		dialog.setFilterNames( new String[] {"*.xml"} );
		
		String fileName = dialog.open();
		// A null file name means the user cancelled the dialog, and nothing is read.
		if ( fileName != null ) {
			File file = new File( fileName );
			try ( FileInputStream fis = new FileInputStream( file ) ) {
				// The bytes are decoded as UTF-8 whatever encoding the XML declares.
				try ( Reader reader = new InputStreamReader( fis, "UTF-8" ) ) {
					final PolicyModelUnmarshaller unmarshaller = PolicyModelUnmarshaller.getXmlUnmarshaller();
					
					PolicySourceModel sourceModel = unmarshaller.unmarshalModel( reader );
					
					// The translated Policy is iterated below as a series of assertion sets, one
					// per policy alternative.
					Policy policy = PolicyModelTranslator.getTranslator().translate( sourceModel );
					// The editor receives the policy before validation, so it keeps it even when a
					// later assertion is rejected.
					this.pe.setPolicy( policy );
					
					Iterator wrapIt = policy.iterator();
					while ( wrapIt.hasNext() ) {
						AssertionSet assertionSet = (AssertionSet)wrapIt.next();
						Iterator assertIt = assertionSet.iterator();
						while ( assertIt.hasNext() ) {
							PolicyAssertion assertion = (PolicyAssertion)assertIt.next();
							PolicyAssertionValidator.Fitness fitness = AssertionValidationProcessor.getInstance().validateServerSide( assertion );
							// The first assertion whose fitness is not SUPPORTED ends the loop;
							// that exception, like parse or I/O failures, is caught below and only
							// its stack trace is printed.
							if ( fitness != PolicyAssertionValidator.Fitness.SUPPORTED ) {
								throw new Exception( "Bad assertion: "+ assertion +" - "+ fitness );
							}
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
