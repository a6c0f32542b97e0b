package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.tree.xml.Namespace;
import com.fenlefen.client.manager.tree.xml.TreeNode;
import com.fenlefen.client.manager.tree.xml.XMLTreeViewer;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.Dictionary;
import com.fenlefen.common.util.XPathWrapper;
import com.fenlefen.common.xml.XPath;
import com.fenlefen.common.xml.XPathExecutor;
import com.fenlefen.el.Selector;
import com.fenlefen.trace.Trace;

import java.io.File;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This dialog allows the creation of an XPath expression by example.
 * It will display a tree view of a selected XML file
 * A user can type in an XPath expression or 
 * graphically select a branch of the tree to populate the 'XPath' input
 * to the invocating dialog.
 * The tree will be highlighted to show the results of the XPath expression.
 */
public class XPathWizardDialog extends FenlefenDialog {
	private static final String XPATH_WIZ_TITLE="XPATH_WIZ_TITLE";
	private static final String XPATH_WIZ_FILE_LABEL="XPATH_WIZ_FILE_LABEL";
	private static final String XPATH_WIZ_XPATH_LABEL="XPATH_WIZ_XPATH_LABEL";
	private static final String XPATH_WIZ_EVALUATE_BUTTON="XPATH_WIZ_EVALUATE_BUTTON";
	private static final String XPATH_WIZ_SELECTED_LABEL="XPATH_WIZ_SELECTED_LABEL";
	private static final String XPATH_WIZ_USE_THIS_LABEL="XPATH_WIZ_USE_THIS_LABEL";
	private static final String XPATH_WIZ_ERROR_TITLE="XPATH_WIZ_ERROR_TITLE";
	private static final String XPATH_WIZ_ERROR_ENTER_XPATH="XPATH_WIZ_ERROR_ENTER_XPATH";	
	private static final String XPATH_WIZ_ERROR_LOAD_FILE="XPATH_WIZ_ERROR_LOAD_FILE";	

    String xpath = "";   	
	/**
	 * Static, so the last loaded file is kept across dialog instances and reloaded when the next
	 * dialog opens.
	 */
	static File xmlFile = null;
	Vector namespaces = new Vector();
	Text fileName = null;
	Text xpathText = null;
	Label status = null;
    Text selectionXPath = null;
	XMLTreeViewer tree = null;
	/**
	 * Decides both the summary text and how evaluate() reads the result. NODESET is the default
	 * here, but the constructors overwrite it with the caller's value.
	 */
	QName returnType = XPathConstants.NODESET;  
    
    // Holds the discovered namespaces.
    XPathGenerator generator = new XPathGenerator();

    /**
     * Create the wizard dialog.
     * @param parentShell
     * @param xpath the initial xpath
     * @param returnType the expected result type of the xpath
     */
    public XPathWizardDialog(Shell parentShell, String xpath, QName returnType) {
        super(parentShell,XPATH_WIZ_TITLE,null);
        
        this.xpath = xpath;
        this.returnType = returnType;
    }

    /**
     * Construct a new dialog, and send it the namespaces, which are
     * added to the namespaces discovered in the loaded file.
     * 
     * @param parentShell
     * @param xpath
     * @param namespaces Namespaces keyed to the value specified as the namespace key
     * @param returnType
     */
    public XPathWizardDialog(Shell parentShell, String xpath, Vector namespaces, QName returnType) {
        super(parentShell,XPATH_WIZ_TITLE,null);
        
        this.xpath = xpath;
        this.namespaces = namespaces;
        this.returnType = returnType;
    }
    
    public String getXPath() {
        return xpath;
    }
    
    /**
     * Get a set of the namespaces used in this XPath, so they can be
     * transformed to namespace filters
     * 
     * 
     * @return a set of Namespace objects
     */
    public Set getNameSpaces(){
        return generator.getNameSpaces();
    }

    public String getHelpID() {
        return "xpath_wizard_help";
    }

