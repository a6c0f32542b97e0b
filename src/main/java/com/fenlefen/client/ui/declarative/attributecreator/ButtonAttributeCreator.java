/*
 * Builds a checkbox attribute from a declarative element. The translated label becomes the
 * checkbox's own text, and optional display name and on/off values come from the element. When
 * asked, it tracks selection and environmentalization changes. The attribute is registered with
 * the page and recorded with the renderer under its untranslated label.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class ButtonAttributeCreator extends AttributeCreatorBase implements AttributeCreator {
    @Override
    public Control createControl(Composite parent, Element e, final EntityContext page, UiRenderer r, boolean environmentalizable) {
        // SWT.CHECK makes the button a checkbox, so no separate label control is created.
        final ButtonAttribute ba = new ButtonAttribute(e.getAttribute("field"), parent, SWT.CHECK);
        ba.setEnvironmentalizable(environmentalizable);
        if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
            ba.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Selections before initialization are not reported.
                    if (ba.isInitialized()) {
                        page.trackChange(ba);
                    }
                }
            });

            // Environmentalization toggles are always reported, without the initialization check
            // used for selections.
            ba.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {

                @Override
                public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
                    page.trackChange(ba);
                }
            });
        }
        
        
        // The label is translated for display, but the untranslated text is the key used with
        // recordWidget below.
        ba.setText(page.translate(e.getAttribute("label")));
        if (e.hasAttribute("displayName"))
            ba.setDisplayName(page.translate(e.getAttribute("displayName")));
        GridData gd = SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1));

        // The cell is not widened to fill spare space, so the checkbox keeps its natural width.
        gd.grabExcessHorizontalSpace = false;
        ba.setLayoutData(gd);
        // Both on and off must be present; if either is missing, neither is set.
        if (e.hasAttribute("on") && e.hasAttribute("off"))
            ba.setOnOff(e.getAttribute("on"), e.getAttribute("off"));

        addAttribute(page, ba, e.getAttribute("required"));
        // Recorded under the raw label so bindings can name this checkbox as a driver or driven
        // widget.
        r.recordWidget(e.getAttribute("label"), ba);

        return ba.getControl();
    }
}
