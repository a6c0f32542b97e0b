/*
 * Declares what a policy editor exposes: its entity store, SWT shell and manager, plus a current
 * policy that callers can read and replace.
 */
package com.fenlefen.client.policy.gui;

import com.sun.xml.ws.policy.Policy;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.EntityStore;

import org.eclipse.swt.widgets.Shell;

public interface IWSPolicyEditor {

    public EntityStore getEntityStore();

    public Shell getShell();

    public Policy getPolicy();

    public void setPolicy( Policy p );

    public Manager getManager();

}
