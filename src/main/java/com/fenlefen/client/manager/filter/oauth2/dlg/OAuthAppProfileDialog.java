/*
 * Edits an OAuth client application profile and enables only the widgets that apply to the chosen
 * grant flow. Child table pages register through addChildView and are stored by child type.
 * initialize runs the base setup, then each table page, then wires the flow combo. The combo
 * listener re-applies the enable and disable rules on every selection. getCommand bundles the
 * dialog's own command with one command per table page, so saving applies both the profile and its
 * child rows.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class OAuthAppProfileDialog extends EntityContextAdapterDialog {
    /**
     * Keyed by TablePage.getChildType, so a second page with the same child type replaces the
     * first.
     */
    private Map<String, TablePage> tablePages = new HashMap<>();

    public OAuthAppProfileDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentPk) {
        super(parentShell, "ADD_APP_PROFILE", manager, type, parentPk);
    }

    public OAuthAppProfileDialog(Shell parentShell, Entity entity, Manager manager) {
        super(parentShell, "EDIT_APP_PROFILE", manager, entity);
    }

    @Override
    protected String getFlavor() {
        return "oauthappprofile.xml";
    }

    /**
     * Stops at the first failing step, and the flow combo is only wired once every table page has
     * initialized.
     */
    @Override
    public boolean initialize(final Entity entity) {

        if (!super.initialize(entity))
            return false;

        for (TablePage tp : tablePages.values()) {
            if (!tp.initialize(entity))
                return false;
        }
        // Must run after super.initialize, because it looks up attributes and rendered widgets
        // that the base setup creates.
        initEnablers();
        return true;
    }

    private void initEnablers() {

        final ComboAttribute comboAtt = (ComboAttribute) getAttribute("oauthFlowType");
        // Applies the rules once for the flow already stored in the entity, so an edited profile
        // opens with the correct panels enabled before any selection event fires.
        togglePanelsBasedOnFlow(comboAtt.getText());

        comboAtt.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent arg0) {
            }

            @Override
            public void widgetSelected(SelectionEvent opt) {
                togglePanelsBasedOnFlow(comboAtt.getText());

            }

        });

    }

    /**
     * Applies recursiveSetEnabled to every control in the array, such as the children of one
     * panel.
     */
    private void reset(Control[] ctrls, boolean enabled) {

        for (Control c : ctrls)
            recursiveSetEnabled(c, enabled);
    }

    /**
     * Enables only the panels and fields that apply to the selected flow.
     * 
     * @param flow
     */
    private void togglePanelsBasedOnFlow(String flow) {
        // Every attribute and widget is looked up by name on each call, so these names must match
        // those defined in the "oauthappprofile.xml" layout.
        TextAttribute redirectURL = (TextAttribute) getAttribute("redirectURL");
        Composite jwtPanel = (Composite) getRenderer().getWidget("JWT_PANEL");
        Composite samlPanel = (Composite) getRenderer().getWidget("SAML_PANEL");
        Group resourceOwnerGroup = (Group) getRenderer().getWidget("RESOURCE_OWNER_DETAILS");
        Composite clientIDPanel = (Composite) getRenderer().getWidget("WHERE_IS_CLIENT_ID");
        ScreenAttribute passwordType = getAttribute("resourceOwnerPasswordType");
        TextAttribute resourcePassword = (TextAttribute) getAttribute("resourceOwnerPassword");
        TextAttribute resourcePasswordPrivate = (TextAttribute) getAttribute("resourceOwnerPasswordPrivate");

        // Reset
        redirectURL.getControl().setEnabled(true);
        // Everything is re-enabled first so that switching from one flow to another undoes the
        // previous flow's disabling. For example, going from "jwt" back to "authorization_code"
        // re-enables the redirect URL and client ID panel.
        reset(jwtPanel.getChildren(), true);
        reset(samlPanel.getChildren(), true);
        reset(resourceOwnerGroup.getChildren(), true);
        reset(clientIDPanel.getChildren(), true);


        // The case labels are the grant values listed in OAuthFlowTypes.FLOWS. The
        // "authorization_code" case is the only one that leaves the redirect URL enabled.
        switch (flow) {
            case "jwt":
                redirectURL.getControl().setEnabled(false);
                reset(samlPanel.getChildren(), false);
                reset(samlPanel.getChildren(), false);
                reset(clientIDPanel.getChildren(), false);
                reset(resourceOwnerGroup.getChildren(), false);
                break;
            // Keeps the client ID panel enabled and disables the JWT panel, the SAML panel and the
            // resource owner details.
            case "authorization_code":
            	reset(jwtPanel.getChildren(), false);
                reset(samlPanel.getChildren(), false);
                reset(resourceOwnerGroup.getChildren(), false);
                break;
            case "client_credentials":
                redirectURL.getControl().setEnabled(false);
            	reset(samlPanel.getChildren(), false);
                reset(jwtPanel.getChildren(), false);
                reset(resourceOwnerGroup.getChildren(), false);
                break;
            case "password":
                redirectURL.getControl().setEnabled(false);
                // Takes the data of the first value of the password type attribute. "wildcard"
                // enables the plain password field and disables the private one, and any other
                // value does the reverse.
                String type = passwordType.getCurrent().getValues()[0].getData();
                resourcePassword.getControl().setEnabled(type.equals("wildcard"));
                resourcePasswordPrivate.getControl().setEnabled(!type.equals("wildcard"));
                reset(samlPanel.getChildren(), false);
                reset(jwtPanel.getChildren(), false);
                break;
            case "urn:ietf:params:oauth:grant-type:saml2-bearer":
                redirectURL.getControl().setEnabled(false);
            	reset(jwtPanel.getChildren(), false);
                reset(clientIDPanel.getChildren(), false);
                reset(resourceOwnerGroup.getChildren(), false);
                break;
            // An unrecognised flow leaves every panel enabled after the reset above.
            default:
                break;
        }
    }

    /**
     * Walks into containers and only calls setEnabled on leaf controls, so the containers
     * themselves keep their own enabled state.
     */
    private void recursiveSetEnabled(Control ctrl, boolean enabled) {

        if (ctrl instanceof Composite) {
            Composite comp = (Composite) ctrl;
            Control[] children = comp.getChildren();
            for (Control c : children)
                recursiveSetEnabled(c, enabled);
        } else if (ctrl instanceof Group) {           
            Group grp = (Group) ctrl;
            Control[] children = grp.getChildren();
            for (Control c : children)
                recursiveSetEnabled(c, enabled);
        } else
            ctrl.setEnabled(enabled);
    }

    @Override
    public void addChildView(TablePage table) {
        // Lets the base dialog hand over each embedded table so that its initialize and getCommand
        // calls are included here.
        tablePages.put(table.getChildType(), table);
    }

    @Override
    public Command getCommand() {
        // The profile's own command is added first, followed by one command per table page, each
        // built against this dialog's keyHolder. The order among table pages follows HashMap
        // iteration and is not fixed.
        final Command command = super.getCommand();
        final CompoundCommand cc = new CompoundCommand();
        cc.add(command);

        for (TablePage tp : tablePages.values())
            cc.add(tp.getCommand(keyHolder));
        return cc;
    }

    @Override
    public String getHelpID() {
    	// Edit mode and add mode open different help topics.
    	if (isEdit())
    		return "com.fenlefen.rcp.policystudio.oauth.help.editappProfile_help";
    	return "com.fenlefen.rcp.policystudio.oauth.help.addappProfile_help";
    }

}
