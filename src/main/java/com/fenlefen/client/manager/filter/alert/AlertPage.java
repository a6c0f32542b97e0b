/*
 * Builds the main alert editing page: the base page's name panel, a required error/warning/info
 * type choice, and a tab folder whose destination, tracking and message tabs hold fields keyed
 * "alertMessage", "numberMessages", "timePeriodMillis", "trackPerClient" and "alertPolicy". On
 * finish, the notifications panel checks the chosen destinations and is told whether a policy is
 * set; a failed check brings the destination tab forward. The store command combines the base
 * page's attribute command with the notifications panel's command.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.MilliSecondsToSecondsAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Main alert page
 */
public class AlertPage extends FenlefenPage {
    private static final String FIELD_ALERT_POLICY = "alertPolicy";
    /**
     * Stays null until createControl builds the destination tab; performFinish and getCommand
     * dereference it, so they need the control to exist.
     */
    private AlertNotificationsPanel notificationsPanel;
    private TabFolder folder;
    /**
     * Tab index 0 is the destination tab, which holds notificationsPanel, because the tabs are
     * inserted at the front in reverse order.
     */
    private static final int NOTIFICATION_PANEL_INDEX = 0;
    /**
     * Set while building the destination tab; isPolicyUnset reads its current reference.
     */
    private ESPKReferenceSummaryAttribute alertPolicy;

    public AlertPage() {
        super("alertpage"); //$NON-NLS-1$

        this.notificationsPanel = null;
        setTitle(translate("ALERT_PAGE_TITLE")); //$NON-NLS-1$
        setDescription(translate("ALERT_PAGE_DESC")); //$NON-NLS-1$
    }

    @Override
    public void createControl(Composite parent) {
        // Only getMainPanel declares EntityStoreException; if it throws, the error is traced and
        // setControl and setPageComplete are skipped, so the page is left without a control.
        try {
            Composite container = new Composite(parent, SWT.NONE);
            container.setLayout(new GridLayout());

            // The three panels stack top to bottom in the container's default one-column grid.
            createNamePanel(container);
            createTypePanel(container);
            getMainPanel(container);
            
            setControl(container);
            setPageComplete(true);
        } catch (EntityStoreException ex) {
            Trace.error("Cannot create Alert filter page", ex);
        }
    }
    
    private void createTypePanel(Composite parent) {
    	 Composite container = new Composite(parent, SWT.NONE);
    	 GridLayout layout = new GridLayout();
    	 layout.numColumns = 2;
    	 container.setLayout(layout);
    	 
    	 Label label = new Label(container, SWT.NONE);
    	 label.setText(translate("ALERT_DIALOG_TYPE_LABEL")); //$NON-NLS-1$
    	 
    	 RadioGroupAttribute type = new RadioGroupAttribute("alertType", container, 3);
    	 // Each choice stores its own value in "alertType": "1" for error, "2" for warning, "3"
    	 // for info.
    	 type.addButton(translate("ALERT_DIALOG_TYPE_ERROR"), "1"); //$NON-NLS-1$ //$NON-NLS-2$
    	 type.addButton(translate("ALERT_DIALOG_TYPE_WARN"), "2"); //$NON-NLS-1$ //$NON-NLS-2$
    	 type.addButton(translate("ALERT_DIALOG_TYPE_INFO"), "3"); //$NON-NLS-1$ //$NON-NLS-2$
    	 type.setDisplayName(translate("ALERT_DIALOG_TYPE_DISPLAY_NAME")); //$NON-NLS-1$
   	     // Registered as a required attribute of the page, unlike the message tab's field, which
   	     // is marked with setRequired and added as an ordinary attribute.
   	     addRequiredAttribute(type); 
   	     GridData gd = new GridData(GridData.FILL_HORIZONTAL);  
   	     type.getControl().setLayoutData(gd);
    }
    
    private void getMainPanel(Composite parent) throws EntityStoreException {
        // setup tabbed pane; each tab is inserted at the front, so the destination tab ends up first
        folder = new TabFolder(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = SWT.FILL;
        gridData.grabExcessVerticalSpace = true;
        folder.setLayoutData(gridData);
        
        // Tracing the inserts: message goes to index 0, tracking then takes 0 and pushes message
        // to 1, and destination takes 0 and pushes both, leaving destination, tracking, message.
        TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAlertMessagePage(folder));
        tab.setText(translate("ALERT_DIALOG_MESSAGE_TAB_LABEL")); //$NON-NLS-1$
        
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAlertTrackingPage(folder));
        tab.setText(translate("ALERT_DIALOG_TRACKING_TAB_LABEL")); //$NON-NLS-1$
        
        tab = new TabItem(folder, SWT.NO_FOCUS, 0);
        tab.setControl(getAlertDestinationPage(folder));
        tab.setText(translate("ALERT_DIALOG_DESTINATION_TAB_LABEL")); //$NON-NLS-1$
        
