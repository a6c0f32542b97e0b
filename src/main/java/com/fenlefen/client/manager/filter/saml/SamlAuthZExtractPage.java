/*
 * Builds and checks the property page of the authorization extraction filter: a name panel, a
 * SamlExtractAttribute, and an optional group with subject matching and a resource field. The
 * subject radio group stores 1 to match the authentication subject, 2 to match a typed value, or 0
 * for neither; each button's listener calls subjectMatchChanged, which enables the subject text
 * only for 2 and clears it otherwise. performFinish reads fields that only getSubjectPanel
 * assigns, so createControl must run before the page is finished.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SamlAuthZExtractPage extends FenlefenPage implements SamlConstants {

   /**
    * Set in getSubjectPanel and null until then, which enableSubjectField guards against.
    */
   TextAttribute subjectField = null;
   /**
    * The radio button for option 2, kept so performFinish can tell whether a subject value is
    * required.
    */
   Button matchValue = null;
   
   public SamlAuthZExtractPage() {
      super("samlAuthZExtract");
      setTitle(___2("SAML_AUTHZ_EXTRACT_TITLE"));
      setDescription(___2("SAML_AUTHZ_EXTRACT_DESCRIPTION"));
      setPageComplete(true);

   }
   
   /**
    * Example: with option 2 chosen and a null or empty subject, an error box is shown and false
    * keeps the page open; with option 1 or 0 the text is not checked at all.
    */
   public boolean performFinish() {
      if (matchValue.getSelection()) {
         String subject = subjectField.getText();
         if (subject == null || subject.length() <= 0) {
            MsgBox.showError(___2("SAML_MISSING_SUBJECT"), ___2("SAML_AUTHZ_ERROR_TITLE"));
            return false;
         }
      }
      return true;
   }

   public boolean initialize(Entity entity) {
      super.initialize(entity);
      return true;
   }

   public void createControl(Composite parent) {
      Composite container = new Composite(parent, SWT.NULL);
      container.setLayout(new GridLayout());

      createNamePanel(container);

      SamlExtractAttribute saml = 
         new SamlExtractAttribute("SamlAuthZExtractFilter", getManager(), container);
      saml.setLayoutData(SWTUtil.getFillSpanGrid(1));
      addAttribute(saml);

      createOptionalPanel(container);

      this.setControl(container);
   }

   private void createOptionalPanel(Composite parent) {
      Group container = new Group(parent, SWT.NULL);
      container.setText(___2("OPTIONAL_SETTINGS_BORDER"));
      GridLayout layout = new GridLayout();
      layout.marginWidth = 10;
      layout.marginHeight = 10;
      container.setLayout(layout);
      container.setLayoutData(SWTUtil.getFillSpanGrid(1));
      // The subject panel is created first so it sits above the resource panel in the group's
      // one-column grid.
      getSubjectPanel(container).setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
      getResourcePanel(container).setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
   }

   public Composite getResourcePanel(Composite parent) {
      Composite container = new Composite(parent, SWT.NULL);
      GridLayout layout = new GridLayout();
      // Two columns put the label and the resource text side by side.
      layout.numColumns = 2;
      container.setLayout(layout);
      
      Label label = new Label(container, SWT.NULL);
      label.setText(___2("RESOURCE_LABEL"));

      TextAttribute resource = new TextAttribute("resource", container);
      resource.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
      addAttribute(resource);
      return container;
   }
   
   public Composite getSubjectPanel(Composite parent) {
      Group container = new Group(parent, SWT.NULL);
      container.setText(___2("SUBJECT_MATCH_BORDER"));
      container.setLayout(new GridLayout());

      RadioGroupAttribute subjectMatch = new RadioGroupAttribute("subjectMatchType", container, 2);
      subjectMatch.setFireSelectionEvent(true);
      
      Button matchAuthn = subjectMatch.addButton(___2("MATCH_SUBJECT_AUTHN_FIELD_LABEL"), "1");
      matchAuthn.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            subjectMatchChanged(1);
         }
      });
      matchAuthn.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

      matchValue = subjectMatch.addButton(___2("MATCH_FOLLOWING_VALUE_LABEL"), "2");
      matchValue.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            subjectMatchChanged(2);
         }
      });

      GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
      gridData.horizontalSpan = 1;
      matchValue.setLayoutData(gridData);
         
      // Parenting the field on the radio group's own composite, created right after matchValue and
      // before matchNone, places it in the grid cell after that button, so the text sits beside
      // its option.
      subjectField = new TextAttribute("subjectMatch", (Composite)subjectMatch.getControl());
      subjectField.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
      addAttribute(subjectField);

      Button matchNone = subjectMatch.addButton(___2("MATCH_NEITHER_LABEL"), "0");
      matchNone.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
            subjectMatchChanged(0);
         }
      });
      matchNone.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

      addAttribute(subjectMatch);
      // Setting the selection in code does not fire a SelectionEvent in SWT, so
      // subjectMatchChanged is not called here and the subject field keeps its current enabled
      // state.
      matchAuthn.setSelection(true);

      return container;
   }

   // Only the "match following value" option (2) takes a subject value
   private void subjectMatchChanged(int selection) {
      // Options 0 and 1 share the disable path; values outside 0 to 2 fall to the empty default
      // and change nothing.
      switch (selection) {
         case 0:
            enableSubjectField(false);
            break;
         case 1:
            enableSubjectField(false);
            break;
         case 2:
            enableSubjectField(true);
            break;
         default:
      };
   }

   private void enableSubjectField(boolean enable) {
      // Guards against a selection event arriving before getSubjectPanel has created the field.
      if (subjectField == null) return;
      subjectField.getControl().setEnabled(enable);
      // Clearing on disable means switching away from option 2 discards the typed subject, so no
      // stale value stays in the field.
      if (!enable)
         subjectField.setText("");
   }
  
   public String getHelpID(){
      return "com.fenlefen.rcp.policystudio.filter.help.saml_authz_page_help";
   }
}
