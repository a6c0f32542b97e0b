/*
 * Builds a titled group holding one required radio-button attribute for choosing a security header
 * layout. The constructor registers the holder under the given name. It then calls createPanel,
 * which places the group under the caller's parent composite. createPanel adds four buttons whose
 * stored values are the toString() forms of the Strict, Lax, LaxTsFirst and LaxTsLast layout
 * constants.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.policy.security.SecurityHeaderLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class WsSecurityPolicyLayoutAttribute extends ScreenAttributeHolder 
{
    public WsSecurityPolicyLayoutAttribute(String name, Composite parent)
    {
        super(name);
        createPanel(name, parent);
    }

    private Composite createPanel(String name, Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        group.setText(getMessage("WS_SECURITY_POLICY_LAYOUT_TYPE_LABEL"));
        group.setLayout(new GridLayout());
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        // The radio attribute reuses the holder's own name, so the selection is stored under the
        // key the page registers this holder with. The trailing 4 equals the number of buttons
        // added below.
        RadioGroupAttribute layoutType = new RadioGroupAttribute(name, group, 4);
        layoutType.addButton(getMessage("WS_SECURITY_POLICY_LAYOUT_STRICT"),
            SecurityHeaderLayout.Strict.toString());
        layoutType.addButton(getMessage("WS_SECURITY_POLICY_LAYOUT_LAX"),
            SecurityHeaderLayout.Lax.toString());
        layoutType.addButton(getMessage("WS_SECURITY_POLICY_LAYOUT_LAX_TS_FIRST"),
            SecurityHeaderLayout.LaxTsFirst.toString());
        layoutType.addButton(getMessage("WS_SECURITY_POLICY_LAYOUT_LAX_TS_LAST"),
            SecurityHeaderLayout.LaxTsLast.toString());
        addRequiredAttribute(layoutType);

        return container;
    }
}
