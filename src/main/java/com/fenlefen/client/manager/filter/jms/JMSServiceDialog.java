/*
 * Shows an entity dialog for a JMS service whose content area is filled by a single
 * `JMSServicePanels` helper. The dialog creates the helper's name panel and then loads the current
 * entity into it. When OK is pressed, the helper finishes first and then the base dialog handles
 * OK. `getCommand` wraps the base dialog's command and a command from the helper's properties
 * panel into one compound command. Errors while loading the panels are logged, and `initialize`
 * still reports success.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class JMSServiceDialog extends EntityDialog {

    /**
     * Built during field initialization, before any constructor body runs, and shared by
     * `createDialogArea`, `okPressed`, `initialize` and `getCommand`.
     */
    private final JMSServicePanels servicePane = new JMSServicePanels(this);
    
    public JMSServiceDialog(Shell parentShell, Manager manager, EntityType et, ESPK espkParent) {
        super(parentShell, "JMS_SERVICE_DIALOG_TITLE", manager, et, espkParent);
    }

    public JMSServiceDialog(Shell parentShell, Manager manager, EntityType et, ESPK espkParent, String title) {
        super(parentShell, title, manager, et, espkParent);
    }

    public JMSServiceDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "JMS_SERVICE_DIALOG_TITLE", manager, entity);
    }

    public JMSServiceDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
    }

    public String getHelpID() {
        return "jms_service_help";
    }

    /**
     * Casts the base class's dialog area to `Composite` so a layout can be set on it and panels
     * added.
     */
    protected Composite getDialogArea(Composite parent) {
        return (Composite) super.createDialogArea(parent);
    }
    
    protected Control createDialogArea(Composite parent) {
        Composite composite = getDialogArea(parent);
        FillLayout fl = new FillLayout();
        composite.setLayout(fl);

        // The panel is created before `initialize(entity)` runs, which loads the entity into the
        // panels.
        servicePane.getNamePanel(composite);
        Entity entity = getEntity();
        initialize(entity);
        return composite;
    }

    protected void okPressed() {
        // The helper finishes its input before the base class processes OK.
        servicePane.performFinish();
        super.okPressed();
    }
    
    public boolean initialize(Entity entity) {
        if (!super.initialize(entity))
            return false;
        // A panel loading failure is only traced, so the dialog still opens and this method
        // returns true.
        try {
            servicePane.initialize(entity);
        } catch (Exception exp) {
            Trace.error("There was a problem initing the JMS tables: " + exp.getMessage());
            Trace.debug(exp);
        }
        return true;
    }
    
    public Command getCommand() {
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        Command cmd = super.getCommand();
        command.add(cmd);
        // The cast depends on the mode: when editing, the base command must be an
        // `EditFieldCommand`, otherwise an `AddEntityCommand`. Any other type throws
        // `ClassCastException` here.
        if (isEdit())
            command.add(servicePane.getPropertiesPanel().getCommand((EditFieldCommand) cmd));
        else
            command.add(servicePane.getPropertiesPanel().getCommand((AddEntityCommand) cmd));
        return command;
    }
}
