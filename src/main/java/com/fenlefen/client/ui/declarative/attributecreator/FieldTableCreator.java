/*
 * Creates a multi-value field table attribute for the element's field with a localized label and
 * optional dialog titles and label text. It sizes the table from columnWidth and heightHint,
 * registers it with the page and, when trackChanges is true, forwards value changes to the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.MVFieldTableAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.GenericMVFieldTableAttribute;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class FieldTableCreator extends AttributeCreatorBase implements AttributeCreator
{
    public Control createControl(Composite parent, Element e, final EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        // columnWidth and heightHint fall back to 200 and 120 through UiUtil.getInt, and span
        // below falls back to 2.
        int colWidth = UiUtil.getInt(e.getAttribute("columnWidth"), 200);
        int heightHint = UiUtil.getInt(e.getAttribute("heightHint"), 120);
        String helpID = e.getAttribute("helpID");
        final MVFieldTableAttribute fta = new GenericMVFieldTableAttribute(e.getAttribute("field"), page.localize(e.getAttribute("label")), parent, colWidth, heightHint, helpID);

        if (e.hasAttribute("addDialogTitle"))
            fta.setAddDialogTitle(page.localize(e.getAttribute("addDialogTitle")));
        
        if (e.hasAttribute("editDialogTitle"))
            fta.setEditDialogTitle(page.localize(e.getAttribute("editDialogTitle")));

        if (e.hasAttribute("labelText"))
            fta.setLabelText(page.localize(e.getAttribute("labelText")));
        
        fta.setEnvironmentalizable(environmentalizable);

        // Layout data goes on the table's top-level composite, which need not be the control
        // returned at the end.
        fta.getTopLevelComposite().setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 2)));
        addAttribute(page, fta,e.getAttribute("required"));

        // trackChanges must equal true ignoring case.
        if (e.hasAttribute("trackChanges") && ("true".equalsIgnoreCase(e.getAttribute("trackChanges"))) )
        {
            fta.addChangeListener(new ScreenAttributeBase.ChangeListener() {
                public void valueChanged(ScreenAttribute source) {
                    // Changes reported before the table is initialized are not passed to
                    // trackChange.
                    if (fta.isInitialized())
                        page.trackChange(fta);
                }
            });
        }
        return fta.getControl();
    }
}
