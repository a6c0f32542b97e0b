/*
 * Wizard page that collects the settings for the security-policy layout filter. The constructor
 * sets the translated title and description and marks the page complete up front. performFinish
 * always returns true, so the page itself never holds back finishing. createControl stacks four
 * sections in a one-column grid: the name panel, a labelled actor field, the layout-type radio
 * group and a WS-Security version radio group. Each is registered as an attribute before the
 * container is handed to setControl.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class WsSecurityPolicyLayoutPage extends FenlefenPage
{
    public WsSecurityPolicyLayoutPage()
    {
        super("WsSecurityPolicyLayout");
        setTitle(getMessage("WS_SECURITY_POLICY_LAYOUT_TITLE"));
        setDescription(getMessage("WS_SECURITY_POLICY_LAYOUT_DESCRIPTION"));
        setPageComplete(true);
    }

    @Override
    public boolean performFinish()
    {
        return true;
    }

    @Override
    public void createControl(Composite parent) 
    {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getFillSpanGrid(1));
        createNamePanel(container);

        // A nested two-column grid keeps the actor label and its input on one row while the outer
        // layout stays single-column.
        Composite actorContainer = new Composite(container, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        actorContainer.setLayout(layout);
        actorContainer.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        Label label = new Label(actorContainer, SWT.NONE);
        label.setText(getMessage("WS_SECURITY_POLICY_LAYOUT_ACTOR_LABEL"));

        // The actor value is stored under the key actor, and the attribute is given the page's
        // manager and the nested container as its parent.
        ActorAttribute actor = new ActorAttribute("actor",
            "WsSecurityPolicyLayoutFilter", getManager(), actorContainer,
            SWT.BORDER);
        actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        actor.setDisplayName(getMessage("WS_SECURITY_POLICY_LAYOUT_ACTOR_DISPLAY_NAME"));
        addRequiredAttribute(actor);

        // The holder builds its own group inside container and registers its radio buttons as
        // required itself, so here it is only added with addAttribute.
        WsSecurityPolicyLayoutAttribute layoutType =
            new WsSecurityPolicyLayoutAttribute("layoutType", container);
        addAttribute(layoutType);

        Group group = new Group(container, SWT.NONE);
        group.setText(getMessage("WS_SECURITY_POLICY_LAYOUT_WS_SECURITY_VERSION_LABEL"));
        group.setLayout(new GridLayout());
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // The two buttons store the literal strings 1.0 and 1.1 under the wsVersion key.
        RadioGroupAttribute wsVersion = new RadioGroupAttribute("wsVersion",
            group, 2);
        wsVersion.addButton(getMessage("WS_SECURITY_VERSION_1_0"), "1.0");
        wsVersion.addButton(getMessage("WS_SECURITY_VERSION_1_1"), "1.1");
        addRequiredAttribute(wsVersion);

        // setControl runs last, once every child widget and attribute exists.
        setControl(container);
    }

    @Override
    public String getHelpID()
    {
        return "com.fenlefen.rcp.policystudio.filter.help.ws_security_policy_layout_page";
    }
}
