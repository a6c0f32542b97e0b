/*
 * Builds the email part of an alert notification, where the user picks one of three radio options:
 * the default message, a message typed inline, or a message template file. The inline and file
 * options each come with a MIME content type chosen from the store's MimeType entities. The
 * constructor lays out the widgets, fills both combos through initMimeTypesCombo, and restores the
 * selected option from the existing notification entity. performFinish checks the selected option.
 * getCommand turns the choice into a delete, add or update command on the notification entity.
 * enableInline and enableFromFile keep only the selected option's widgets enabled.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EntityStoreCommand;
import com.fenlefen.client.manager.commands.UpdateEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.contentfiltering.MimeSettingsDialog;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Displays the email alert message
 */
class EmailMessagePanel extends AlertMessagePanel {
   
   /**
    * Widgets of the inline option. The combo's item text doubles as the setData key that maps back
    * to a MimeType entity.
    */
   private Combo comboInline;
   private Button buttonMimeInline;
   private Text txtInline;
   /**
    * Widgets of the template file option, with the same combo text to entity mapping as the inline
    * combo.
    */
   private Combo comboFromFile;
   private Button buttonMimeFromFile;
   private Text txtFromFile;
   private Button buttonBrowse;
   /**
    * All three radios share the msgButtons parent, so SWT keeps at most one of them selected, and
    * that one decides what getCommand writes.
    */
   private Button radioDefault;
   private Button radioInline;
   private Button radioFromFile;
   /**
    * Labels are kept as fields so that enableInline and enableFromFile can grey them out together
    * with their controls.
    */
   private Label labelInlineContentType;
   private Label labelInlineMessage;
   private Label labelFromFileContentType;
   private Label labelFromFilePath;
 
