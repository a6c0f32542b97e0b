/*
 * Renders a section element as a collapsible ExpandableComposite with a bold, localized title. It
 * is laid out as a grid using the element's column hint and spans the element's span hint. Each
 * expand or collapse lays out the parent again and reflows the nearest enclosing ScrollPanel, if
 * there is one.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.controls.ScrollPanel;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.w3c.dom.Element;

/**
 * This class creates an expandable section from a declarative UI element.
 */
public class SectionCreator
    extends AttributeCreatorBase
    implements AttributeCreator
{
    public SectionCreator(){
    }

    public Control createControl(final Composite parent, final Element e, final EntityContext page, final UiRenderer r, boolean environmentalizable){
        descend = true;
        final UiRenderer.Hints h = UiRenderer.Hints.get(e);

        int sectionStyle = ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT;
        
        // The expanded value is compared to 'true' ignoring case, so 'TRUE' starts the section
        // open. Any other value, or no value, starts it collapsed.
        if (e.hasAttribute("expanded") && 
        		("true".compareToIgnoreCase(e.getAttribute("expanded")) == 0)) {
        	sectionStyle |= ExpandableComposite.EXPANDED;
        }

        final ExpandableComposite ec = new ExpandableComposite(parent, SWT.NONE, sectionStyle);
        
        ec.setFont(JFaceResources.getFontRegistry()
                .getBold(JFaceResources.DEFAULT_FONT));

        ec.setText(page.localize(e.getAttribute("label")));
        final GridLayout layout = new GridLayout();
        // The column count comes from the element's hints, so children added to the section follow
        // that grid.
        layout.numColumns = h.cols;
        ec.setLayout(layout);
        final GridData gd = SWTUtil.getHorizontalSpanGrid(h.span);
        ec.setLayoutData(gd);

        ec.addExpansionListener(new ExpansionAdapter() {
                public void expansionStateChanged(final ExpansionEvent e) {
                    // The parent is laid out first so it reflects the new state. The walk up the
                    // parent chain then reflows only the first ScrollPanel it finds, and ends
                    // without action when getParent returns null.
                    parent.layout();
                    // safely relayout the scrollpanel if we are in one
                    Composite p = parent;
                    while (p != null) {
                        if (p instanceof ScrollPanel) {
                            ScrollPanel sp = (ScrollPanel) p;
                            sp.reflow(true);
                            break;
                        }
                        p = p.getParent();
                    }
                }
            });

        return ec;
    }
}
