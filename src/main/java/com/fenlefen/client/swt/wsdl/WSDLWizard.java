/*
 * Runs a two-page wizard: the first page picks a WSDL and the second picks operations from it.
 * File, URL and UDDI locations set before addPages are handed to the first page, and setting them
 * afterwards does not reach that page. The loaded document and its location are stored here by
 * callers while the pages advance. performFinish copies the operations page's selection so it can
 * be read after the wizard closes. Resource strings are looked up through a ResourceBase tied to
 * this class.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.swt.BaseWizard;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.List;

public class WSDLWizard extends BaseWizard
{
	/**
	 * this.getClass() is the runtime class, so a subclass looks up its own resources.
	 */
	ResourceBase resourceBase = new ResourceBase(this.getClass());
    protected Manager manager;
    public WSDLDocument document;
    /**
     * Stays null until performFinish runs, so callers should read it only after a successful
     * finish.
     */
    protected List<Operation> selectedOperations;
	private String fileWSDL;
	private String urlWSDL;
	private String uddiWSDL;
	private String wsdlLoc;


    public WSDLWizard(Manager manager)
    {
        this.manager = manager;
    }

    public void addPages()
    {
    	SelectWSDLPage selectPage = new SelectWSDLPage(manager, false);
    	
    	// Only non-null locations are forwarded, so the page keeps its own defaults for the
    	// others.
    	if(fileWSDL != null) {
    		selectPage.setFileWSDL(fileWSDL);
    	}
    	
    	if(urlWSDL != null) {
    		selectPage.setUrlWSDL(urlWSDL);
    	}
    	
    	if(uddiWSDL != null) {
    		selectPage.setUddiWSDL(uddiWSDL);
    	}
    	
    	addPage(selectPage);
        addPage(new SelectWSDLOperationsPage(manager));
    }

    public boolean performFinish()
    {
        // Expects the operations page to be registered under PAGE_NAME, as addPages does.
        SelectWSDLOperationsPage ops = (SelectWSDLOperationsPage)getPage(SelectWSDLOperationsPage.PAGE_NAME);
        selectedOperations = ops.getSelectedOperations();
        return true;
    }

    public boolean performCancel()
    {
        return true;
    }

    public boolean isHelpAvailable()
    {
        return true;
    }

    public boolean canFinish()
    {
        SelectWSDLOperationsPage ops = (SelectWSDLOperationsPage)getPage(SelectWSDLOperationsPage.PAGE_NAME);
        // If no operations page is registered, Finish is allowed. Otherwise it is allowed only
        // once at least one operation is selected.
        if(ops != null)
            return ops.hasSelection();
        else
            return true;
    }
    
	public String getResourceString(String key) {
		return resourceBase.getResourceString(key);
	}

	/**
	 * Wraps the single argument in a one-element array for formatting. getString and
	 * getFormattedString with an argument both end up here.
	 */
	public String getResourceString(String key,Object arg) {
		return resourceBase.getResourceString(key,new Object[]{arg});
	}

	public String getString(String key) {
		return getResourceString(key);
	}

	public String getString(String key,Object arg) {
		return getResourceString(key,arg);
	}

	public String getFormattedString(String key,Object arg) {
		return getResourceString(key,arg);
	}

	public void setWSDLLoc(String loc){
		this.wsdlLoc = loc;
	}

	public String getWSDLLoc(){
		return this.wsdlLoc;
	}
	
	public WSDLDocument getDocument() {
		return this.document;
	}
	
	public void setDocument(WSDLDocument document) {
		this.document = document;
	}
	
    public List<Operation> getSelectedOperations() {
		return selectedOperations;
	}

    public void setFileWSDL(String wsdl){
    	this.fileWSDL = wsdl;
    }
    
    public void setUrlWSDL(String wsdl) {
    	this.urlWSDL = wsdl;
    }
    
    public void setUddiWSDL(String wsdl) {
    	this.uddiWSDL = wsdl;
    }
    
	public Manager getManager() {
		return manager;
	}
}
