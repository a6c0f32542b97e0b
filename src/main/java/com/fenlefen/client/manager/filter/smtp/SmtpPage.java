/*
 * Property page for the SMTP filter that picks an SMTP server entity and sets to, from, subject,
 * where the message body goes and an attachment name. createControl builds three panels whose
 * attributes are registered with the page. initialize then loads the entity, defaults the body
 * location to BODY_IN_TEXT when unset, and enables the attachment-name field only for the two
 * attachment options. The radio buttons' listeners keep that field's enabled state in step as the
 * user changes the choice.
 */
package com.fenlefen.client.manager.filter.smtp;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Value;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SmtpPage extends FenlefenPage {

  public SmtpPage(){
    super("staticPage");
    setTitle(___2("SMTP_PAGE_TITLE"));
    setDescription(___2("SMTP_PAGE_DESCRIPTION"));
    // Starts incomplete; createControl marks it complete once its controls exist.
    setPageComplete(false);
  }
  
  /**
   * Returns true unconditionally; the page does no work of its own on finish.
   */
  public boolean performFinish(){
    return true;
  }
  
  /**
   * Relies on createControl having run, because it casts the bodyLocation and attachmentName
   * attributes registered there. It stops and returns false if super.initialize fails.
   */
  public boolean initialize(Entity entity) {
	
	if(!super.initialize(entity))
		return false;
	
	Value value = ((RadioGroupAttribute)getAttribute("bodyLocation")).getCurrentValue();
	if (value == null) {
		value = new Value("BODY_IN_TEXT");
		((RadioGroupAttribute)getAttribute("bodyLocation")).initialize(value);
	}

	// For example, a stored value of BODY_IN_ATTACHMENT enables the field and, if the field is
	// empty, fills it with ${id}.bin, while BODY_IN_TEXT disables it.
	boolean enabled = value.getData().equals("BODY_IN_ATTACHMENT") || value.getData().equals("BODY_IN_TEXT_AND_ATTACHMENT");
	toggleAttachmentField(enabled);

	return true;
  }

  public void createControl (Composite parent){
    Composite container = new Composite(parent, SWT.NONE);
    container.setLayout(new GridLayout()); 
    createNamePanel(container);
    createSMTPPanel(container);
    createMessagePanel(container);

    setPageComplete(true);
    setControl(container);
  }
  
  public void createSMTPPanel(Composite parent){
    Group container = new Group(parent, SWT.NONE);
    container.setText(___2("SMTP_SERVER_SETTINGS_BORDER"));
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    container.setLayout(layout); 
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1)); 
    Label label = new Label(container, SWT.NONE);
    label.setText(___2("SMTP_SERVER_SETTINGS_LABEL"));        
	// The picker searches SMTPServerGroup entries and lets only SMTPServer entities be selected.
	// These are the same types SMTPServerAttribute uses for its group and children.
	Set<String> searches = new HashSet<String>(Arrays.asList(new String[]{"SMTPServerGroup"}));
	Set<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[]{"SMTPServer"}));
    ESPKReferenceSummaryAttribute attr = ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, "smtpServer", searches, getManager(), ___2("SMTP_SERVER_DESC"));
    attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    addAttribute(attr);    
  }
    
  public void createMessagePanel(Composite parent){
    final Group container = new Group(parent, SWT.NONE);
    container.setLayoutData(getFillGridData()); 
    container.setText(___2("SMTP_MSG_SETTINGS_BORDER"));
    GridLayout layout = new GridLayout();
    container.setLayout(layout); 
    // The column count is set after setLayout, but on the same GridLayout object, so the
    // two-column label/field rows still apply.
    layout.numColumns = 2;  
    createLabel(container, "SMTP_TO_LABEL");
    createTextAttribute(container, "to", "SMTP_TO_DESC");
    createLabel(container, "SMTP_FROM_LABEL");
    createTextAttribute(container, "from", "SMTP_FROM_DESC");
    createLabel(container, "SMTP_SUBECT_LABEL");
    createTextAttribute(container, "subject", "SMTP_SUBJECT_DESC");
    RadioGroupAttribute bodyLocation = new RadioGroupAttribute("bodyLocation", container);
            
    // The second argument of each button is the value stored for bodyLocation and tested in
    // initialize.
    Button bodyInText = bodyLocation.addButton(___2("SMTP_BODY_IN_TEXT_LABEL"),"BODY_IN_TEXT");
    bodyInText.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    Button bodyInAttachment = bodyLocation.addButton(___2("SMTP_ATTACH_LABEL"), "BODY_IN_ATTACHMENT");
    bodyInAttachment.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    Button bodyInTextAndAttach = bodyLocation.addButton(___2("SMTP_ATTACH_AND_TEXT_LABEL"), "BODY_IN_TEXT_AND_ATTACHMENT");
    bodyInTextAndAttach.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

    bodyLocation.setDisplayName(___2("SMTP_BODY_LOCATION_LABEL"));
    addAttribute(bodyLocation);
    
    createLabel(container, "SMTP_ATTACHMENT_NAME_LABEL");
    createTextAttribute(container, "attachmentName", "SMTP_ATTACHMENT_NAME",false);    
      
    // Text-only disables the attachment name; both attachment choices enable it.
    bodyInText.addSelectionListener(new SelectionAdapter() {          public void widgetSelected(SelectionEvent e) {
        toggleAttachmentField(false);        
      }
    });        
    bodyInAttachment.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        toggleAttachmentField(true);        
      }
    });
    bodyInTextAndAttach.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        toggleAttachmentField(true);        
      }
    });
    
  }
  
  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.smtp_router_help";
  }
  
  /**
   * Enabling never overwrites a name the user typed; it only fills the ${id}.bin default when the
   * text is null or empty. Disabling leaves the text as it is.
   */
  private void toggleAttachmentField(boolean enabled) {
    final TextAttribute attachmentName = (TextAttribute)getAttribute("attachmentName");
    attachmentName.setEnabled(enabled);
	if (enabled && (attachmentName.getText() == null || attachmentName.getText().equals("")))
		attachmentName.setText("${id}.bin");
  }
}
