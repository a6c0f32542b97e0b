/*
 * Builds and validates the wizard page for a filter that inserts an XML node. The user picks where
 * the node goes: an XPath location with an append, before or replace mode, or a WS-Security actor.
 * The user also picks where the node comes from: created here, previously deleted, or a message
 * attribute. When the node is created here, the user gives its type, its content and any attribute
 * details. SWT selection listeners keep enabled and required states in step with these choices,
 * and initialize replays selection events after loading so saved choices produce the same states.
 * performFinish adds checks the required-attribute rules cannot express, including parsing element
 * content as XML.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.circuit.conversion.InsertXMLNodeProcessor.InsertType;
import com.fenlefen.circuit.conversion.InsertXMLNodeProcessor.NewNodeSource;
import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.xml.XmlParserCache;
import com.fenlefen.el.Selector;
import com.fenlefen.es.Entity;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

public class InsertXMLNodePage extends FenlefenPage implements ConversionConstants {
	
	/**
	 * Maps each displayed node-type label to the DOM node-type code as a string, for example the
	 * element label to "1" and the attribute label to "2"; this map fills the node type combo.
	 */
	private Map <String, Object> nodeTypes = new HashMap<String, Object>();
	private ComboAttribute nodeTypesCombo;
	private Group attrGroup;
	private Label nodeNameLabel;
	private Text nodeName;
	private Label nodeNamespaceLabel;
	private Text nodeNamespace;
	private Label nodeNamespacePrefixLabel;
	private Text nodeNamespacePrefix;
	/**
	 * Wraps nodeName and is registered as optional, so performFinish demands a value only for
	 * attribute nodes.
	 */
	private TextAttribute nodeNameAttribute;
	/**
	 * Holds append, before or replace, stored as "1", "2" or "3"; it is enabled and required only
	 * while insertion by XPath is selected.
	 */
	private RadioGroupAttribute nodeLocationType;
	private Text nodeContent;
	/**
	 * These three fields are assigned in getInsertXMLNodePanel after the node-source listener that
	 * reads them has been attached.
	 */
	Group newNodeGroup;
	Label nodeTypeLabel;
	Label nodeContentLabel;
	

	public InsertXMLNodePage() {
		super("insert_xml_node_page");
		
		setTitle(___2("INSERT_XML_NODE_TITLE"));
		setDescription(___2("INSERT_XML_NODE_DESCRIPTION"));
		setPageComplete(true);
		nodeTypes.put(___2("ELEMENT_NODE_TYPE"), new Integer(Node.ELEMENT_NODE).toString());
		nodeTypes.put(___2("ATTRIBUTE_NODE_TYPE"), new Integer(Node.ATTRIBUTE_NODE).toString());
		nodeTypes.put(___2("TEXT_NODE_TYPE"), new Integer(Node.TEXT_NODE).toString());
		nodeTypes.put(___2("CDATA_SECTION_NODE_TYPE"), new Integer(Node.CDATA_SECTION_NODE).toString());
		nodeTypes.put(___2("COMMENT_NODE_TYPE"), new Integer(Node.COMMENT_NODE).toString());
	}

	public boolean performFinish() {
		
		// The XPath location and the actor are registered as optional, so each is checked here
		// only when its insertion mode is the selected radio button.
		RadioGroupAttribute insertType = (RadioGroupAttribute) getAttribute("insertType");
		Button insertViaXPath = insertType.getButton(InsertType.xpath.toString());
		XPathAttribute xpath = (XPathAttribute) getAttribute("nodeLocation");
		if( insertViaXPath.getSelection() && !xpath.hasValue()){
			return errorMsg(xpath);
		}
		
		Button insertViaActor = insertType.getButton(InsertType.wsSecurityNode.toString());
		ActorAttribute actorAttr = (ActorAttribute) getAttribute("actor");
		if( insertViaActor.getSelection() && !actorAttr.hasValue()){
			return errorMsg(actorAttr);
		}
		
		// If the new node is created here, an attribute node must have a name
		RadioGroupAttribute newNodeSource = (RadioGroupAttribute) getAttribute("newNodeSource");
		Button createButton = newNodeSource.getButton(NewNodeSource.newCreation.toString());

		// The node type checks apply only when the node is created on this page; the previously
		// deleted and message-attribute sources skip them.
		if (createButton.getSelection() == true) {
			// The combo text is parsed as a number, so the combo must yield a code string such as
			// "2" rather than a label; any non-numeric text throws NumberFormatException.
			int nodeType = new Integer(nodeTypesCombo.getText()).intValue();
		    if ((nodeType == Node.ATTRIBUTE_NODE)&&(nodeNameAttribute.hasValue() == false)) {
				return errorMsg(nodeNameAttribute);
			}
			
			// Verify XML validity of new element node content
			if (nodeType == Node.ELEMENT_NODE) {	
				String content = nodeContent.getText();
				// Content that Selector finds to contain wildcards is not parsed here; a warning
				// is shown instead and finish still returns true.
				Selector <String> wild = new Selector < String >(content, String.class);
				if(!wild.containsWildcards()) {
				    try {
				    	 // Only a parse failure matters here: the parsed document is discarded,
				    	 // and any exception is reported as invalid content and blocks finish.
				    	 XmlParserCache.getDocument(XmlParserCache.getSource(content));
				    } catch (Exception e) {
				    	showError(___2("INVALID_XML_NODE_CONTENT_ERROR"), ___2("CONFIGURATION_ERROR_TITLE"));
				     	return false;
				     }
				} else {
					showWarning(___2("INVALID_XML_NODE_CONTENT_WARN"), ___2("CONFIGURATION_INFO_TITLE"));
				}
			}
		}
		return true;
	}

	/**
	 * Must run before initialize, because initialize fires events on widgets and reads fields that
	 * are created here.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);		
		getInsertXMLNodePanel(container);
		setControl(container);
	}


	/**
	 * Despite its name, this returns nothing: it builds four groups (where to insert, node source,
	 * new node, attribute details) and wires their listeners.
	 */
	private void getInsertXMLNodePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Group insertWhereGroup = new Group(container, SWT.NONE);
		insertWhereGroup.setLayout(new GridLayout(2, false));
		insertWhereGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		insertWhereGroup.setText(___2("INSERT_WHERE_GROUP_LABEL"));
		RadioGroupAttribute insertType = new RadioGroupAttribute("insertType", insertWhereGroup, 2);
		insertType.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addRequiredAttribute(insertType);
		
		final Button insertViaXPathButton = insertType.addButton(___2("INSERT_VIA_XPATH"), InsertType.xpath.toString());
	    GridData gridData = new GridData();
	    gridData.verticalAlignment = SWT.BEGINNING;
	    insertViaXPathButton.setLayoutData(gridData);
	
	    // The XPath field, its mode row and the actor field are placed inside the radio group's
	    // own composite, so they sit among its buttons.
	    Composite whereContainer = (Composite) insertType.getControl();
	    // Display the choice of node location as a filter attribute
		final XPathAttribute xpath = new XPathAttribute("nodeLocation", whereContainer, null, getManager(),"XPathAddNodeLocationGroup", null , false);
		xpath.setDisplayName(___2("NODE_XPATH_LOCATION_DISPLAY_NAME"));
		addAttribute(xpath);
		xpath.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		// Empty cell so the location type lines up with the XPath field
		new Label(whereContainer, SWT.NONE);
		nodeLocationType = new RadioGroupAttribute("nodeLocationType", whereContainer, 3);
		// The values match the saved mode: "1" is append, "2" is before and "3" is replace. The
		// node type listener finds these buttons again by their labels.
		nodeLocationType.addButton(___2("NODE_LOCATION_APPEND"), "1");
		nodeLocationType.addButton(___2("NODE_LOCATION_BEFORE"), "2");
		nodeLocationType.addButton(___2("NODE_LOCATION_REPLACE"), "3");
		nodeLocationType.setDisplayName(___2("NODE_LOCATION_DISPLAY_NAME"));
		nodeLocationType.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(nodeLocationType);
		
		// SWT radio buttons send selection events both when chosen and when another radio in the
		// group takes over, so this also runs on deselection. Deselecting clears the XPath before
		// disabling it, so the disabled field holds no value.
		insertViaXPathButton.addSelectionListener(
				new SelectionAdapter() {
				    public void widgetSelected(SelectionEvent event ) {
				   		if(!insertViaXPathButton.getSelection()){
				   			xpath.clear();
				   		}
						xpath.setEnabled(insertViaXPathButton.getSelection());
						nodeLocationType.setEnabled(insertViaXPathButton.getSelection());
						nodeLocationType.setRequired(insertViaXPathButton.getSelection());
				    }
				});

		final Button insertViaActor = insertType.addButton(___2("INSERT_VIA_WS_SECURITY_ACTOR"), InsertType.wsSecurityNode.toString());
		final ActorAttribute actor = new ActorAttribute("actor", "InsertXMLNodeFilter", getManager(), (Composite)insertType.getControl(), SWT.BORDER);
		actor.setActorButton(insertViaActor);
		actor.setDisplayName(___2("ACTOR_DISPLAY_NAME")); 
		addAttribute(actor);
		actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		insertViaActor.addSelectionListener(
			new SelectionAdapter() {
			    public void widgetSelected(SelectionEvent event) {
			    	if(!insertViaActor.getSelection()){
			    		actor.clear();
			    	}
			    	actor.setEnabled(insertViaActor.getSelection());
			    }
			});
		
		// Picking an actor value marks the actor option as the chosen insertion mode.
		actor.addSelectionListener(
				new SelectionAdapter() {
				    public void widgetSelected(SelectionEvent event ) {
				    	if(actor.hasValue()) {
				    		insertViaActor.setSelection(true);
				    	}
				    }
				});
		// The actor field starts empty and disabled; initialize later replays the actor button's
		// event, which enables the field when a loaded entity selects that mode.
		actor.clear();
		actor.setEnabled(false);
		
		
		Group newNodeSourceGroup = new Group(container, SWT.NONE);
		newNodeSourceGroup.setLayout(new GridLayout(2, false));
		newNodeSourceGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		newNodeSourceGroup.setText(___2("NEW_NODE_SOURCE_GROUP_LABEL"));
		RadioGroupAttribute newNodeSource = new RadioGroupAttribute("newNodeSource", newNodeSourceGroup, 2);
		newNodeSource.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addRequiredAttribute(newNodeSource);
		final Button newCreationButton = newNodeSource.addButton(___2("NODE_SOURCE_CREATE"), NewNodeSource.newCreation.toString());
		newCreationButton.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		final Button prevDeletedButton = newNodeSource.addButton(___2("NODE_SOURCE_DELETED"), NewNodeSource.previouslyDeleted.toString());
		prevDeletedButton.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		final Button newNodeMessageAttributeButton = newNodeSource.addButton(___2("NODE_SOURCE_MESSAGE_ATTRIBUTE"), NewNodeSource.messageAttribute.toString());
		final MsgAttrAttribute newNodeMessageAttribute = new MsgAttrAttribute("newNodeMessageAttribute", manager, (Composite)newNodeSource.getControl());
		newNodeMessageAttribute.setDisplayName(___2("NEW_NODE_MESSAGE_ATTRIBUTE_DISPLAY_NAME"));
		newNodeMessageAttribute.setLayoutData(getHorizontalFillGridData());
		addAttribute(newNodeMessageAttribute);
		// One listener serves every node-source button and reads the current selections rather
		// than the event, so firing it on any button brings all the dependent widgets up to date.
		newNodeSource.addListenerOnButtons(new SelectionListener () {

			public void widgetDefaultSelected(SelectionEvent arg0) {}

			public void widgetSelected(SelectionEvent arg0) {
				// newNodeGroup, nodeTypeLabel, nodeContentLabel, nodeTypesCombo and nodeContent
				// are assigned further down this method, so they must be set before the first
				// selection event arrives.
				RadioGroupAttribute newNodeSource =  (RadioGroupAttribute) getAttribute("newNodeSource");
                Button createButton = newNodeSource.getButton(NewNodeSource.newCreation.toString());
                TextAttribute nodeContentAttribute = (TextAttribute) getAttribute("nodeContent");
				newNodeGroup.setEnabled(createButton.getSelection());
				nodeTypeLabel.setEnabled(createButton.getSelection());
				nodeContentLabel.setEnabled(createButton.getSelection());
				nodeTypesCombo.setEnabled(createButton.getSelection());
				nodeContent.setEnabled(createButton.getSelection());
				nodeContentAttribute.setRequired(createButton.getSelection());
				newNodeMessageAttribute.setRequired(newNodeMessageAttributeButton.getSelection() && newNodeMessageAttributeButton.getEnabled());
				newNodeMessageAttribute.setEnabled(newNodeMessageAttributeButton.getSelection() && newNodeMessageAttributeButton.getEnabled());
		}});

		newNodeGroup = new Group(container, SWT.NONE);
		newNodeGroup.setLayout(new GridLayout(2, false));
		newNodeGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		newNodeGroup.setText(___2("NEW_NODE_GROUP_LABEL"));
		
		nodeTypeLabel = new Label(newNodeGroup, SWT.NONE);
		nodeTypeLabel.setText(___2("NODE_TYPE_LABEL"));
		nodeTypesCombo = new ComboAttribute("nodeType", newNodeGroup);
		nodeTypesCombo.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		nodeTypesCombo.setDisplayName(___2("NODE_TYPE_DISPLAY_NAME"));
		nodeTypesCombo.setItems(nodeTypes);
		addRequiredAttribute(nodeTypesCombo);
		// Runs when the type changes and, through initialize, after loading. Only the attribute
		// type enables the attribute details group, and only non-attribute types allow inserting
		// before a location.
		nodeTypesCombo.addSelectionListener(new SelectionListener () {

			public void widgetDefaultSelected(SelectionEvent arg0) {}

			public void widgetSelected(SelectionEvent arg0) {
				// Example: choosing the attribute type gives "2", which equals
				// Node.ATTRIBUTE_NODE, so isAttr is true.
				int nodeType = new Integer(nodeTypesCombo.getText()).intValue();
				boolean isAttr = nodeType == Node.ATTRIBUTE_NODE;
				attrGroup.setEnabled(isAttr);
				nodeNameLabel.setEnabled(isAttr);
				nodeName.setEnabled(isAttr);
				nodeNamespaceLabel.setEnabled(isAttr);
				nodeNamespace.setEnabled(isAttr);
				nodeNamespacePrefixLabel.setEnabled(isAttr);
				nodeNamespacePrefix.setEnabled(isAttr);
				// If a node is of type Attribute
				// Disable "before" selection for the location type
				// And select "append" unless "replace" is selected
				Button beforeButton = nodeLocationType.getButtonByName(___2("NODE_LOCATION_BEFORE"));
				Button replaceButton = nodeLocationType.getButtonByName(___2("NODE_LOCATION_REPLACE"));
				beforeButton.setEnabled(!isAttr);
				// Switching away from an attribute clears the name, namespace and prefix fields,
				// so the disabled fields hold no leftover values.
				if (!isAttr) {					
					   nodeName.setText("");
					   nodeNamespace.setText("");
					   nodeNamespacePrefix.setText("");
				} else {
					Button appendButton = nodeLocationType.getButtonByName(___2("NODE_LOCATION_APPEND"));
					beforeButton.setSelection(false);
					// Replace stays selected if it was already chosen; otherwise append is
					// selected in place of the now disabled before option.
					if (!replaceButton.getSelection()) {		
						appendButton.setSelection(true);
					}
				}
		}});

		nodeContentLabel = new Label(newNodeGroup, SWT.NONE);
		nodeContentLabel.setText(___2("NODE_CONTENT_LABEL"));
		gridData = new GridData();
		gridData.verticalAlignment = SWT.BEGINNING;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.horizontalSpan = 1;
		nodeContentLabel.setLayoutData(gridData);
		
		// A multi-line field with a 35-pixel height hint; for element nodes, its text is what
		// performFinish parses as XML.
		nodeContent = new Text(newNodeGroup, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER );
		gridData = new GridData();
	    gridData.heightHint = 35;
	    gridData.horizontalAlignment = SWT.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.horizontalSpan = 1;
	    nodeContent.setLayoutData(gridData);
		TextAttribute nodeContentAttribute = new TextAttribute("nodeContent", nodeContent);
		nodeContentAttribute.setDisplayName(___2("NODE_CONTENT_DISPLAY_NAME"));
		// Registered as required, but the node-source listener turns that off unless the node is
		// created here.
		addRequiredAttribute(nodeContentAttribute);
		
		attrGroup = new Group(container, SWT.NONE);
		attrGroup.setLayout(new GridLayout(2, false));
		attrGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		attrGroup.setText(___2("ATTRIBUTE_NODE_DETAILS_LABEL"));
		
		nodeNameLabel = new Label(attrGroup, SWT.NONE);
		nodeNameLabel.setText(___2("NODE_NAME_LABEL"));
		nodeName = new Text(attrGroup, SWT.BORDER | SWT.SINGLE);
		nodeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		nodeNameAttribute = new TextAttribute("nodeName", nodeName);
		nodeNameAttribute.setDisplayName(___2("NODE_NAME_DISPLAY_NAME"));
		addAttribute(nodeNameAttribute);
		
		nodeNamespaceLabel = new Label(attrGroup, SWT.NONE);
		nodeNamespaceLabel.setText(___2("NODE_NAMESPACE_LABEL"));
		nodeNamespace = new Text(attrGroup, SWT.BORDER | SWT.SINGLE);
		nodeNamespace.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		TextAttribute nodeNamespaceAttribute = new TextAttribute("nodeNamespace", nodeNamespace);
		addAttribute (nodeNamespaceAttribute);
		
		nodeNamespacePrefixLabel = new Label(attrGroup, SWT.NONE);
		nodeNamespacePrefixLabel.setText(___2("NODE_NAMESPACE_PREFIX_LABEL"));
		nodeNamespacePrefix = new Text(attrGroup, SWT.BORDER | SWT.SINGLE);
		nodeNamespacePrefix.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		TextAttribute nodeNamespacePrefixAttribute = new TextAttribute("nodeNamespacePrefix", nodeNamespacePrefix);
		addAttribute (nodeNamespacePrefixAttribute );
	}
	
	/**
	 * Loads the entity into the attributes through the superclass. It then fires selection events
	 * so the listeners recompute enabled and required states from the loaded values, and it
	 * returns the superclass result.
	 */
	public boolean initialize(Entity entity) {
		boolean ret = super.initialize(entity);

		// Applies the loaded node type to the attribute details fields and the location mode
		// buttons.
		Util.fireSelectionEvent(nodeTypesCombo.getControl());
	    RadioGroupAttribute newNodeSource =  (RadioGroupAttribute) getAttribute("newNodeSource");
	    Button deletedButton = newNodeSource.getButton(NewNodeSource.previouslyDeleted.toString());
	    Button messageAttrButton = newNodeSource.getButton(NewNodeSource.messageAttribute.toString());
	    // Any node-source button triggers the shared listener, so the deleted button stands in for
	    // both non-create cases; when create is selected, no event is fired here.
	    if (deletedButton.getSelection() || messageAttrButton.getSelection()) {
	    	Util.fireSelectionEvent(deletedButton);
	    }
	    RadioGroupAttribute insertType = (RadioGroupAttribute) getAttribute("insertType");
	    Button insertViaXPath = insertType.getButton(InsertType.xpath.toString());
	    Button insertViaActor = insertType.getButton(InsertType.wsSecurityNode.toString());
	    // Both options are fired because each listener enables or clears only its own field, and
	    // each clears the field of whichever option is not selected.
	    Util.fireSelectionEvent(insertViaActor);
	    Util.fireSelectionEvent(insertViaXPath);
	    
		return ret;
	}
	public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.insert_xml_node_help";
    }
}
