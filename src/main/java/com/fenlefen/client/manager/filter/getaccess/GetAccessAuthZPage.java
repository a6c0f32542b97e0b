package com.fenlefen.client.manager.filter.getaccess;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * GetAccessAuthZFilter Wizard page
 *
 */
public class GetAccessAuthZPage extends FenlefenPage implements GetAccessConstants {

	// Holds the authn and z attributes.
	TabFolder folder = null; 
	
	/**
	 * Constructor for GetAccess Wizard page
	 */
	public GetAccessAuthZPage() {
		// The page name matches GETACCESS_AUTHZ_ENTITY.
		super("GetAccessAuthZFilter");
		setTitle(getString("GETACCESS_AUTHORIZATION_TITLE"));
		setDescription(getString("GETACCESS_AUTHORIZATION_DESCRIPTION"));
		setPageComplete(true);
	}

	public boolean performFinish() {
		return true;
	}

	public boolean initialize(Entity entity) {
        // If the base initialize fails, that failure is passed on. Otherwise the result is always
        // true.
        if (!super.initialize(entity))
            return false;
        
		return true;
	}
	
    /**
     * Creating the Main GUI for the Wizard Page. 
     * Consists of the name panel and a Tab folder 
     * for Authentication/Authorization panels
     */
	public void createControl(Composite parent) {
		
		// One column: the name panel sits above the tab folder.
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		createNamePanel(container);
		createAuthNAuthZPanel(container);

		setControl(container);
	}

    /**
     * GUI Creation for the Authentication/Authorization tab folder.
     * @param parent
     * 			 the parent Container
     */
    private void createAuthNAuthZPanel(Composite parent) {

    	// Create a Folder Panel to hold the Auth and Authz TabItems
        folder = new TabFolder(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		// Fill alignment without grab flags does not by itself claim extra space from the parent.
		folder.setLayoutData(gridData);

		// Each tab is inserted at index 0
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(addSAMLPDPPanel(folder));
		tab.setText(getString("GETACCESS_SAML_PDP_BORDER"));

		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(addSTSPanel(folder));
		tab.setText(getString("GETACCESS_WSTRUST_STS_BORDER"));
		// Index 0 is the STS tab, because it was inserted last.
		folder.setSelection(0);		
	}

    
    /**
     * Need a Separate Panel to add the Criteria Fields and 
     * Section Specific URL Set combo box.
     * @param parent 
     * 			the parent Composite object
     * @return
     * 			Composite as defined by the passed in parent
     */
    private Composite addSTSPanel(Composite parent) {
    	
    	Composite container = new Composite(parent, SWT.NONE);
    	GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));	
		
	    //URL Set attribute
	    Label l = new Label(container, SWT.NONE);
	    l.setText(getString("GETACCESS_WSTRUST_URL_GROUP_LABEL"));
		// The chooser searches under both group types, but only UrlSet entities can be selected.
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[] { URLSET_GROUP_ENTITY, GETACCESS_URLSET_ENTITY}));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] {URLSET_ENTITY}));
		// Bound to AUTHN_URLSET_FIELD. The PDP tab uses AUTHZ_URLSET_FIELD, so the two tabs keep
		// separate URL sets.
		ESPKReferenceSummaryAttribute urlAttr = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, AUTHN_URLSET_FIELD, searches, manager, getString("AUTHN_URLSET_DISP_NAME"));
		urlAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		urlAttr.setDisplayName(getString("GETACCESS_WSTRUST_URL_GROUP_LABEL"));
		addAttribute(urlAttr);
		
		Label label;
		label = new Label(container, SWT.NONE); // 'Delta Time (seconds)' Label"
		label.setText(getString("GETACCESS_STS_DRIFT_TIME_LABEL"));
	
    	// The STS drift time is stored under AUTHN_DRIFT_TIME_FIELD, separate from the PDP value.
    	SpinAttribute spin = new SpinAttribute(AUTHN_DRIFT_TIME_FIELD, container); 
		// Accepted values run from 0 to 5000 inclusive, the same range as the PDP tab.
		spin.setRange(0, 5000);
    	addAttribute(spin);	
		
		label = new Label(container, SWT.NONE); // Ws-Trust Id Attribute Name" label
	   	label.setText(getString("GETACCESS_STS_ATTRIBUTE_LABEL"));

    	// Ws-Trust Id Attribute Name" text box
    	TextAttribute attr = new TextAttribute(WSTRUST_ATTRIBUTE_FIELD, container);	
	   	attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    	addAttribute(attr);	
    	
    	return container;	  	
    }

    /**
     * Need a Separate Panel to add the Criteria Fields and 
     * Section Specific URL Set combo box.
     * @param parent 
     * 			the parent Composite object
     * @return
     * 			Composite as defined by the passed in parent
     */
    private Composite addSAMLPDPPanel(Composite parent) {
    	
    	Composite container = new Composite(parent, SWT.NONE);
    	GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
	    
	    //URL Set attribute
	    Label l = new Label(container, SWT.NONE);
	    l.setText(getString("GETACCESS_SAML_PDP_URL_GROUP_LABEL"));
		Set<String> searches = new HashSet<String>(Arrays.asList(new String[] { URLSET_GROUP_ENTITY, GETACCESS_URLSET_ENTITY}));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] {URLSET_ENTITY}));
		// Same search and selection rules as the STS tab, but bound to AUTHZ_URLSET_FIELD.
		ESPKReferenceSummaryAttribute urlAttr = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, AUTHZ_URLSET_FIELD, searches, manager, getString("AUTHZ_URLSET_DISP_NAME"));
		urlAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		urlAttr.setDisplayName(getString("GETACCESS_SAML_PDP_URL_GROUP_LABEL"));
		addAttribute(urlAttr);

		Label label;
		label = new Label(container, SWT.NONE); // 'Delta Time (seconds)' Label
		label.setText(getString("GETACCESS_SAML_PDP_DRIFT_TIME_LABEL"));
		
    	SpinAttribute spin = new SpinAttribute(AUTHZ_DRIFT_TIME_FIELD, container); 
		spin.setRange(0, 5000);
    	addAttribute(spin);	
		
		label = new Label(container, SWT.NONE); // PDP resource label
	   	label.setText(getString("SAML_PDP_RESOURCE_LABEL")); 

	   	TextAttribute resource = new TextAttribute(RESOURCE_FIELD, container);
	   	resource.setDisplayName(getString("SAML_PDP_RESOURCE_DISPLAY"));
    	resource.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    	// The resource is required. The wizard's required-attribute handling can block finish
    	// while it is empty.
    	addRequiredAttribute(resource);        	
		
    	// The actor row is added last, so it sits at the bottom of the PDP tab.
    	addActor(container);  
    	return container;
    }
    
    private void addActor(Composite container) {
	    Label label;
	    label = new Label(container, SWT.NONE);
		label.setText(getString("SAML_PDP_ACTOR_LABEL"));		
		// Uses the literal "insertActor", which matches ACTOR_FIELD.
		ActorAttribute actor = new ActorAttribute("insertActor", getName(), getManager(), container, SWT.BORDER);
		actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actor.setDisplayName(getString("INSERT_ASSERTION_ACTOR_LABEL"));
		addAttribute(actor);
    }
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
	 */
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.getaccesspage_help";
	}
}
