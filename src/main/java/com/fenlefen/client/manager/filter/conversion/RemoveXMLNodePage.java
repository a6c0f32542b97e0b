/*
 * Wizard page for choosing which XML nodes to remove and how to treat the message. Under the name
 * panel it builds a two-column container holding two full-width groups. The first holds a label
 * and the nodeLocation XPath selector. The second holds the failIfNoNodesFound and
 * savedDeletedNodes check boxes. Only the XPath is registered as required.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Properties page to select the XPath and how to handle the current message.
 */

public class RemoveXMLNodePage extends FenlefenPage implements ConversionConstants {
  public RemoveXMLNodePage() {
    super("remove_xml_node_page");
    setTitle(___2("REMOVE_XML_NODE_TITLE"));
    setDescription(___2("REMOVE_XML_NODE_DESCRIPTION"));
    // The page is complete at construction and performFinish always returns true, so this page
    // never blocks finishing.
    this.setPageComplete(true);
  }

  public boolean performFinish() {
    return true;
  }

  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout());
    container.setLayoutData(SWTUtil.getFillSpanGrid(1));

    createNamePanel(container);
    getInsertXMLNodePanel(container);

    setControl(container);
  }

  private void getInsertXMLNodePanel(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout(2, false));
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    Group insertWhereGroup = new Group(container, SWT.NONE);
    insertWhereGroup.setLayout(new GridLayout(2, false));
    insertWhereGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    insertWhereGroup.setText(___2("REMOVE_WHAT_GROUP_LABEL"));

    final Label label = new Label(insertWhereGroup, SWT.NONE);
    label.setText(___2("NODE_XPATH_LOCATION_LABEL"));

    GridData gridData = new GridData();
    // This pushes the label down 12 pixels and pins it to the top of its cell instead of centring
    // it vertically in the row.
    gridData.verticalIndent = 12;
    gridData.verticalAlignment = GridData.BEGINNING;
    label.setLayoutData(gridData);

    // The selector is bound to this page's manager and to the XPathRemoveNodeLocationGroup key.
    XPathAttribute xpath = new XPathAttribute("nodeLocation", insertWhereGroup, null, this.getManager(), "XPathRemoveNodeLocationGroup", null, false);
    xpath.setDisplayName(___2("NODE_XPATH_LOCATION_DISPLAY_NAME"));
    this.addRequiredAttribute(xpath);
    xpath.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

    Group optionsGroup = new Group(container, SWT.NONE);
    optionsGroup.setLayout(new GridLayout(1, false));
    // Spanning both columns stacks the options group below the XPath group rather than beside it.
    optionsGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    optionsGroup.setText(___2("REMOVE_XML_NODE_OPTIONS_GROUP_LABEL"));

    final ButtonAttribute fail = new ButtonAttribute("failIfNoNodesFound", optionsGroup, SWT.CHECK);
    fail.setText(___2("REMOVE_XML_NODE_FAIL_LABEL"));
    // Unlike the header page's check box, neither option here sets on/off values, so what gets
    // stored follows ButtonAttribute's own handling.
    addAttribute(fail);

    final ButtonAttribute saveDeletedNodes = new ButtonAttribute("savedDeletedNodes", optionsGroup, SWT.CHECK);
    saveDeletedNodes.setText(___2("REMOVE_XML_NODE_SAVE_DELETED_LABEL"));
    addAttribute(saveDeletedNodes);
  }

  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.remove_xml_node_help";
  }
}
