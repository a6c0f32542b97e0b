package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.commands.EntityStoreCommand;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Base for notification editors: it draws a bold title over a separator, and subclasses supply the
 * fields, the check and the store command.
 */
abstract class AlertMessagePanel extends Composite {
    /**
     * These are message keys, not messages, and are meant for subclasses to pass to translation.
     */
    protected static final String ALERT_ERROR_ENTER_DEFAULT_MESSAGE = "ALERT_ERROR_ENTER_DEFAULT_MESSAGE";
    protected static final String ALERT_ERROR_ENTER_MESSAGE_FOR_ALERT = "ALERT_ERROR_ENTER_MESSAGE_FOR_ALERT";
    protected static final String ALERT_ERROR_ENTER_TEMPLATE_FILE_SELECTOR = "ALERT_ERROR_ENTER_TEMPLATE_FILE_SELECTOR";
    protected static final String ALERT_ERROR_ENTER_MESSAGE_CONTENT_TYPE = "ALERT_ERROR_ENTER_MESSAGE_CONTENT_TYPE";

    protected FenlefenPage parentPage;
    protected String title;
    protected Entity alertSystem;
    protected Entity notification;
    private Label labelTitle;

    /**
     * Create a panel with the specified title.
     * @param parentPage  the parent page.
     * @param parent  the SWT composite parent.
     * @param title  the panel's title.
     * @param alertSystem  the AlertSystem entity.
     * @param notification  the Notification-subclass entity.
     */
    public AlertMessagePanel(FenlefenPage parentPage, Composite parent, String title, Entity alertSystem, Entity notification) {
        super(parent, SWT.NONE);
        this.parentPage = parentPage;
        this.title = title;
        this.alertSystem = alertSystem;
        this.notification = notification;

        GridLayout layout = new GridLayout(1, false);
        layout.horizontalSpacing = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        // The panel and the separator each get layout data that fills horizontally and grabs
        // extra width.
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        setLayoutData(gd);

        // create title panel and label
        Composite labelComp = new Composite(this, SWT.NONE);
        labelComp.setLayout(new GridLayout(1, false));
        labelTitle = new Label(labelComp, SWT.NONE);
        labelTitle.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
        labelTitle.setText(title);

        // create separator line
        Label separatorLine = new Label(this, SWT.SEPARATOR | SWT.SHADOW_OUT | SWT.HORIZONTAL);
        // The separator is added to the panel, not the title composite, so it lies under the title
        // across the full width.
        separatorLine.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    }


    /**
     * Return a Command for storing the Notification entity.
     */
    public abstract EntityStoreCommand getCommand(KeyHolder context, boolean newEntity) throws EntityStoreException;

    public abstract boolean performFinish();

    /**
     * Only the title is toggled here; subclasses that add controls must switch them as well.
     */
    public void enableEditing(boolean enabled) {
        labelTitle.setEnabled(enabled);
    }
}
