package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EntityStoreCommand;
import com.fenlefen.client.manager.commands.UpdateEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.xes.PortableESPKFactory;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Panel used to enter or select a default message.
 * They can either choose to not enter a custom message
 * for this notification, or enter one. If they choose to
 * enter one, then a text box will display for them to enter
 * a message.
 */
class DefaultMessagePanel extends AlertMessagePanel {
	/**
	 * The two radios are mutually exclusive because they share the msgButtons parent.
	 */
	private final Button radioDefault;
	private final Button radioSpecific;
	private final Text txt;

    /**
     * @param parentPage the parent page providing messages and the manager.
     * @param parent the parent Composite of this panel.
     * @param title the user friendly title of this custom message.
     * @param alertSystem the alert system that we are referencing for this
     * custom message.
     * @param notification the notification we are editing. Set to null for
     * creating new ones.
     */
	public DefaultMessagePanel(final FenlefenPage parentPage, final Composite parent, String title, final Entity alertSystem, final Entity notification) {
        super(parentPage, parent, title, alertSystem, notification);

        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        this.setLayoutData(gd);

        this.setLayout(new GridLayout(1, false));

        Composite msgButtons = new Composite(this, SWT.NONE);
        msgButtons.setLayoutData(gd);
        msgButtons.setLayout(new GridLayout(1, false));

        // Default message
        radioDefault = new Button(msgButtons, SWT.RADIO);
        radioDefault.setText(parentPage.getMessage("ALERT_MSG_DEFAULT_MESSAGE"));

        // Custom message
        radioSpecific = new Button(msgButtons, SWT.RADIO);
        radioSpecific.setText(parentPage.getMessage("ALERT_MSG_SPECIFIC_MESSAGE"));

        Composite msgInline = new Composite(msgButtons, SWT.NONE);
        GridData gdMsg = new GridData();
        gdMsg.horizontalAlignment = GridData.FILL;
        gdMsg.verticalAlignment = GridData.FILL;
        gdMsg.grabExcessHorizontalSpace = true;
        gdMsg.grabExcessVerticalSpace = true;
        // A span of 3 is wider than the single-column parent layout allows. The text box uses the
        // shared fill data gd.
        gdMsg.horizontalSpan = 3;
        msgInline.setLayoutData(gdMsg);

        GridLayout msgLayout = new GridLayout(3, false);
        msgLayout.marginLeft = 10;
        msgInline.setLayout(msgLayout);

        // Custom message editable text area
        txt = new Text(msgInline, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        txt.setLayoutData(gd);
        // Starts disabled. It is enabled below only if a custom message is already stored.
        txt.setEnabled(false);

        radioDefault.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Disable the multi-line text area
                if( radioDefault.getSelection() ) txt.setEnabled(false);
            }
        });

        radioSpecific.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Enable the multi-line text area
                if( radioSpecific.getSelection() ) txt.setEnabled(true);
            }
        });

        // If the notification has a custom message, select the specific
        // message option. Otherwise the default message is selected.
        if( notification != null && !StringUtils.isEmpty(notification.getStringValue("customMessage"))) {
            // Get the custom message
            String customMessage = notification.getStringValue("customMessage");

            // We will have a custom message for notification.
            radioSpecific.setSelection(true);
            txt.setText(customMessage);
            txt.setEnabled(true);            
        }
        else {
            // There is no custom message so default will be checked.
            radioDefault.setSelection(true);
        }
    }

    @Override
	public EntityStoreCommand getCommand( final KeyHolder root, boolean enabled ) throws EntityStoreException {
        final FenlefenCompoundCommand result = new FenlefenCompoundCommand();
        boolean newNotification = (notification == null);

        // Turning the alert off deletes the existing notification. For a new one, nothing is
        // created and the command stays empty.
        if( !enabled ) {
            // Ensure that the notification entity is removed
            if( !newNotification )
                result.add(new DeleteEntityCommand(notification.getPK()));

        } else {
            if( newNotification ) {
                // Create the new notification referencing the alert system
                notification = new Entity(parentPage.getManager().getEntityStore().getTypeForName("AlertNotification"));
                // The alert system key is stored in portable form, so the reference does not
                // depend on this store's internal key.
                ESPK ppk = PortableESPKFactory.newInstance().createPortableESPK(parentPage.getManager().getEntityStore(), alertSystem.getPK() );
                notification.setReferenceField("alertSystem", ppk);
            }

            // An empty string, not a missing field, stands for "use the default message", which
            // matches how the constructor reads it.
            String customMessage = "";

            if( enabled ) {
                // Use the entered text only when a specific message is selected
                customMessage = (!radioSpecific.getSelection() ? "" : txt.getText());
            }

            notification.setStringField("customMessage", customMessage);
            // The notification field was just filled for a new notification, so add and update
            // both see the final message.
            result.add(newNotification ? new AddEntityCommand(root, notification) : new UpdateEntityCommand(notification));
        }

        return result;
    }

    @Override
	public boolean performFinish() {

		boolean result;
		// The isEnabled checks skip validation while editing is off.
		if (radioSpecific.isEnabled() && radioSpecific.getSelection() && StringUtils.isBlank(txt.getText())) {
        	MsgBox.showError(parentPage.getFormattedMessage("ALERT_ERROR_ENTER_MESSAGE_FOR_ALERT", title));
        	txt.setFocus();
        	result = false;
		}
		else if (radioDefault.isEnabled() && radioDefault.getSelection() && StringUtils.isBlank(parentPage.getAttribute("alertMessage").getText())) {
			MsgBox.showError(parentPage.getFormattedMessage("ALERT_ERROR_ENTER_DEFAULT_MESSAGE", title));
			result = false;
		}
		else
			result = true;

		return result;
	}

    @Override
	public void enableEditing( final boolean enabled ) {
        super.enableEditing(enabled);

        radioDefault.setEnabled(enabled);
        radioSpecific.setEnabled(enabled);
        // The text box is only editable when editing is on and the specific radio is selected.
        // Re-enabling editing restores that rule.
        txt.setEnabled(enabled && radioSpecific.getSelection());
    }
}
