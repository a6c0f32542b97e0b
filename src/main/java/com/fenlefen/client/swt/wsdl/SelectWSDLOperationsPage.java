/*
 * Shows the services and operations of a WSDLDocument in a checkbox tree and collects the checked
 * Operation elements as the page's result. A document arrives through setDocument or one of the
 * loadWSDL methods, and loadWSDL wraps it in a DocWrapper as the tree input. Checking a node
 * checks its whole subtree, and the Select All and Select None buttons set every node recursively.
 * The page counts as complete only while at least one Operation is checked. setSelection
 * pre-checks the operations of an OperationList once pending UI events have run. createControl
 * must run before any method that touches the tree or buttons.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.swt.BasicWizardPage;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.OperationList;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class SelectWSDLOperationsPage extends BasicWizardPage
        implements SelectionListener {
    
	private WSDLDocument doc;
    private CheckboxTreeViewer tree;
    
    // Operations checked by the user, the main result of this page
    private List<Operation> selectedOperations;
    private Button selectAll;
    private Button selectNone;
    /**
     * Read only when the tree is created, so setTargetService affects the content provider only if
     * it is called before createControl.
     */
    private com.fenlefen.wsdl.Service targetService;
    /**
     * The list that setSelection's deferred runnable applies to the tree.
     */
    private OperationList initialOps;

    public static String PAGE_NAME = "SelectWSDLOperationsPage"; 

    

    public SelectWSDLOperationsPage(Manager manager) {
        super(PAGE_NAME);
        setTitle(getString("WSDL_TABLE_WIZARD_TITLE"));
        setDescription(getString(
            "WSDL_TABLE_WIZARD_DESCRIPTION"));
        setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
    }
    
    public String getHelpID() {
    	return "wsdl.operations.page.help";
    }

    /**
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(
     *     org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
    	
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        container.setLayoutData(gridData);

        tree = createTree(container);
        tree.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent ev) {
                // Propagates the new state to all descendants, so checking a service checks every
                // operation under it.
                tree.setSubtreeChecked(ev.getElement(), ev.getChecked());
                syncButtons();
            }
        });
        
        Composite c = new Composite(container, SWT.NONE);
        final GridLayout layout2 = new GridLayout();
        layout2.numColumns = 2;
        layout2.marginLeft = 0;
        c.setLayout(layout2);
        selectAll = new Button(c, SWT.NONE);
        selectAll.setText(getString("SELECT_ALL"));
        // Both buttons share this page as their listener; widgetSelected tells them apart by the
        // event source.
        selectAll.addSelectionListener(this);
        selectNone = new Button(c, SWT.NONE);
        selectNone.setText(getString("SELECT_NONE"));
        selectNone.addSelectionListener(this);
        
        setControl(container);

    }
    
    private CheckboxTreeViewer createTree(final Composite container) {
        tree = new CheckboxTreeViewer(container, 
            SWT.VIRTUAL | SWT.CHECK | SWT.BORDER);

        // The tree control is needed as a Tree so it can take grid layout data.
        Tree t = (Tree)(Object)tree.getControl();
        GridData gridData = SWTUtil.getHorizontalSpanGrid(1);
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.widthHint = 350;
        gridData.heightHint = 300;
        t.setLayoutData(gridData);
        tree.setLabelProvider(new WSDLItemLabelProvider());        
        // The content provider gets targetService as it is at this moment; a later
        // setTargetService does not reach it.
        tree.setContentProvider(new WSDLItemContentProvider(targetService));
        return tree;
    }

    private void syncButtons() {
        setPageComplete(hasSelection());
        IWizard wiz = getWizard();
        // getWizard is null while the page is not yet attached to a wizard, so only the
        // page-complete flag is updated then.
        if (wiz != null) {
            wiz.getContainer().updateButtons();
        }
    }

    public void widgetDefaultSelected(SelectionEvent arg0) {
        widgetSelected(arg0);
    }

    public void widgetSelected(SelectionEvent arg0) {
        boolean all = (arg0.getSource() == selectAll);
        // Expanding first makes the viewer create TreeItems for every node, so the recursive walk
        // below reaches operations under collapsed services.
        tree.expandAll();
        for (TreeItem ti : tree.getTree().getItems()) {
            checkit(ti, all);
        }
        syncButtons();
    }

    private void checkit(TreeItem ti, boolean all) {
        // Setting checks on the TreeItems directly does not fire the viewer's check listener,
        // which is why the caller runs syncButtons afterwards.
        ti.setChecked(all);
        for (TreeItem cti : ti.getItems()) {
            cti.setExpanded(true);
            checkit(cti, all);
        }
    }


    public boolean isPageComplete() {
        // Reads the tree's check state directly, so the flag passed to setPageComplete does not
        // decide the result.
        return hasSelection();
    }
    
    public boolean hasSelection() {
        // Only Operation elements count; a checked service node with no checked operation leaves
        // the page incomplete.
        for (Object o : tree.getCheckedElements()) {
            if (o instanceof Operation) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param fileName handle to the file that this wizard should load.
     */
    public WSDLDocument loadWSDL(String fileName) {
        startWaitCursor();
        try {
            // An already set document is reused and fileName is not read, so a file is parsed only
            // when no document exists yet.
            if (doc == null) {
                doc = new WSDLDocument(fileName);
            }
            javax.wsdl.Service [] services = doc.getAllServices();
            // A document without services clears the tree; the exception thrown here goes to the
            // same handler as parse failures.
            if (null == services || services.length == 0) {
                tree.setInput(null);
                throw new Exception("Missing services in the WSDL");
            }
            displayOperations(doc);
            setPageComplete(false);
            return doc;
        }
        catch (Throwable exp) {
            Trace.error(exp);
            MsgBox.showError(getShell(),
                getFormattedMessage("WSDL_ERROR_PROBLEM_LOADING_FILE",
                    fileName, exp.getMessage()), getString("WSDL_ERROR_TITLE"),
                    exp);
            // Every failure is traced, shown with details in an error dialog, and reported to the
            // caller as null.
            return null;
        }
        finally {
        	stopWaitCursor();
        }
    }
    
    //  overloaded version of loadWSDL, accepts already existing Doc
    public void loadWSDL(WSDLDocument doc) {

        // A null document is ignored, leaving the current tree and document in place.
        if(doc ==null)
            return;
        
        startWaitCursor();
        try {
            displayOperations(doc);
            setPageComplete(false);
            setDocument(doc);
        }
        catch (Throwable exp) {
            Trace.error(exp);
            MsgBox.showError(getShell(),
                getFormattedMessage("WSDL_ERROR_PROBLEM_LOADING_FILE",
						doc.toString(), exp.getMessage()), getString("WSDL_ERROR_TITLE"),
                 exp);
        }
        finally {
            stopWaitCursor();
        }
    }

    private void displayOperations(WSDLDocument wsdlDocument) {
        // The tree input is replaced with the wrapped document; the content provider derives
        // services and operations from it.
        WSDLItemContentProvider.DocWrapper dw = new WSDLItemContentProvider.DocWrapper(wsdlDocument);
        tree.setInput(dw);
    }

    public void setDocument(WSDLDocument doc) {
        this.doc = doc;
    }

    public WSDLDocument getDocument() {
        return this.doc;
    }
    

    public List<Operation> getSelectedOperations() {
        // Rebuilt from the current check state on every call, in the order the viewer reports
        // checked elements, and also kept in selectedOperations.
        selectedOperations = new ArrayList<Operation>();
        for (Object op : tree.getCheckedElements()) {
            if (op instanceof Operation) {
                selectedOperations.add((Operation)op);
            }
        }
        return selectedOperations;
    }
    
    @Override
    public void dispose() {
    	// Collects the selection while the tree still exists, before super.dispose disposes the
    	// widgets.
    	getSelectedOperations();
    	super.dispose();
    }
    
    public void setTargetService(com.fenlefen.wsdl.Service svc) {
        targetService = svc;
    }
    
    public void setSelection(OperationList ol) {
        this.initialOps = ol;
        // Deferred so the check states are applied after pending UI work, such as setting the tree
        // input, has run.
        Display.getCurrent().asyncExec(new Runnable() {

            public void run() {
                tree.expandAll();
                // The walk starts from the tree's top item and covers that item and its
                // descendants.
                checkOp(tree.getTree().getTopItem(), initialOps);
            }

        });
    }
    
    private void checkOp(TreeItem ti, OperationList ol) {
        Object o = ti.getData();
        
        // Non-Operation nodes are always checked, and an Operation is checked only if
        // ol.operations contains it. For example, with operations A and B under one service and a
        // list holding only A, the service and A end up checked and B unchecked.
        ti.setChecked(!(o instanceof Operation) || ol.operations.contains(o));
        for (TreeItem cti : ti.getItems()) {
            cti.setExpanded(true);
            checkOp(cti, ol);
        }
    }

    public void setEnabled(boolean enabled) {
        // Disables the tree and both selection buttons together, so no check state can change
        // while the page is disabled.
        tree.getControl().setEnabled(enabled);
        selectAll.setEnabled(enabled);
        selectNone.setEnabled(enabled);
    }

    
}
