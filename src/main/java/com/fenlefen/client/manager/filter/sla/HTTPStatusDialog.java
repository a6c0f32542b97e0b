/*
 * Builds a dialog for editing an entity that holds a named range of HTTP status codes: a required
 * name field, then required numeric start and end fields, each laid out as a label and field pair
 * in two columns. The EntityDialog base class works with the registered attributes.
 * createDialogArea adds all three and then passes the current entity to initialize. performFinish
 * adds a start-not-above-end check, which runs only after the base validation has passed.
 */
package com.fenlefen.client.manager.filter.sla;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class HTTPStatusDialog extends EntityDialog {

    public HTTPStatusDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "SLA_HTTP_STATUS_CODE_TITLE", manager, entity);
    }

    /**
     * Passes an entity type and key to the base class in place of an entity; both constructors use
     * the same title resource key.
     */
    public HTTPStatusDialog(Shell parentSell, Manager manager, EntityType entityType, ESPK espk) {
        super(parentSell, "SLA_HTTP_STATUS_CODE_TITLE", manager, entityType, espk);
    }

    public String getHelpID() {
        return "sla_httpstatus_dialog.help";
    }

    protected Control createDialogArea(Composite parent) {
        Composite body = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        // Two columns put each Label and the attribute created right after it on one row, so the
        // creation order below decides the pairing.
        layout.numColumns = 2;
        body.setLayout(layout);
        Label label = new Label(body, SWT.NONE);
        label.setText(GlobalResources.LABEL_NAME); 
        TextAttribute name = new TextAttribute("name", body);
        addRequiredAttribute(name);
        // Only the name field fills and grabs spare width; the two number fields keep their
        // default layout data.
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        name.setLayoutData(gd);

        label = new Label(body, SWT.NONE);
        label.setText(getString("SLA_HTTP_STATUS_CODE_STARTING_LABEL"));
        NumberAttribute startING = new NumberAttribute("startStatus", body);
        startING.setDisplayName(getString("SLA_HTTP_STATUS_CODE_STARTING_DISPLAY_NAME"));
        addRequiredAttribute(startING);

        label = new Label(body, SWT.NONE);
        label.setText(getString("SLA_HTTP_STATUS_CODE_ENDING_LABEL"));
        NumberAttribute endING = new NumberAttribute("endStatus", body);
        endING.setDisplayName(getString("SLA_HTTP_STATUS_CODE_ENDING_DISPLAY_NAME"));
        addRequiredAttribute(endING);

        // Runs after all three attributes are added, so each of them exists when initialize is
        // given the entity.
        initialize(getEntity());
        return body;
    }

    public boolean performFinish(Entity entity) {

        // Base validation runs first, and a failure there returns false before the range check
        // below.
        if (!super.performFinish(entity)) {
            return (false);
        }

        NumberAttribute beginAttr = (NumberAttribute) getAttribute("startStatus");
        NumberAttribute endAttr = (NumberAttribute) getAttribute("endStatus");

        // Attributes are looked up by the names given when they were created; the range check runs
        // only when both are found.
        if (beginAttr != null  && endAttr != null) {

            int startStatus = Integer.parseInt(beginAttr.getText());
            int endStatus = Integer.parseInt(endAttr.getText());
            // Equal values pass, so 200 to 200 is accepted, while start 500 with end 400 shows an
            // error and the method returns whatever MsgBox.showError returns.
            if (startStatus > endStatus) {
                return MsgBox.showError(getString("SLA_HTTP_STATUS_CODE_START_END_ERROR"), getString("SLA_HTTP_STATUS_CODE_ERROR_TITLE"));
            }
        }
        return true;
    }
}
