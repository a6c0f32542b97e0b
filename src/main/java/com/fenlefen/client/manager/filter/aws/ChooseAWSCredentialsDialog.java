/*
 * Modal picker that lists AWS credentials from the manager's selected entity store as a
 * single-choice check list of name and access key id. The caller passes in the currently
 * referenced key, which is pre-checked when the table is built. After the dialog closes with OK,
 * the caller reads the selected field.
 */
package com.fenlefen.client.manager.filter.aws;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class ChooseAWSCredentialsDialog extends FenlefenDialog {
	
	EntityChildrenTable credentialsTable = null;
	/**
	 * Holds the key passed in for pre-checking and, after OK, the key the user chose or the
	 * store's null key.
	 */
	ESPK selected = null;
	
	public ChooseAWSCredentialsDialog(Shell parentShell, Manager manager, ESPK selected) {
		super(parentShell, "CHOOSE_AWS_CREDENTIALS_DIALOG_TITLE", manager);
		this.selected = selected;
	}

	public String getHelpID() {
		return "choose_aws_credentials.helps";
	}
	

    /**
     * Uses only the first checked entry; with nothing checked it stores EntityStore.ES_NULL_PK
     * rather than null. The field is set before super.okPressed, so it is ready when open returns.
     */
    protected void okPressed() {
    	Object [] checked = credentialsTable.getCheckedItems();
    	if (checked != null && checked.length > 0) {
    		Entity selectedEntity = ((EntityTableEntry)checked[0]).getEntity();
    		selected = selectedEntity.getPK();
    	} else {
    		selected = EntityStore.ES_NULL_PK;
    	}
    	super.okPressed();
    }
    
    public boolean performFinish(Entity entity) {
        if (!super.performFinish(entity)) {
            return false;
        }
		return true;
	}

	protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalSpan = 2;
        container.setLayoutData(gd);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(___2("CHOOSE_AWS_CREDENTIALS_LABEL"));
        
        credentialsTable = EntityChildrenTable.newCheckList(container, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER, getManager(), new String [] { "name", "awsAccessKeyId" }, false);
        TableColumn column = new TableColumn(credentialsTable.getTable(), SWT.LEFT);
        column.setText(___2("AWS_CREDENTIALS_NAME_COLUMN"));
        column.setWidth(300);
        
        column = new TableColumn(credentialsTable.getTable(), SWT.LEFT);
        column.setText(___2("AWS_CREDENTIALS_ACCESS_KEY_COLUMN"));
        column.setWidth(300);
        
    	gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        credentialsTable.getTable().setLayoutData(gd);
        credentialsTable.getTable().setLinesVisible(true);
        credentialsTable.getTable().setHeaderVisible(true);
        
        try {
        	EntityStore store = getManager().getSelectedEntityStore();
        	Vector children = new Vector();
        	// Walks each AWSCredentials entity and gathers what setEntity returns for the
        	// AWSCredential type into one list. A null or empty result adds nothing, so the table
        	// input is the union across all of them.
        	for (ESPK credentialPK : ESUtil.getEntitiesForType(store, "AWSCredentials")){
        		Vector found = credentialsTable.setEntity(credentialPK, "AWSCredential");
        		if(found != null && found.size() > 0) {
            		children.addAll(found);  		
        		}
        	}  

        	credentialsTable.setInput(children);
        } catch (EntityStoreException exp) {
        	Trace.error("There was a problem loading the AWS credentials from the EntityStore: " + exp.getMessage());
        	Trace.debug(exp);
        }
        
        // Done after the table input is set, so the caller's key is checked among the loaded
        // entries; a null key skips this step.
        if (selected != null) {
        	credentialsTable.checkItem(selected);
        }
        
		return container;
    }
}