   public EmailMessagePanel(FenlefenPage parentPage, Composite parent, String title, Entity alertSystem, Entity notification) 
      throws EntityStoreException {

      // The notification passed here may be null for an alert system that has no notification yet.
      // In that case the default option is chosen below, and getCommand creates the entity.
      super(parentPage, parent, title, alertSystem, notification);

      // Captured as final so the MIME settings button listeners below can open their dialog with
      // it.
      final com.fenlefen.client.manager.Manager manager = parentPage.getManager();

      GridData gd = new GridData();
      gd.horizontalAlignment = GridData.FILL;
      gd.verticalAlignment = GridData.FILL;
      gd.grabExcessHorizontalSpace = true;
      gd.grabExcessVerticalSpace = true;
      this.setLayoutData(gd);

      this.setLayout(new GridLayout(1, false));

      Composite msgButtons = new Composite(this, SWT.NONE);

      gd = new GridData();
      gd.horizontalAlignment = GridData.FILL;
      gd.verticalAlignment = GridData.FILL;
      gd.grabExcessHorizontalSpace = true;
      gd.grabExcessVerticalSpace = true;

      msgButtons.setLayoutData(gd);
      // Three columns: each radio spans all three, and under it an indented sub-panel also spans
      // all three.
      msgButtons.setLayout(new GridLayout(3, false));

      /* This default message radio button */

      radioDefault = new Button(msgButtons, SWT.RADIO);

      GridData gdRadio = new GridData();
      gdRadio.horizontalAlignment = GridData.FILL;
      gdRadio.verticalAlignment = GridData.FILL;
      gdRadio.grabExcessHorizontalSpace = true;
      // This GridData is reused for the inline and file radios below, so every radio takes a full
      // row.
      gdRadio.horizontalSpan = 3;

      radioDefault.setLayoutData(gdRadio);

      radioDefault.setText(parentPage.translate("ALERT_MSG_DEFAULT_MESSAGE"));

      /* This message radio button */

      radioInline = new Button(msgButtons, SWT.RADIO);
      radioInline.setLayoutData(gdRadio);
      radioInline.setText(parentPage.translate("ALERT_MSG_SPECIFIC_MESSAGE"));

      /* The panel for inline message */
      Composite msgInline = new Composite(msgButtons, SWT.NONE);

      GridData gdMsg = new GridData();
      gdMsg.horizontalAlignment = GridData.FILL;
      gdMsg.verticalAlignment = GridData.FILL;
      gdMsg.grabExcessHorizontalSpace = true;
      gdMsg.grabExcessVerticalSpace = true;
      gdMsg.horizontalSpan = 3;

      msgInline.setLayoutData(gdMsg);

      GridLayout msgLayout = new GridLayout(3, false);
      // The left margin indents both sub-panels under their radio. The same layout object is also
      // set on the file sub-panel.
      msgLayout.marginLeft = 10;

      msgInline.setLayout(msgLayout);

      /* inline content type combo row */
      labelInlineContentType = new Label(msgInline, SWT.NONE);
      labelInlineContentType.setText(parentPage.translate("ALERT_MSG_EMAIL_LABEL_CTYPE"));

      // Read-only, so getText always returns a listed item or an empty string, never free text.
      comboInline = new Combo(msgInline, SWT.READ_ONLY);

      GridData gdMidControl = new GridData();
      gdMidControl.horizontalAlignment = GridData.FILL;
      gdMidControl.grabExcessHorizontalSpace = true;

      comboInline.setLayoutData(gdMidControl);

      // Loads the items and also registers a store listener that keeps this combo in step with
      // later MimeType changes.
      initMimeTypesCombo(manager, comboInline);

      buttonMimeInline = new Button(msgInline, SWT.NONE);
      buttonMimeInline.setText(parentPage.translate("ALERT_MSG_EMAIL_BUTTON_MIMETYPES"));

      buttonMimeInline.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {

            // Opens the MIME type editor. Any edits reach the combos through the
            // MimeTypeChangeListener registered in initMimeTypesCombo, not through this handler.
            MimeSettingsDialog dlg = new MimeSettingsDialog(manager.getShell(), manager);
            dlg.open();
         }
      });

      /* inline message row */
      labelInlineMessage = new Label(msgInline, SWT.NONE);

      gd = new GridData();
      gd.verticalAlignment = GridData.BEGINNING;
      labelInlineMessage.setLayoutData(gd);

      labelInlineMessage.setText(parentPage.translate("ALERT_MSG_EMAIL_MESSAGE"));

      // Multi-line text for the message body, holding the custom message that getCommand writes.
      txtInline = new Text(msgInline, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);

      gd = new GridData();
      gd.horizontalAlignment = GridData.FILL;
      gd.verticalAlignment = GridData.FILL;
      gd.grabExcessHorizontalSpace = true;
      gd.grabExcessVerticalSpace = true;
      // A span of 2 lets the message area fill the combo and button columns to the right of its
      // label.
      gd.horizontalSpan = 2;

      txtInline.setLayoutData(gd);
      txtInline.setEnabled(true);

      /* This from file radio button */

      radioFromFile = new Button(msgButtons, SWT.RADIO);
      radioFromFile.setLayoutData(gdRadio);
      radioFromFile.setText(parentPage.translate("ALERT_MSG_FROM_FILE"));

      /* The panel for inline file message */

      Composite msgFile = new Composite(msgButtons, SWT.NONE);

      GridData gdMsgFile = new GridData();
      gdMsgFile.horizontalAlignment = GridData.FILL;
      gdMsgFile.verticalAlignment = GridData.FILL;
      gdMsgFile.grabExcessHorizontalSpace = true;
      // Unlike the inline panel, this one does not take extra height, so the multi-line message
      // area gets the spare vertical space.
      gdMsgFile.grabExcessVerticalSpace = false;
      gdMsgFile.horizontalSpan = 3;

      msgFile.setLayoutData(gdMsgFile);
      msgFile.setLayout(msgLayout);

      /* file content type row */
      labelFromFileContentType = new Label(msgFile, SWT.NONE);
      labelFromFileContentType.setText(parentPage.translate("ALERT_MSG_EMAIL_LABEL_CTYPE"));

      comboFromFile = new Combo(msgFile, SWT.READ_ONLY);
      comboFromFile.setLayoutData(gdMidControl);

      initMimeTypesCombo(manager, comboFromFile);

      buttonMimeFromFile = new Button(msgFile, SWT.NONE);
      buttonMimeFromFile.setText(parentPage.translate("ALERT_MSG_EMAIL_BUTTON_MIMETYPES"));

      buttonMimeFromFile.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {

            MimeSettingsDialog dlg = new MimeSettingsDialog(manager.getShell(), manager);
            dlg.open();
         }
      });

      /* file message row */
      labelFromFilePath = new Label(msgFile, SWT.NONE);
      labelFromFilePath.setText(parentPage.translate("ALERT_MSG_EMAIL_LABEL_FILE"));

      txtFromFile = new Text(msgFile, SWT.BORDER);
      txtFromFile.setLayoutData(gdMidControl);
      txtFromFile.setEnabled(true);

      buttonBrowse = new Button(msgFile, SWT.NONE);
      buttonBrowse.setText(parentPage.translate("ALERT_MSG_EMAIL_BUTTON_BROWSE"));

      buttonBrowse.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {

            FileDialog dialog = new FileDialog(EmailMessagePanel.this.getShell(), SWT.OPEN);

            String fileName = dialog.open();
            // The dialog returns null when cancelled, which leaves any previous path in place.
            if (fileName != null) {

               txtFromFile.setText(fileName);
            }
         }
      });

      /* Event handling */

      radioDefault.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {

            // SWT fires this on both the radio that loses selection and the one that gains it, so
            // the check acts only for the newly selected radio.
            if (radioDefault.getSelection()) {

               enableInline(false);
               enableFromFile(false);
            }
         }
      });

      radioInline.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {

            if (radioInline.getSelection()) {

               enableInline(true);
               enableFromFile(false);
            }
         }
      });

      radioFromFile.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {

            if (radioFromFile.getSelection()) {

               enableInline(false);
               enableFromFile(true);
            }
         }
      });

      /* Enabling elements */

      if (notification != null && !StringUtils.isEmpty(notification.getStringValue("customMessage"))) {

         // A stored custom message takes priority over a template file, so a notification with
         // both set opens on the inline option. With neither set, or with no notification, the
         // default option is chosen.
         txtInline.setText(notification.getStringValue("customMessage"));
         // getMimeTypeIndex returns -1 when there is no stored type, or when its name is not among
         // the items. SWT ignores an out-of-range select, so the combo then stays empty and
         // performFinish will ask for a type.
         comboInline.select(getMimeTypeIndex(comboInline));

         radioInline.setSelection(true);
         enableInline(true);
         enableFromFile(false);

      } else if (notification != null && !StringUtils.isEmpty(notification.getStringValue("messageTemplateFile"))) {

         // The file path and type are restored only when there is no custom message.
         txtFromFile.setText(notification.getStringValue("messageTemplateFile"));
         comboFromFile.select(getMimeTypeIndex(comboFromFile));

         radioFromFile.setSelection(true);
         enableInline(false);
         enableFromFile(true);

      } else {

         // Both sub-panels are disabled, so only the radios stay active.
         radioDefault.setSelection(true);
         enableInline(false);
         enableFromFile(false);
      }

   }

   /**
    * Resolves the notification's mimeType reference to its entity and finds that entity's mimeType
    * string among the combo items. It returns -1 for a null reference, for a store failure, or
    * when the name is absent. It assumes notification is non-null; the constructor calls it only
    * in branches that checked this.
    */
   private int getMimeTypeIndex(Combo combo) {

      try {
         ESPK mimePk = notification.getReferenceValue("mimeType");
         if (mimePk.equals(EntityStore.ES_NULL_PK))
            return -1;

         Entity mimeType = parentPage.getManager().getEntityStore().getEntity(mimePk);
         return combo.indexOf(mimeType.getStringValue("mimeType"));
      } catch (EntityStoreException e) {

         return -1;
      }
   }

   /**
    * Toggles every widget of the file option together. The radios themselves are handled by
    * enableEditing.
    */
   private void enableFromFile(boolean enabled) {

      labelFromFileContentType.setEnabled(enabled);
      comboFromFile.setEnabled(enabled);
      buttonMimeFromFile.setEnabled(enabled);

      labelFromFilePath.setEnabled(enabled);
      txtFromFile.setEnabled(enabled);
      buttonBrowse.setEnabled(enabled);
   }

   private void enableInline(boolean enabled) {

      labelInlineContentType.setEnabled(enabled);
      comboInline.setEnabled(enabled);
      buttonMimeInline.setEnabled(enabled);

      labelInlineMessage.setEnabled(enabled);
      txtInline.setEnabled(enabled);
   }

   /**
    * Fills a combo with the MimeType children of the first MimeTypeGroup under the root, sorted by
    * their mimeType string, and attaches each entity as data keyed by that string. It then
    * registers a MimeTypeChangeListener on the group. It runs once per combo, so two listeners are
    * registered on the same group. If no group exists, the error is traced and the combo stays
    * empty.
    */
   public void initMimeTypesCombo(Manager manager, Combo combo) throws EntityStoreException, UnknownTypeException {

      EntityStore es = manager.getEntityStore();

      /* Find the MimeTypeGroup entities */
      Collection<ESPK> mimeTypeGroupKeys = manager.getRootChildren("MimeTypeGroup");

      if (!mimeTypeGroupKeys.isEmpty()) {

         // bind to the children of the first MimeTypeGroup
         final ESPK mimeTypeGroup = mimeTypeGroupKeys.iterator().next();

         // Only the first group returned is used, so types in any other group never appear.
         Collection<ESPK> mimeTypeKeys = es.listChildren(mimeTypeGroup, es.getTypeForName("MimeType"));

         List<Entity> mimeTypes = new ArrayList<Entity>(mimeTypeKeys.size());
         for (ESPK each : mimeTypeKeys) {

            mimeTypes.add(es.getEntity(each));
         }

         // The sort is by mimeType string, so for example text/plain comes before text/xml. Later
         // additions from the change listener are appended out of this order.
         Collections.sort(mimeTypes, new Comparator<Entity>() {
            public int compare(Entity o1, Entity o2) {
               return o1.getStringValue("mimeType").compareTo(o2.getStringValue("mimeType"));
            }
         });

         for (Entity each : mimeTypes) {

            String mimeType = each.getStringValue("mimeType");
            combo.add(mimeType);
            // Data is keyed by the display string, so if two entities share a mimeType string, the
            // later one in sort order replaces the earlier as the data for that key.
            combo.setData(mimeType, each);
         }

         manager.getEntityStore().registerChangeListener(mimeTypeGroup, new MimeTypeChangeListener(manager, combo));

      } // if

      else {
         Trace.error("Unable to load the MimeTypeGroup");
      }

   }

   @Override
   public EntityStoreCommand getCommand(KeyHolder kh, boolean enabled) throws EntityStoreException {

      // When the panel is disabled and there is no stored notification, nothing is added, so an
      // empty compound command is returned.
      FenlefenCompoundCommand result = new FenlefenCompoundCommand();

      // Decided once at the start, because the enabled branch below may assign notification.
      boolean newNotification = (notification == null);

      if (!enabled) {

         // ensure to delete any pre-existing notification
         if (!newNotification) {

            // Turning the alert off for an existing notification removes that entity.
            result.add(new DeleteEntityCommand(notification.getPK()));
         }

      } else {

         if (newNotification) {
            // A new EmailAlertNotification is created with a portable reference to its alert
            // system. Because the field is assigned here, later calls on this panel treat the
            // notification as already existing and produce update or delete commands.
            notification = new Entity(parentPage.getManager().getEntityStore().getTypeForName("EmailAlertNotification"));
            ESPK ppk = PortableESPK.toPortableKey(parentPage.getManager().getEntityStore(), alertSystem.getPK());
            notification.setReferenceField("alertSystem", ppk);
         }

         // Each option clears the other's field to an empty string. That keeps the constructor's
         // restore order working, since customMessage is checked first, then messageTemplateFile.
         String customMessage = (enabled && radioInline.getSelection()) ? txtInline.getText() : "";
         notification.setStringField("customMessage", customMessage);

         String templateFilepath = (enabled && radioFromFile.getSelection()) ? txtFromFile.getText() : "";
         notification.setStringField("messageTemplateFile", templateFilepath);

         ESPK mimeTypePk = null;

         if (radioInline.getSelection()) {

            // The combo's text is the setData key written in initMimeTypesCombo, so this finds the
            // MimeType entity shown in the combo.
            mimeTypePk = ((Entity) comboInline.getData(comboInline.getText())).getPK();

         } else if (radioFromFile.getSelection()) {

            mimeTypePk = ((Entity) comboFromFile.getData(comboFromFile.getText())).getPK();

         } else {

            // With the default message, the notification points to no MIME type.
            mimeTypePk = EntityStore.ES_NULL_PK;
         }

         // A real key is converted to a portable key before it is stored, while ES_NULL_PK is
         // stored as it is.
         notification.setReferenceField("mimeType", mimeTypePk.equals(EntityStore.ES_NULL_PK) ? EntityStore.ES_NULL_PK
               : PortableESPK.toPortableKey(parentPage.getManager().getEntityStore(), mimeTypePk));

         // A new entity is added under the caller's key holder; an existing one is updated in
         // place.
         result.add(newNotification ? new AddEntityCommand(kh, notification)
               : new UpdateEntityCommand(notification));
      }

      return result;
   }

   @Override
   public boolean performFinish() {

      boolean result;

      // Only an enabled and selected radio is checked. The combo is checked before the message, so
      // a missing type is reported first and gets focus.
      if (radioInline.isEnabled() && radioInline.getSelection()) {

         // A selection index of -1 means no MIME type has been chosen; the read-only combo gives
         // no other way to leave it empty.
         if (-1 == comboInline.getSelectionIndex()) {

            MsgBox.showError(parentPage.translateWithArg("ALERT_ERROR_ENTER_MESSAGE_CONTENT_TYPE", title));

            comboInline.setFocus();
            result = false;

         } else if (StringUtils.isBlank(txtInline.getText())) {

            MsgBox.showError(parentPage.translateWithArg("ALERT_ERROR_ENTER_MESSAGE_FOR_ALERT", title));

            txtInline.setFocus();
            result = false;

         } else {

            result = true;
         }

      } else if (radioFromFile.isEnabled() && radioFromFile.getSelection()) {

         if (-1 == comboFromFile.getSelectionIndex()) {

            MsgBox.showError(parentPage.translateWithArg("ALERT_ERROR_ENTER_MESSAGE_CONTENT_TYPE", title));

            comboFromFile.setFocus();
            result = false;

         } else if (StringUtils.isBlank(txtFromFile.getText())) {

            MsgBox.showError(parentPage.translateWithArg("ALERT_ERROR_ENTER_TEMPLATE_FILE_SELECTOR", title));

            txtFromFile.setFocus();
            result = false;

         } else {

            result = true;
         }

      }

      else if (radioDefault.isEnabled() && radioDefault.getSelection()) {

         // The default option has no text of its own here, so it checks the page's alertMessage
         // attribute instead, and a blank value fails.
         final String msg = parentPage.getAttribute("alertMessage").getText();
         if (StringUtils.isBlank(msg)) {

            MsgBox.showError(parentPage.translateWithArg("ALERT_ERROR_ENTER_DEFAULT_MESSAGE", title));
            result = false;

         } else {

            result = true;
         }

      } else {

         // No radio is both enabled and selected, for example while editing is off, so there is
         // nothing to check.
         result = true;
      }

      return result;
   }

   @Override
   public void enableEditing(boolean enabled) {

      // The radios follow the editing flag.
      super.enableEditing(enabled);

      radioDefault.setEnabled(enabled);

      radioInline.setEnabled(enabled);
      // Each sub-panel's widgets follow whether its radio is selected, so the selected option's
      // fields are re-enabled even when enabled is false.
      enableInline(radioInline.getSelection());

      radioFromFile.setEnabled(enabled);
      enableFromFile(radioFromFile.getSelection());
   }

} // class
