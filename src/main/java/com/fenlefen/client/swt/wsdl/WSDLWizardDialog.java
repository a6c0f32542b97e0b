/*
 * A wizard dialog that prepares the next page before the normal Next handling moves to it. Before
 * the operations page it loads the WSDL from SelectWSDLPage's location. If that page is absent, it
 * loads the WSDL from the stored web service picked on SelectWebServicePage, then saves the
 * document on the WSDLWizard. Before the policy settings page it sets the Initor button from
 * whether that document contains WS-Policy. Before the interface page it fills the service combo
 * with paths found for the services of the selected operations. The wizard must be a WSDLWizard,
 * and each later step reads the document saved in the first step.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.actions.services.SelectInterfacePage;
import com.fenlefen.client.manager.actions.services.SelectPolicySettingsPage;
import com.fenlefen.client.manager.actions.services.WSDLUtils;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.WebService;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.wsdl.Service;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class WSDLWizardDialog extends WizardDialog
{

	/**
	 * Entity store used both to build the WebService and to look up service paths.
	 */
	ManagerEntityStore mes;
	public WSDLWizardDialog(Shell shell, IWizard wizard, ManagerEntityStore mes)
    {  
		super(shell, wizard);
		this.mes = mes;
		
    }
    
    public void nextPressed() {
    	
    	Trace.debug("Next button has been pressed");
    	
        // The checks apply to the page about to be shown, so its setup is done before
        // super.nextPressed displays it.
        IWizardPage page = getCurrentPage().getNextPage();
        
        if (page instanceof SelectWSDLOperationsPage) {
        	
        	WSDLDocument doc = null;
        	WSDLWizard wizard = (WSDLWizard)getWizard();
        	
        	IWizardPage selectPage = wizard.getPage(SelectWSDLPage.PAGE_NAME);
        	if(selectPage != null) {
            	SelectWSDLPage selectWSDLPage = (SelectWSDLPage) selectPage;
            	String origLoc = selectWSDLPage.getWSDL();
            	wizard.setWSDLLoc(origLoc);
        		// The location is recorded on the wizard before loading. The returned document may
        		// be null, and that case is handled below.
        		doc = ((SelectWSDLOperationsPage)page).loadWSDL(origLoc);
        	} else {
        		selectPage = getWizard().getPage(SelectWebServicePage.PAGE_NAME);
        		if(selectPage != null) {
        			SelectWebServicePage selectWSDLPage = (SelectWebServicePage) selectPage;
        			ESPK pk = selectWSDLPage.getWebServicePK();
        			// A null or ES_NULL_PK key means no service was chosen, so nothing is loaded
        			// and doc stays null.
        			if(pk != null && !pk.equals(EntityStore.ES_NULL_PK)) {
        			     try {
        			    	 Manager manager = Manager.getInstance();
       			        	 WebService ws = new WebService(mes.rc,mes,pk, manager.getSystemWSPolicies());
       			        	 doc = ws.getWSDLDocument();
       			        	((SelectWSDLOperationsPage)page).loadWSDL(doc);
       			         } catch(EntityStoreException ese) {
       			        	 // A failed load is only traced. doc stays null and the dialog still
       			        	 // moves to the next page.
       			        	 Trace.error(ese);
       			         }
        			}
        		}
        	}
        	        	
        	// The stored document is replaced only when a load succeeded, so the wizard keeps any
        	// document it already had.
        	if(doc != null) {
        		wizard.setDocument(doc);
        	}
        	
        } else if (page instanceof com.fenlefen.client.manager.actions.services.SelectPolicySettingsPage) {
        	
        	
        	IWizardPage selectPage = getWizard().getPage(SelectPolicySettingsPage.PAGE_NAME);
        	
        	if(selectPage != null) {
        		
        		SelectPolicySettingsPage policyPage = (SelectPolicySettingsPage) selectPage;
        		
        		WSDLWizard wizard = (WSDLWizard)getWizard();
            	WSDLDocument doc = wizard.getDocument();
        		
        		// Relies on the document stored when the operations page was entered.
        		if(!doc.containsWSPolicy()) {
        			policyPage.disableInitorButton();
        		} else {
        			policyPage.setSelectionOnInitorButton();
        		}
        	}
        } else if (page instanceof SelectInterfacePage) {

        	IWizardPage selectPage = getWizard().getPage(SelectInterfacePage.PAGE_NAME);
        	
        	if(selectPage != null) {
        		
        		SelectWSDLOperationsPage selectOpsPage = (SelectWSDLOperationsPage)getWizard().getPage(SelectWSDLOperationsPage.PAGE_NAME);
        		List<Operation> selectedOps = selectOpsPage.getSelectedOperations();
        		
            	WSDLWizard wizard = (WSDLWizard)getWizard();
            	WSDLDocument doc = wizard.getDocument();
        		// Only services that own a selected operation are passed on, and the keys of the
        		// resulting path map become the combo's items.
        		List<Service> selectedServices = WSDLUtils.getSelectedServices(doc, selectedOps);
        		
        		SelectInterfacePage siPage = (SelectInterfacePage) selectPage;
        		
        		Map<String, Collection<String>> servicePaths = WSDLUtils.getServicePathsFromWsdl(mes, doc, selectedServices);
        		
            	if (servicePaths != null) {
            		siPage.servicePaths = servicePaths;
            		siPage.setItems(siPage.servicesCombo, false, servicePaths.keySet());
            		// Selects the first service and fires a selection event on the combo, since a
            		// programmatic select in SWT sends no event by itself.
            		siPage.servicesCombo.select(0);
    	            Util.fireSelectionEvent(siPage.servicesCombo);
    	            
            	}
        	}
        }
        
        // Runs after every branch, including the failed-load cases, so the page always advances.
        super.nextPressed();
    }

}
