/*
 * Property page for a filter that finds nodes through configurable locator mechanisms and records
 * them under a message attribute. createControl builds the name panel, a group holding the locator
 * mechanisms, and then a panel with a required attribute name and a three-way choice of append,
 * overwrite or reset. When reset is chosen, a selection listener disables the locator group's
 * children, and performFinish skips validating them. The group field is shared between
 * createControl, the listener and performFinish, so it must be created before
 * getMessageAttributePanel runs.
 */
package com.fenlefen.client.manager.filter.xml;

import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.manager.attr.MsgAttrAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.filter.sig.NodeLocatorMechanismsAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class LocateNodePage extends FenlefenPage
{
  /**
   * Assigned in createControl; performFinish relies on it, so it must run after the control is
   * built.
   */
  NodeLocatorMechanismsAttribute nodeLocatorMechanismsAttribute;
  Group nodeLocatorMechanismsAttributeGroup;

  /**
   * create the new page
   */
  public LocateNodePage()
  {
    super("LocateNodeFilter");
    setTitle(getString("LOCATE_NODE_TITLE"));
    setDescription(getString("LOCATE_NODE_DESCRIPTION"));
    setPageComplete(true);
  }

  /* (non-Javadoc)
   * @see com.fenlefen.client.manager.wizard.FenlefenPage#performFinish()
   */
  public boolean performFinish()
  {
    // in case of a reset, we don't need to validate the others values
    RadioGroupAttribute nodeListInsertionType = (RadioGroupAttribute) getAttribute("nodeListInsertionType");
    // The button is found by the same insertion-type string it was registered with in
    // getMessageAttributePanel.
    Button reset = nodeListInsertionType.getButton(LocateNodeProcessor.NodeListInsertionType.reset.toString());
    // The check short-circuits: with reset selected, validateData is never called; with append or
    // overwrite, an invalid locator setup blocks finishing.
    if(!reset.getSelection() && !nodeLocatorMechanismsAttribute.validateData()) return false;
    return true;
  }

  /* (non-Javadoc)
   * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(Composite)
   */
  public void createControl( Composite parent )
  {
    Composite container = new Composite( parent, SWT.NULL );
    GridLayout layout = new GridLayout();
    container.setLayout( layout );
    container.setLayoutData(getFillGridData());
    
    createNamePanel( container );
    
    // Built before getMessageAttributePanel, because the listener and the event fired there both
    // read this group.
    nodeLocatorMechanismsAttributeGroup = new Group(container, SWT.NONE);
    nodeLocatorMechanismsAttributeGroup.setLayout(new GridLayout());
    nodeLocatorMechanismsAttributeGroup.setLayoutData(getFillGridData());
    nodeLocatorMechanismsAttributeGroup.setText(getString("LOCATE_NODE_NODE_LOCATIONS_GROUP"));
    
    nodeLocatorMechanismsAttribute = new NodeLocatorMechanismsAttribute("NodeLocatorMechanismsAttribute", getManager(), 
       getEntity(), nodeLocatorMechanismsAttributeGroup,"elementSpecifier","xpath", false, true);
    addAttribute(nodeLocatorMechanismsAttribute);
    
    getMessageAttributePanel(container);
    setControl( container );
  }
  
  private void getMessageAttributePanel(Composite parent) {
    Group group = new Group(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    // Three columns: a label plus the attribute field spanning two, then the radio group laid out
    // across the row.
    layout.numColumns = 3;
    group.setLayout(layout);
    group.setLayoutData(getHorizontalFillGridData());
    group.setText(getString("LOCATE_NODE_MESSAGE_ATTRIBUTE_GROUP"));

    Label label = new Label(group, SWT.NONE);
    label.setText(getString("LOCATE_NODE_MESSAGE_ATTRIBUTE_LABEL"));
    MsgAttrAttribute nodeListAttributeName = new MsgAttrAttribute("nodeListAttributeName", getManager(), group);      
    nodeListAttributeName.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    nodeListAttributeName.setDisplayName(getString("LOCATE_NODE_MESSAGE_ATTRIBUTE_DISPLAY_NAME"));
    addRequiredAttribute(nodeListAttributeName);

    RadioGroupAttribute nodeListInsertionType = new RadioGroupAttribute("nodeListInsertionType", group,3, 3);
    nodeListInsertionType.setFireSelectionEvent(true);
    nodeListInsertionType.addButton(getString("LOCATE_NODE_APPEND_BUTTON"), LocateNodeProcessor.NodeListInsertionType.append.toString());
    nodeListInsertionType.addButton(getString("LOCATE_NODE_OVERWRITE_BUTTON"), LocateNodeProcessor.NodeListInsertionType.overwrite.toString());
    // The reset button is kept in a final local so the listener below can read its selection.
    final Button reset = nodeListInsertionType.addButton(getString("LOCATE_NODE_RESET_BUTTON"), LocateNodeProcessor.NodeListInsertionType.reset.toString());
    addRequiredAttribute(nodeListInsertionType);
    
    // Each button's selection sets the enabled state of the locator widgets: for example, append
    // or overwrite enables them and reset disables them.
    nodeListInsertionType.addListenerOnButtons(new SelectionAdapter() 
    {
      public void widgetSelected(SelectionEvent e) 
      {
        SWTUtil.enableChildren(nodeLocatorMechanismsAttributeGroup.getChildren(), !reset.getSelection(), false);
      }
    });
    // Firing once now sets the locator group's enabled state to match the current choice, without
    // waiting for the first click.
    SWTUtil.fireSelectionEvent(reset);
  }
  
  @Override
  public String getHelpID()
  {
    return "com.fenlefen.rcp.policystudio.filter.help.locate_node_page_help";
  }
}