        folder.setSelection(NOTIFICATION_PANEL_INDEX);
       
    }
    
    public Composite getAlertMessagePage(Composite parent){
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        // numColumns is set after setLayout; this still takes effect because the composite keeps
        // this same layout object and reads its fields when laying out.
        layout.numColumns = 2;
        layout.marginRight = 7;
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(translate("ALERT_DIALOG_ALERT_MESSAGE_LABEL")); //$NON-NLS-1$
        gd = new GridData(GridData.FILL_HORIZONTAL);
        // Spanning both columns puts the label on its own row, so the message box below starts a
        // fresh row.
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);
        
        TextAttribute message = new TextAttribute("alertMessage", container, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER); //$NON-NLS-1$
        message.setDisplayName(translate("ALERT_DIALOG_ALERT_MESSAGE_DISPLAY_NAME")); //$NON-NLS-1$
        message.setRequired(true);
        addAttribute(message);
        gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalSpan = 2;
        // heightHint gives the multi-line box a preferred height of 150 pixels, while FILL_BOTH
        // lets it grow further.
        gd.heightHint = 150;
        message.getControl().setLayoutData(gd);
       
        return container;
    }
    
    public Composite getAlertTrackingPage(Composite parent){
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 2;
        layout.marginRight = 7;
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);
        
        // Label and field fill the two columns of one row; the period label and field form the
        // next row the same way.
        Label label = new Label(container, SWT.NONE);
        label.setText(translate("ALERT_DIALOG_ACCUMULATED_LABEL")); //$NON-NLS-1$
        
        Text text = new Text(container, SWT.BORDER | SWT.SINGLE);
        // The Text is created here and handed to NumberAttribute, whereas the period attribute
        // below builds its own control inside container.
        NumberAttribute numberMessages = new NumberAttribute("numberMessages", text); //$NON-NLS-1$
        numberMessages.setDisplayName(translate("ALERT_DIALOG_ACCUMULATED_NUM_DISPLAY_NAME")); //$NON-NLS-1$
        addRequiredAttribute(numberMessages);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(gd);
        
        label = new Label(container, SWT.NONE);
        label.setText(translate("ALERT_DIALOG_TIME_PERIOD_LABEL")); //$NON-NLS-1$
        MilliSecondsToSecondsAttribute period = new MilliSecondsToSecondsAttribute("timePeriodMillis", container);  //$NON-NLS-1$
        period.setDisplayName(translate("ALERT_DIALOG_TIME_PERIOD_DISPLAY_NAME")); //$NON-NLS-1$
        addRequiredAttribute(period);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        period.getControl().setLayoutData(gd);
        
        ButtonAttribute button =  new ButtonAttribute("trackPerClient", container, SWT.CHECK); //$NON-NLS-1$
        button.setText(translate("ALERT_DIALOG_TRACK_CLIENT_LABEL")); //$NON-NLS-1$
        // The check box stores "1" in "trackPerClient" when checked and "0" when not.
        button.setOnOff("1", "0"); //$NON-NLS-1$ //$NON-NLS-2$
        button.setDisplayName(translate("ALERT_DIALOG_TRACK_CLIENT_DISPLAY_NAME")); //$NON-NLS-1$
        addAttribute(button);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        // It spans both columns because it has no separate label; its text is set on the button
        // itself.
        gd.horizontalSpan = 2;
        button.getControl().setLayoutData(gd);
        
        return container;
    }
    
    private Composite getAlertDestinationPage(Composite parent) throws EntityStoreException {
        Composite result = new Composite(parent, SWT.NONE);
        
        GridLayout layout = new GridLayout(1, false);
        // Built with one column and then switched to two. The info label takes the first cell
        // alone, because the panel after it spans both columns and wraps to a new row; the policy
        // label then starts the following row.
        layout.numColumns = 2;
        result.setLayout(layout);
        
        Label label = new Label(result, SWT.NONE);
        label.setText(translate("ALERT_DIALOG_CHECKED_NOTIFICATIONS_INFO")); //$NON-NLS-1$
        notificationsPanel = new AlertNotificationsPanel(this, result, SWT.H_SCROLL);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalSpan = 2;
        notificationsPanel.setLayoutData(gd);
        
        label = new Label(result, SWT.NONE);
        label.setText(translate("CALL_THIS_POLICY_WHEN_ALERT_TRIGGERED")); //$NON-NLS-1$
        // searches names the container types handed to the policy selector to look through, and
        // only FilterCircuit entities can be picked as the policy.
        HashSet<String> searches = new HashSet<String>(Arrays.asList(new String[] {"ROOT_CIRCUIT_CONTAINER", "CircuitContainer" }));
        HashSet<String> selectableTypes = new HashSet<String>(Arrays.asList(new String[] {"FilterCircuit" }));
        alertPolicy = ESPKReferenceSummaryAttribute.createScreenAttribute(result, selectableTypes, FIELD_ALERT_POLICY, searches,
                getManager(), translate("SELECT_POLICY_TITLE"));
        alertPolicy.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addAttribute(alertPolicy);
        return result;
    }

    @Override
    public String getHelpID() {
        return "alert.filter.help";
    }

    @Override
    public boolean performFinish() {
        // The panel's check is told whether a policy is chosen; on failure the destination tab is
        // selected so the panel with the problem is in view.
        boolean result = notificationsPanel.performFinish(isPolicyUnset());
        if(!result){
        	folder.setSelection(NOTIFICATION_PANEL_INDEX);
        }
        return result;
    }

	private boolean isPolicyUnset() {
		// A policy counts as unset when the selector's reference equals the store's null key.
		return EntityStore.ES_NULL_PK.equals(alertPolicy.getCurrentValue().getRef());
	}

    @Override
    public Command getCommand(final KeyHolder kh) {
        final FenlefenCompoundCommand result = new FenlefenCompoundCommand();

        // Base page attribute changes go first, then the notification changes, in one compound
        // command.
        result.add(super.getCommand(kh));
        result.add(notificationsPanel.getCommand(kh));

        return result;
    }

}
