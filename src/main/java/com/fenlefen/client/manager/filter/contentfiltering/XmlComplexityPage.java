/*
 * Wizard page for the XML complexity filter's name and four numeric limits. createControl builds a
 * two-column grid holding a required name field. Below it sits a group spanning both columns that
 * pairs each label with a NumberAttribute for the maximum node count, descendant depth, children
 * and attributes. The four limits are added with addAttribute, so only the name is registered as
 * required. The page is complete on creation and performFinish always returns true. The inner
 * MessageSizeAttribute converts between an empty text field and a stored -1.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Value;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class XmlComplexityPage extends FenlefenPage {

  public XmlComplexityPage() {
    super("xmlComplexity");

    setTitle(getMessage("XML_COMPLEXITY_TITLE"));
    setDescription(getMessage("XML_COMPLEXITY_DESCRIPTION"));
    setPageComplete(true);
  }

  @Override
  public boolean performFinish() {
    return true;
  }

  @Override
  @SuppressWarnings("deprecation")
  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout);

    Label label = new Label(container, SWT.NONE);
    label.setText(getMessage("XML_COMPLEXITY_NAME_LABEL"));

    // The name field is a bordered single-line Text wrapped by a TextAttribute under the key name,
    // built directly here instead of through createNamePanel.
    Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
    TextAttribute attr = new TextAttribute("name", text);
    // setEnvironmentalizable(false) is applied only to the name attribute; none of the number
    // fields change this setting.
    attr.setEnvironmentalizable(false);
    addRequiredAttribute(attr);
    // FILL_HORIZONTAL lets the text take the remaining width of the second column beside its
    // label.
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    text.setLayoutData(gd);

    createXmlComplexityMeasurementsGroup(container);

    setControl(container);
  }

  public void createXmlComplexityMeasurementsGroup(Composite parent)
  {
  	Group container = new Group(parent, SWT.NONE);
  	container.setText(getMessage("XML_COMPLEXITY_SETTINGS_LABEL"));
  	GridLayout layout =  new GridLayout();
  	layout.numColumns = 2;
  	layout.marginRight = 7;
  	container.setLayout(layout);
  	// Spanning both columns puts the settings group on its own row below the name label and field.
  	container.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

  	// Each limit follows one pattern: a label fills the first column, then its NumberAttribute
  	// fills the second, so each pair lines up on a row.
  	Label label;

    label = new Label(container, SWT.NONE);
    label.setText(getMessage("XML_COMPLEXITY_MAX_NUM_NODES"));
    NumberAttribute maxNumNodes = new NumberAttribute("maxNumNodes", container);
    maxNumNodes.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addAttribute(maxNumNodes);

    label = new Label(container, SWT.NONE);
    label.setText(getMessage("XML_COMPLEXITY_MAX_DEPTH_DESCENDANT_NODES"));
    NumberAttribute maxDepthDescendantNodes = new NumberAttribute("maxDepthDescendantNodes", container);
    maxDepthDescendantNodes.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addAttribute(maxDepthDescendantNodes);
 
    label = new Label(container, SWT.NONE);
    label.setText(getMessage("XML_COMPLEXITY_MAX_NUM_CHILDREN"));
    NumberAttribute maxNumChildren = new NumberAttribute("maxNumChildren", container);
    maxNumChildren.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addAttribute(maxNumChildren);
    
    label = new Label(container, SWT.NONE);
    label.setText(getMessage("XML_COMPLEXITY_MAX_NUM_ATTRIBUTES"));
    NumberAttribute maxNumAttributes = new NumberAttribute("maxNumAttributes", container);
    maxNumAttributes.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addAttribute(maxNumAttributes);   
  }

  @Override
  public String getHelpID()
  {
  	return "com.fenlefen.rcp.policystudio.filter.help.xml_complexity_page";
  }
  
  class MessageSizeAttribute extends NumberAttribute {
    public MessageSizeAttribute(String name, Composite parent)
    {
      super(name, parent);
    }
    
    @Override
    public boolean initialize(Value value)
    {
      String text = value.getData();
      // A stored -1 is shown as an empty field; for example, a value of -1 displays blank, while
      // 500 displays as 500.
      if ("-1".equals(text)) {
        text = "";
      }
      setText(text);
      return true;
    }
    
    @Override
    public Value getCurrentValue() 
    {
      String value = getText();
      // A null or empty field is saved as -1, so clearing the field and saving stores -1 again;
      // any other text is saved unchanged.
      if (value == null || value.length() <= 0) {
        value = "-1";
      }
      return new Value(value);
    }
  }
  
  MessageSizeAttribute least = null;
  MessageSizeAttribute most = null;
}
