/*
 * Drives a five-page wizard: pick a WSDL, retrieve and validate it, then choose operations, policy
 * settings and listener interfaces. On finish it commits the validated document. It also copies
 * into fields the chosen operations, the per-service deployments and exposed paths, and the two
 * policy checkbox states. getBindingInfo then combines the inherited document with those fields
 * into one binding entry per web service. It reads the fields filled in by performFinish, so it
 * belongs after finish has run.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.swt.wsdl.RetrieveAndValidateWSDLPage;
import com.fenlefen.client.swt.wsdl.SelectWSDLOperationsPage;
import com.fenlefen.client.swt.wsdl.SelectWSDLPage;
import com.fenlefen.client.swt.wsdl.WSDLWizard;
import com.fenlefen.es.ESPK;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PolicyStudioWSDLWizard extends WSDLWizard {
    private Map<String, Vector<ESPK>> selectedDeployments;
    private Map<String, String> exposedServicePaths;
    /**
     * performFinish only ever sets these two flags to true, from the matching checkboxes on the
     * policy settings page.
     */
    boolean doRecipPolicy;
    boolean doInitorPolicy;
    public ResourceResult rr;
    private RetrieveAndValidateWSDLPage rvpage;
 
    public PolicyStudioWSDLWizard(Manager manager) {
        super(manager);
        rvpage = new RetrieveAndValidateWSDLPage(manager);
    }

    @Override
    public void addPages() {
        addPage(new SelectWSDLPage(manager, false));
        addPage(rvpage);
        addPage(new SelectWSDLOperationsPage(manager));
        addPage(new SelectPolicySettingsPage(manager));
        addPage(new SelectInterfacePage(manager));
    }

    @Override
    public boolean canFinish() {
        // Finish is allowed when the interface page can't be found; otherwise the page needs a
        // checked item and must pass its own path checks.
        SelectInterfacePage interfaces = (SelectInterfacePage) getPage(SelectInterfacePage.PAGE_NAME);
        if (interfaces != null) {
            return interfaces.hasSelection();
        }
        return true;
    }

    @Override
    public boolean performFinish() {
        // The commit runs first, before any of the other pages are read.
        rr = rvpage.commit();

        SelectWSDLOperationsPage opsPage = (SelectWSDLOperationsPage) getPage(SelectWSDLOperationsPage.PAGE_NAME);  
        selectedOperations = opsPage.getSelectedOperations();

        SelectInterfacePage interfaces = (SelectInterfacePage) getPage(SelectInterfacePage.PAGE_NAME);
        selectedDeployments = interfaces.getSelectedExposures();
        exposedServicePaths = interfaces.getExposedPaths();
        SelectPolicySettingsPage policySettings = (SelectPolicySettingsPage) getPage(SelectPolicySettingsPage.PAGE_NAME);

        if (policySettings.useInitiatorPolicy.getSelection()) {
            doInitorPolicy = true;
        }
        if (policySettings.attachRecipPolicy.getSelection()) {
            doRecipPolicy = true;
        }

        return true;
    }

    public Collection<WebServiceGenerator.BindingInfo> getBindingInfo() {
        List<WebServiceGenerator.BindingInfo> bis = new ArrayList<WebServiceGenerator.BindingInfo>();
        Service svc;
        // Each service in the document gets one binding, even when none of its operations were
        // selected; such a service gets an empty operation list.
        for (Iterator it = document.getWebServices().iterator(); it.hasNext();) {
            svc = (Service) it.next();
            String name = svc.getServiceName();
            List<Operation> ops = new ArrayList<Operation>();
            Operation op;
            for (Iterator iter = selectedOperations.iterator(); iter.hasNext();) {
                op = (Operation) iter.next();
                // Operations are matched to the current service with equals on their owning
                // service object.
                if (op.getService().equals(svc)) {
                    ops.add(op);
                }
            }
            // Deployments and exposed path are looked up by service name, giving null for a
            // service the interface page holds no entry for.
            bis.add(new WebServiceGenerator.BindingInfo(svc, selectedDeployments.get(name), exposedServicePaths.get(name), null, ops));
        }
        return bis;
    }

    public Map<String, String> getExposedServicePaths() {
        return exposedServicePaths;
    }
}
