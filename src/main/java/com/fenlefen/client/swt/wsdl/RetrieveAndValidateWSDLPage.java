/*
 * Accepts a fetched resource only when its primary type is WSDL. It builds a WSDLDocument from the
 * fetched resource set through WSResourceSetCache and, when enabled by a system property, asks the
 * user to accept suppressed schema errors. It then passes the document to the next page if that
 * page is a SelectWSDLOperationsPage. Any other resource type brings up a warning and is rejected.
 * The base class calls validateContents after each new retrieval and enables or disables its
 * commit fields from the result.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.WSResourceSetCache;
import com.fenlefen.wsdl.WSDLDocument;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.xml.sax.SAXException;

/**
 * Checks supplied URL to determine if it is a valid WSDL, could be part of the
 * base class perhaps
 *
 */
public class RetrieveAndValidateWSDLPage extends RetrieveResourcePage {
    
    // Name used to reference the page in the Selection Wizard
    public static final String PAGE_NAME = "RetrieveAndValidateWSDLPage";
    /**
     * Set by each accepted WSDL validation and null before the first one; a later rejected
     * resource leaves it unchanged.
     */
    private WSDLDocument doc;

    @Override
    protected boolean validateContents(ResourceResult res) 
        throws SAXException {
        Payload.Type type = res.primaryResourceType;
        if (Payload.Type.wsdl.equals(type)) {
            WSResourceSetCache rsc = new WSResourceSetCache();
            // The cache is built from the entity store's resource context and the resource set
            // just retrieved.
            rsc.init(es.rc, res.resourceSet);
            doc = rsc.getWSDLDocument();
            // at this stage I'm pretty confident we're valid
            Boolean suppressErrors = Boolean.valueOf(
                System.getProperty("wsdlImport.suppressSchemaValidationErrors", "false"));
            // Assumes the page is hosted by a WSDLWizard; a ClassCastException here reaches the
            // base class's catch-all in RRImporter and is shown as an error.
            WSDLWizard wizard = (WSDLWizard)getWizard();
            // The dialog appears only when wsdlImport.suppressSchemaValidationErrors is "true",
            // which Boolean.valueOf reads case-insensitively, and the document recorded at least
            // one suppressed error. If the user closes it with anything but OK, the page shows an
            // error and rejects the resource.
            if (Boolean.TRUE.equals(suppressErrors) && doc.getSuppressedSchemaErrors().size() > 0) {
            	SuppressedErrorDialog dlg = new SuppressedErrorDialog(Display.getCurrent().getActiveShell(), wizard.getManager(), doc.getSuppressedSchemaErrors());
            	if (dlg.open() != Window.OK) {
            		setErrorMessage(getString("WSDL_ERROR_VALIDATION"));
            		return false;
            	}
            }
            IWizardPage np = getNextPage();
            // The document is handed on only when the wizard's next page is the operations page;
            // otherwise it stays reachable only through getDoc.
            if (np != null && np instanceof SelectWSDLOperationsPage) {
                ((SelectWSDLOperationsPage)np).setDocument(doc);
            }
            return true;
        }
        // Non-WSDL result: warn with the primary location, trace the message and return false so
        // the base class disables the commit fields.
        MsgBox.showWarning(getShell(), 
            getFormattedString("WARNING_LOADING_WSDL", 
                res.primaryLocation), getString("ERROR_LOADING_WSDL_TITLE")); 
        Trace.info(getString("WARNING_LOADING_WSDL"));
        return false;
    }

    /**
     * @return Returns the doc.
     */
    public WSDLDocument getDoc() {
        return doc;
    }

    public RetrieveAndValidateWSDLPage(Manager manager) {
        super(manager, PAGE_NAME);
        setTitle(getString("WSDL_RETRIEVAL_PAGE_TITLE"));
        setDescription(getString("WSDL_RETRIEVAL_PAGE_DESCRIPTION"));
        setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
        // Starts incomplete; the base class marks it complete once a retrieved resource passes
        // validation.
        setPageComplete(false);
    }
    
	@Override
	public String getHelpID() {
		return "wsdl.retrieval.page.help";
	}

}
