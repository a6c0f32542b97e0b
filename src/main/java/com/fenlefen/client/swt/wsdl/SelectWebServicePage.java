/*
 * Wizard page that shows a checkable tree of configuration entities in which only web service
 * entities can be chosen. A ReferenceTreeViewer builds the tree from the null key, using a
 * DefaultSelectionTreeNodeFactory that is given the selectable types and the search types.
 * Checking a node stores its key and completes the page; unchecking resets the key to the null key
 * and marks the page incomplete. getWebServicePK returns null before any check event.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ReferenceTreeViewer;
import com.fenlefen.client.manager.attr.TreeNodeFactorySource;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.DefaultSelectionTreeNodeFactory;
import com.fenlefen.client.swt.BasicWizardPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * The page where a WEBSERVICE inside the config is selected
 *
 */
public class SelectWebServicePage extends BasicWizardPage {

	public static String PAGE_NAME		= "SelectWebServicePage";
	
	Manager manager;
	
	/**
	 * Null until the first check event and ES_NULL_PK after an uncheck, so callers must handle
	 * both values.
	 */
	ESPK webServicePK;
	
    public SelectWebServicePage(Manager manager) {
    	super(PAGE_NAME);
    	this.manager = manager;
        setTitle(getString("WEBSERVICE_SELECTION_TITLE"));
        setDescription(getString("WEBSERVICE_SELECTION_DESCRIPTION"));
        setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
        setPageComplete(false);
    }
    
    public void createControl(Composite parent) {
	    
		Group container = new Group(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		container.setLayoutData(gridData);
		
		// Only "WebService" entities can be checked; the two search types are passed as search
		// scopes to both the viewer and the node factory.
		Set<String> selectableTypes = new HashSet<String>();
		selectableTypes.add("WebService");
		Set<String> searches = new HashSet<String>();
		searches.add("WebServiceRepository");
		searches.add("WebServiceGroup");
		
		TreeNodeFactorySource tnfs = new TreeNodeFactorySource() {
			public TreeNodeFactory getTreeNodeFactory(Manager m, TreeViewer tv) {
				// Ignores the manager passed in and uses the page's own manager.
				return new DefaultSelectionTreeNodeFactory(SelectWebServicePage.this.manager, tv, selectableTypes, searches);
			}
		};
		final ReferenceTreeViewer rtf = new ReferenceTreeViewer(container, manager, EntityStore.ES_NULL_PK, selectableTypes, tnfs, searches);
		// Reuses the container's fill-and-grab GridData so the tree takes all the available space.
		rtf.getTreeViewer().getControl().setLayoutData( gridData );
		rtf.getTreeViewer().addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent ev) {
				if( ev.getChecked() ) {
					// The key comes from the viewer's current selection rather than from the
					// event's element.
					ESPK pk = rtf.getSelectedPK();
					
					webServicePK = pk;
					setPageComplete(true);
				} else {
					webServicePK = EntityStore.ES_NULL_PK;
					setPageComplete(false);
				}
			}
		});
        
        setControl(container);
    }

    public ESPK getWebServicePK() { 
    	return webServicePK;
    }
    
	public String getHelpID() { return "webservice.operations.page.help"; }
}
