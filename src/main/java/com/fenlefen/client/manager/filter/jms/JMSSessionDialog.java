/*
 * Builds a dialog for a JMS session entity whose layout is described by the flavor file
 * `dlg-jms-session.xml`. Every constructor calls `initialize`, which fills
 * `messageRemovalPolicies` with four pairs: a stored value and its localized label. When the
 * dialog creates a new entity rather than editing one, a constant `name` attribute taken from
 * `IDGenerator` is registered before the base class builds the dialog area.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.common.util.IDGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class JMSSessionDialog extends EntityContextAdapterDialog {
    /**
     * The possible message removal policies, each paired with its display label.
     */
    public String[][] messageRemovalPolicies = null;

    /**
     * Passes null for the shell, manager and entity type, so only the title key and the policy
     * table are set.
     */
    public JMSSessionDialog() {
        super(null, "JMS_SESSION_DIALOG_TITLE", null, null);
        initialize();
    }
    
    public JMSSessionDialog(Shell parentShell, Manager manager, EntityType et, ESPK espkParent) {
        super(parentShell, "JMS_SESSION_DIALOG_TITLE", manager, et, espkParent);
        initialize();
    }

    public JMSSessionDialog(Shell parentShell, Manager manager, EntityType et, ESPK espkParent, String title) {
        super(parentShell, title, manager, et, espkParent);
        initialize();
    }

    public JMSSessionDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, "JMS_SESSION_DIALOG_TITLE", manager, entity);
        initialize();
    }

    public JMSSessionDialog(Shell parentShell, Manager manager, Entity entity, String title) {
        super(parentShell, title, manager, entity);
        initialize();
    }

    public String getHelpID() {
        return "jms_session_help";
    }
    
    protected Control createDialogArea(Composite parent) {
        if(!isEdit()) {
            // Only new sessions get a name, set to an ID from `IDGenerator.getSingleID()`; an
            // edited session keeps its existing name.
            ConstantAttribute name = new ConstantAttribute("name", IDGenerator.getSingleID());
            addAttribute(name);
        }
        // The attribute is added before this call so the base class sees it while building the
        // area.
        return super.createDialogArea(parent);
    }
    
    protected String getFlavor() {
        return "dlg-jms-session.xml";
    }

    /**
     * Runs after the super constructor returns, so `getString` can resolve the labels; it rebuilds
     * the array each time it is called.
     */
    protected void initialize() {
        // In each pair, index 0 is the policy value and index 1 its display label, for example
        // `{"LAZY", <lazy label>}`.
        messageRemovalPolicies = new String[][] {
            {"IMMEDIATE", getString("JMS_SESSION_MESSAGE_REMOVAL_IMMEDIATE") },
            {"LAZY", getString("JMS_SESSION_MESSAGE_REMOVAL_LAZY") },
            {"UNLESS_EXCEPTION", getString("JMS_SESSION_MESSAGE_REMOVAL_UNLESS_EXCEPTION") },
            {"FROM_PROPERTY", getString("JMS_SESSION_MESSAGE_REMOVAL_FROM_PROPERTY") },
        };
    }
}
