/*
 * Shows the chosen XPath as text in a three-column panel of label, text and a "..." button. The
 * button opens an XPathChooserDialog. The attribute's value is the primary key of the shown
 * entity, or ES_NULL_PK when nothing is shown. After the dialog closes, the text takes the
 * dialog's choice on OK. On any other result, the current entity is re-read from the store, and it
 * is cleared if it can no longer be loaded.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class XPathChooseAttribute extends ScreenAttributeBase implements SelectionListener {
  private Manager manager;
  private Composite panel;
  private XPathAsText txtField;
  private Label label;
  private Button button;
  
  private String groupName;
  
  public XPathChooseAttribute(String attributeName, 
                              Composite parent, 
                              Manager manager, 
                              String groupName, 
                              String labelText){
    super(attributeName);
    this.manager = manager;
    this.groupName = groupName;
    
    createPanel(parent, labelText);
  }
  
  public XPathChooseAttribute(String attributeName, 
                              Composite parent, 
                              Manager manager, 
                              String groupName){
    // Uses an empty label text.
    this(attributeName, parent, manager, groupName, "");
  }
  
  private void createPanel(Composite parent, String labelText){
    panel = new Composite(parent, SWT.NONE);
    GridLayout l = new GridLayout();
    l.marginHeight = 0;
    l.marginWidth  = 0;
    l.marginRight  = 0;
    l.marginLeft   = 0;
    l.marginBottom = 0;
    l.marginTop    = 0;
    l.numColumns   = 3;
    l.horizontalSpacing = 12;

    panel.setLayout(l);
    GridData gd = new GridData();
    gd.horizontalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    gd.horizontalIndent  = 0;
    gd.verticalIndent    = 0;
    gd.verticalAlignment = GridData.BEGINNING;
    panel.setLayoutData(gd);    
    label = new Label(panel, SWT.NONE);
    // setDisplayName is overridden to write into label, so the label must be created before this
    // call.
    setDisplayName(labelText);
    
    txtField = new XPathAsText(manager, panel, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
    gd              = new GridData();
    // Gives the wrapping, scrolling text field a fixed height hint of 30.
    gd.heightHint   = 30;
    gd.horizontalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    txtField.getControl().setLayoutData(gd);

    button = new Button(panel, SWT.NONE);
    button.setText("...");
    
    // This attribute is the button's listener, so clicking it runs widgetSelected.
    button.addSelectionListener(this);
    addEnvironmentalizationSupport(txtField.getControl());
  }

  public void widgetDefaultSelected(SelectionEvent event){  
  }
  
  /**
   * create() must come before setDefaultSelected, because the dialog's tree is only built while
   * its area is created. On OK, the text takes the dialog's selection and listeners are notified.
   * On cancel, the held entity is reloaded by key so that edits made in the dialog show, and
   * listeners are notified again. A load failure is taken to mean the XPath was removed, so the
   * text is cleared.
   */
  public void widgetSelected(SelectionEvent event){
    XPathChooserDialog d = new XPathChooserDialog(this);
    d.setTitle(label.getText());
    d.create();
    d.setDefaultSelected(txtField.getXPath());
    int result = d.open();
    if(result == IDialogConstants.OK_ID){
      txtField.setXPath(d.getSelectedXPath());
      notifyChangeListeners();
    }else{
      try{
        Entity xpath = txtField.getXPath();
        if(xpath != null){
          txtField.setXPath(manager.getSelectedEntityStore().getEntity(xpath.getPK()));
          notifyChangeListeners();
        }
      }catch(EntityStoreException e){
        Trace.debug("xpath was removed for the attribute " + getName(), e);
        txtField.setXPath(null);
      }
    }
  }


  public Manager getManager() {
    return manager;
  }

  public String getGroupName() {
    return groupName;
  }
  
  /**
   * Returns null, after tracing an error, when the group name is not a type in the selected store.
   */
  public EntityType getGroupType(){
    try{
      return getManager().getSelectedEntityStore().getTypeForName(groupName);
    }catch(EntityStoreException e){
      Trace.error("XPath group type " + groupName + " not found", e);
      return null;
    }
  }
  
  public Value getCurrentValue(){
    // No entity shown gives ES_NULL_PK, so the value is never a null reference.
    return new Value(txtField.getXPath() != null ? txtField.getXPath().getPK() : EntityStore.ES_NULL_PK);
  }
  
  /**
   * A null value, a missing reference or a reference whose string form is "-1" clears the text. A
   * store failure is traced as fatal and leaves the previous text in place.
   */
  public boolean initialize(Value value) {
      if (value == null) {
        txtField.setXPath(null);
        return true;
      }

      ESPK ref = value.getRef();
      
      if((ref != null) && (ref.toString().equals("-1") == false)){
        try{
          txtField.setXPath(manager.getSelectedEntityStore().getEntity(ref));
          // Fires a selection event on the text control so that listeners see the initial value.
          fireSelectionEvent(txtField.getControl());
        }catch(EntityStoreException e){
            Trace.fatal(
                "The entity store is misconfigured. Failed to set XPath " +
                        value.getRef(), e);
        }
      }else{
        txtField.setXPath(null);
      }

      return true;
    }
    
  public Control getControl(){
    return panel;
  }

  public Button getButton() {
    return button;
  }
  
  public XPathAsText getXPathAsText() {
    return txtField;
  }
  
  public boolean hasValue(){
    return txtField.hasValue();
  }

  public void setEnabled(boolean enabled)
  {
    enableChildren(panel, enabled);
  }

  /*
   * @see com.fenlefen.client.manager.attr.ScreenAttributeBase#setDisplayName(java.lang.String)
   */
  public void setDisplayName(String displayName) {
    label.setText(displayName);
    super.setDisplayName(displayName);
  }
}
