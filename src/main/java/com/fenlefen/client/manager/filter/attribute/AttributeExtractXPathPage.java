/*
 * Builds the wizard page that configures XPath attribute extraction. createControl stacks the
 * inherited name panel above an XPath panel. That panel binds each widget to a named filter field
 * through attribute wrappers. The XPath location, the interpretation choice and the target
 * attribute name go through addRequiredAttribute. The content-body checkbox and the content type
 * go through addAttribute. A selection listener enables the content-type label and text only while
 * the checkbox is ticked.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathChooseAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AttributeExtractXPathPage extends FenlefenPage implements AttributeConstants
{
	public AttributeExtractXPathPage() 
	{
		super("AttributeExtractXPathFilter");
		setTitle(___2("XPATH_ATTRIBUTE_TITLE"));
		setDescription(___2("XPATH_ATTRIBUTE_DESCRIPTION"));
		// The page is marked complete at construction, and nothing in this class changes that
		// later.
		setPageComplete(true);
	}
	
	/**
	 * Always returns true, so finishing does no extra work in this class.
	 */
	public boolean performFinish() 
	{
		return true;
	}
	
	public void createControl(Composite parent) 
	{
		Composite container = new Composite(parent, SWT.NULL);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;
	    container.setLayout(layout);
	    
	    createNamePanel(container);  
	    // getXPathPanel adds widgets to the container rather than returning a panel. It runs after
	    // createNamePanel so the name panel stays on top of the single-column grid.
	    getXPathPanel(container);

	    setControl(container);
	}
	
	private void getXPathPanel(Composite parent) 
	{
		Composite container = new Composite(parent, SWT.NULL);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 2;
	    // The groups below span both columns of this two-column grid, so each group takes a full
	    // row.
	    layout.marginRight = 7;
	    container.setLayout(layout);
	    container.setLayoutData(SWTUtil.getFillSpanGrid(1));
	    
	    Group extractGroup = new Group(container, SWT.NULL);
	    extractGroup.setLayout(new GridLayout(2, false));
	    extractGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	    extractGroup.setText(___2("XPATH_ATTR_RETRIEVE_GROUP_LABEL"));

	    // Binds the filter field "attributeLocation" to an XPath chooser inside the retrieve group
	    // and registers it as a required attribute.
	    XPathChooseAttribute xpath = new XPathChooseAttribute("attributeLocation", extractGroup, getManager(),
					    						 "XPathAttributeLocationGroup", ___2("XPATH_ATTR_LOCATION_DISPLAY_NAME"));
	    addRequiredAttribute(xpath);
	    
	    Label storeAs = new Label(extractGroup, SWT.NULL);
	    storeAs.setText(___2("XPATH_ATTR_NODE_STORE_AS"));
	    storeAs.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	    // The three radio buttons store "1", "2" or "3" in the "xpathInterpretation" field. Each
	    // button spans both grid columns, so they stack vertically.
	    RadioGroupAttribute interpretation = new RadioGroupAttribute("xpathInterpretation", extractGroup);
	    Button button = interpretation.addButton(___2("XPATH_ATTR_NODE_CONTENTS"), "1");	
	    button.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));	
	    button = interpretation.addButton(___2("XPATH_ATTR_NODE_SERIALIZE"), "2");
	    button.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	    button = interpretation.addButton(___2("XPATH_ATTR_NODE_SAVE_AS_NODES"), "3");		    
	    button.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));		    
	    interpretation.setDisplayName(___2("XPATH_ATTR_XPATH_INTERP"));
	    addRequiredAttribute(interpretation);
	    
	    Group setGroup = new Group(container, SWT.NULL);
	    setGroup.setLayout(new GridLayout(2, false));
	    setGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	    setGroup.setText(___2("XPATH_ATTR_SET_LABEL"));

	    Label attrLabel = new Label(setGroup, SWT.NULL);
	    attrLabel.setText(___2("XPATH_ATTR_LABEL"));
	    
	    MsgAttrAttribute attr;
	    // The label above fills column one of the set group, and this "attributeName" field takes
	    // one cell, column two.
	    attr = new MsgAttrAttribute("attributeName", getManager(), setGroup);
	    attr.setDisplayName(___2("XPATH_ATTR_LABEL"));
	    attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    addRequiredAttribute(attr);

	    final Button chkAttrInPayload = new Button(setGroup, SWT.CHECK);
	    chkAttrInPayload.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	    chkAttrInPayload.setText(___2("XPATH_ATTR_IN_CONTENT_BODY_LABEL"));
		
	    ButtonAttribute buttonAttr = new ButtonAttribute("attributeInContentBody", chkAttrInPayload);
	    // Stores "1" in "attributeInContentBody" when checked and "0" when unchecked; the field is
	    // optional.
	    buttonAttr.setOnOff("1", "0");
	    addAttribute(buttonAttr);
	
	    final Label labelContentType = new Label(setGroup, SWT.NULL);
	    labelContentType.setText(___2("XPATH_ATTR_CONTENT_TYPE_LABEL"));
	    // The label and the text below both start disabled, and only the selection listener
	    // further down toggles them.
	    labelContentType.setEnabled(false);
	    
	    final Text contentType = new Text(setGroup, SWT.SINGLE | SWT.BORDER);
	    contentType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	    contentType.setEnabled(false);
		
	    // The "contentType" field is registered as optional, unlike the fields above.
	    TextAttribute contentTypeAttr = new TextAttribute("contentType", contentType);
	    addAttribute(contentTypeAttr);
	    
	    chkAttrInPayload.addSelectionListener(new SelectionListener() {

	    	// Default selection is ignored; only widgetSelected reacts to the checkbox.
	    	public void widgetDefaultSelected(SelectionEvent event) {}

	    	public void widgetSelected(SelectionEvent event) {
	    		// Reads the current check state on each selection and applies it to both the label
	    		// and the text. Wrapping the value in Boolean yields the same value as
	    		// getSelection.
	    		boolean selected = new Boolean(chkAttrInPayload.getSelection()).booleanValue();
	    		labelContentType.setEnabled(selected);
	    		contentType.setEnabled(selected);
	    	}
	    });
	}

	/**
	 * Returns a fixed help context ID for this page.
	 */
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.filter.help.attribute_extract_xpath_help";
	}
}