    /**
     * Check that the XPath is set and not empty before calling OK
     */
    protected void okPressed() {
    	// The text field is copied into xpath before validation, so getXPath() returns the typed
    	// value even after a rejected OK.
    	xpath = xpathText.getText();
    	
    	if (xpath != null && xpath.length() > 0) {
    		super.okPressed();
    		return;
    	}
    	
    	showError(localize(XPATH_WIZ_ERROR_ENTER_XPATH),localize(XPATH_WIZ_ERROR_TITLE));
    }
    
    /**
     * Create the dialog
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);

        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);
       
       
        Label summary = new Label(composite, 1);
        summary.setFont (JFaceResources.getBannerFont ());
        
        if (returnType.equals(XPathConstants.BOOLEAN)) {
        	summary.setText (localize("XPATH_RETURN_TYPE_BOOLEAN"));	
        } else if (returnType.equals(XPathConstants.NUMBER)) {
        	summary.setText (localize("XPATH_RETURN_TYPE_NUMBER"));	
        } else if (returnType.equals(XPathConstants.STRING)) {
        	summary.setText (localize("XPATH_RETURN_TYPE_STRING"));	
        } else if (returnType.equals(XPathConstants.NODESET)) {
        	summary.setText (localize("XPATH_RETURN_TYPE_NODESET"));	
        } else if (returnType.equals(XPathConstants.NODE)) {
        	summary.setText (localize("XPATH_RETURN_TYPE_NODE"));	
        }
        else {
        	// Any return type not listed above is described as a single node.
        	summary.setText (localize("XPATH_RETURN_TYPE_NODE"));	
        }
        
        GridData gridData = new GridData (GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 3;
        summary.setLayoutData (gridData);

        Label label = new Label(composite,SWT.NONE);
        label.setText(localize(XPATH_WIZ_FILE_LABEL));

        fileName = new Text(composite, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        fileName.setLayoutData(gridData);
        
        Button browse = ControlFactory.createBrowseButton(composite);
        browse.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(),SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.xml" });
				dialog.setFilterNames(new String[] { "*.xml" });

				String file = dialog.open(); 
				if(file != null){
					// opens the wizard with this file loaded
					xmlFile = new File(file);
					// showError is true because the user picked this file; the automatic reload in
					// createDialogArea passes false.
					loadFile(xmlFile,true);
				}
			}
		});
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        browse.setLayoutData(gridData);

        label = new Label(composite,SWT.NONE);
        label.setText(localize(XPATH_WIZ_XPATH_LABEL));

        xpathText = new Text(composite, SWT.MULTI|SWT.BORDER);
        xpathText.setText(xpath);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        // A small width hint stops long expressions from widening the whole dialog.
        // FILL_HORIZONTAL still stretches the field.
        gridData.widthHint = 50;
        xpathText.setLayoutData(gridData);
               
        Button evaluate = new Button(composite,SWT.PUSH);
        evaluate.setText(localize(XPATH_WIZ_EVALUATE_BUTTON));
        evaluate.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				evaluate(xpathText.getText(),true);
			}
		});
        
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        evaluate.setLayoutData(gridData);

        status = new Label(composite,SWT.NONE);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 3;
        status.setFont (JFaceResources.getBannerFont ());
        status.setLayoutData(gridData);
        status.setText(localize("XPATH_WIZ_RESULT_NODE_EMPTY"));

        tree = new XMLTreeViewer(composite,SWT.MULTI|SWT.BORDER);
        gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.heightHint = 400;
		gridData.widthHint = 400;
		gridData.horizontalSpan = 3;
		tree.getTree().setLayoutData(gridData);
		tree.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				if(selection == null)
					return;
				Object selected = selection.getFirstElement();
				if(selected == null)
					return;
				if(selected instanceof TreeNode){
					TreeNode item = (TreeNode)selected;	
					Node node = item.getNode();	
					// creates an XPath expression from this node
					String xpath = generator.generate(node);	
					selectionXPath.setText(xpath);
				}
			}
		});
        
        label = new Label(composite,SWT.NONE);
        label.setText(localize(XPATH_WIZ_SELECTED_LABEL));
        
        selectionXPath = new Text(composite,SWT.MULTI|SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        selectionXPath.setLayoutData(gridData);
        
        Button useThis = new Button(composite,SWT.PUSH);
        useThis.setText(localize(XPATH_WIZ_USE_THIS_LABEL));
        useThis.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				xpathText.setText(selectionXPath.getText());
			}});

        // A file remembered from an earlier dialog is reloaded and the initial expression
        // evaluated, with errors kept silent.
        if(xmlFile != null){
        	loadFile(xmlFile,false);
        	evaluate(xpathText.getText(),false);
        }
        return composite;
    }

    protected void loadFile(File file,boolean showError){
    	// A missing or nonexistent file is ignored quietly, even when showError is true.
    	if(file == null || !file.exists())
    		return;
    	xmlFile = file;
    	fileName.setText(file.toString());
    	try{
    		tree.setXML(file);
    		// Namespaces found in the file are set first, then those passed by the caller are
    		// added to them.
    		generator.setNamespaces(tree.getNamespaces());
            generator.addNamespaces(namespaces);
    		tree.expandAll();
    	}catch(Throwable t){
    		Trace.error("Problem loading the file " +file+" in the XML tree",t);
    		if(showError)
    			showError(localize("XPATH_WIZ_ERROR_LOAD_VALID_FILE",t.getMessage()),localize(XPATH_WIZ_ERROR_TITLE));
    	}
    }
    
    protected void evaluate(String expression, boolean showError){
    	if(expression != null && expression.length() > 0)
    	try{
	    	// Old highlights are cleared before the document is fetched, so a failed evaluation
	    	// leaves the tree unmarked.
	    	tree.clearMarked();
    		Document dom = null;
	    	try{
	    		dom = tree.getDocument();
	    	}catch(Throwable e){
	    		if(showError)
	    			showError(localize(XPATH_WIZ_ERROR_LOAD_FILE),localize(XPATH_WIZ_ERROR_TITLE));
	    	}
	    	// With no loaded document there is nothing to query. The error was already shown above
	    	// if it was requested.
	    	if(dom == null)
	    		return;
	    	Trace.debug("Querying DOM using " + expression);
    		{
    			// The namespace mappings are added to this wrapper, then it is written out as text
    			// and parsed as a selector to check for wildcards.
    			XPath xp = new XPath(expression);
            	Iterator namespaces = generator.getNameSpaces().iterator();
            	while (namespaces.hasNext()){
            		Namespace namespace = (Namespace)namespaces.next();
            		String ns = namespace.getURI();
            		String prefix = namespace.getPrefix();
            		Trace.debug("Added namespace '"+prefix+"="+ns+"'");
            		xp.addNamespaceMapping(prefix,ns);
            	}
            	StringWriter sw = new StringWriter();
            	xp.write(sw);
            	Selector<XPathExecutor> xpe = new Selector<XPathExecutor>(sw.toString(), XPathExecutor.class);
            	Trace.debug("evaluating xpath '"+xpe.getLiteral());
            	// Expressions that contain selector wildcards cannot be evaluated at design time,
            	// so only a warning is shown.
            	if (!xpe.containsWildcards()) {
            		xpe.substitute(Dictionary.empty);
            		XPathExpression xpath = XPathWrapper.compile(expression, null, xp, null);
            		// The status is reset before evaluation, so a failure does not leave the
            		// previous result shown.
            		status.setText(localize("XPATH_WIZ_RESULT_NODE_EMPTY"));
            		Object result = xpath.evaluate(dom, returnType);
            		
            		// We'll want to mark all of the nodes if there is a result.
            		Vector nodes = new Vector();
            		
            		// Results map to the type that we need.  If it's a node set we'll get back a
            		// NodeList, if it's a string you'll get back a string, etc.
                    if (returnType.equals(XPathConstants.NODESET)) {
                    	// If we have nodeset, we go through the nodelist to mark the nodes
                    	NodeList list = (NodeList)result;
                		for(int i = 0; i < list.getLength(); i++){
                    		nodes.add(list.item(i));
                		}
                		status.setText(localize("XPATH_WIZ_RESULT_NODE",new Integer(list.getLength())));
                    } else if (returnType.equals(XPathConstants.NODE)) {
                    	// If we have a node, we grab it and place it in the node set structure to pass to
                    	// the tree viewer
                    	Node node = (Node)result;
                    	if (node != null)
                    		nodes.add(node);
                		// The count is 0 when evaluate returned null for no match, otherwise 1.
                		status.setText(localize("XPATH_WIZ_RESULT_NODE",new Integer(nodes.size())));
                    } else if (returnType.equals(XPathConstants.NUMBER)) {
                    	// For a number we just stuff it into the status field
                    	double d = ((Double)result).doubleValue();
                    	// Whole numbers are shown without a decimal part. For example, 3.0 shows
                    	// as "3" and 2.5 stays "2.5".
                    	String res = Math.round(d) == d ? String.valueOf((int)Math.round(d)) : String.valueOf(d);
                		status.setText(localize("XPATH_WIZ_RESULT_NUMBER", res));
                    } else if (returnType.equals(XPathConstants.STRING)) {
                    	// Again, for a string we just stuff it into the status field
                    	String out = (String)result;
                		status.setText(localize("XPATH_WIZ_RESULT_STRING", out));
                    } else if (returnType.equals(XPathConstants.BOOLEAN)) {
                    	// Boolean is cast to a boolean and stuffed into the status field
                    	Boolean b = ((Boolean) result).booleanValue();
                		status.setText(localize("XPATH_WIZ_RESULT_BOOLEAN", b));
                    }
                	
            		tree.markNodes(nodes);
            		
            	} else {
            		// Selectors are not evaluated, so warn
            		// and clear namespaces.
            		MsgBox.showWarning(localize("XPATH_EVALUATE_SELECTORS_WARNING"), localize("XPATH_WIZ_WARNING_TITLE"));
            		// The generator's namespace set is emptied, which also changes what
            		// getNameSpaces() returns to the caller.
            		generator.getNameSpaces().clear();
            	}
            	
    		}
    	}catch(XPathExpressionException e){
    		String error = "";
    		// A TransformerException cause supplies a message with its location in the expression,
    		// which is more useful than the wrapper's message.
    		if(e.getCause() instanceof TransformerException){
    			TransformerException cause = (TransformerException)e.getCause();
    			error = cause.getMessageAndLocation();
    		}else if(e.getCause() != null)
    			error = e.getCause().getMessage(); 
    		else
    			error = e.getMessage(); 
    		// Errors are only logged and shown for user-triggered evaluation. Automatic evaluation
    		// fails silently.
    		if(showError){
    			Trace.error("Problem when evaluating the XPath expression: "+expression,e);
    			showError(error,localize(XPATH_WIZ_ERROR_TITLE));
    		}
    	}catch(Exception exp){
    		if(showError){
    			Trace.error("Problem when evaluating the XPath expression: "+expression,exp);
    			showError(exp.getMessage(),localize(XPATH_WIZ_ERROR_TITLE));
    		}
    	}
    }

	public String getNamespaceForPrefix(String prefix) {
		return generator.getNamespaceForPrefix(prefix);
	}

	/**
	 * The context node is ignored; prefixes resolve only against the generator's namespaces.
	 */
	public String getNamespaceForPrefix(String prefix,Node context) {
		return getNamespaceForPrefix(prefix);
	}
	
	public String getBaseIdentifier() {
		return null;
	}

	// Namespace resolver support: null prefixes are not handled.
	public boolean handlesNullPrefixes() {
		return false;
	}

}
