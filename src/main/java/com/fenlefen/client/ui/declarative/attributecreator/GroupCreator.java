package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.w3c.dom.Element;

/**
 * Returns an SWT Group widget with a GridLayout, using <b>cols</b> columns
 * <ul>
 * <li><b>label</b>: gets passed to <b>setText</b> method of the Group</li>
 * <li><b>margin</b>: a single value gets set as every margin of the
 * GridLayout; if passed in format <code>t,l,b,r</code>, gets tokenized using
 * comma as delimiter and set as respective <b>marginTop</b>,
 * <b>marginLeft</b>, <b>marginBottom</b> and <b>marginRight</b></li>
 * <li><b>cols</b>: gets passed as <b>numColumns</b> parameter of the
 * GridLayout</li>
 * <li><b>span</b>: horizontal span of the Group</li>
 * <li><b>fill</b>: if <code>true</code>, the Group fills both horizontally
 * and vertically</li>
 * </ul>
 * 
 */
public class GroupCreator extends AttributeCreatorBase implements AttributeCreator
{
	
    public Control createControl(Composite parent, final Element e, EntityContext page, UiRenderer renderer, boolean environmentalizable)
    {
        Group container=new Group(parent, SWT.NONE);
        // The group becomes the parent for child elements, because descend is set further down.
        setContent(parent, container);
        
        String label=e.getAttribute("label");
        UiRenderer.Hints hints = UiRenderer.Hints.get(e);

        // An empty label leaves the group untitled instead of localizing an empty key.
        if (!"".equals(label)) container.setText(page.localize(label));
        
        GridLayout layout=new GridLayout();
        layout.numColumns=hints.cols;
        
        if (hints.margin.length() > 0)
        {
            // A single value sets every margin, defaulting to 5 when unparsable; e.g. "8" gives 8
            // on all sides including width and height.
            if (!hints.margin.contains(","))
            {
                int marg=UiUtil.getInt(hints.margin, 5);
                layout.marginWidth = marg;
                layout.marginHeight = marg;
                layout.marginRight = marg;
                layout.marginLeft = marg;
                layout.marginBottom = marg;
                layout.marginTop = marg;
            }
            else
            {
                // The comma form must have four tokens in top, left, bottom, right order; fewer
                // throws NoSuchElementException. For example "1,2,3,4" gives top 1, left 2, bottom
                // 3, right 4.
                StringTokenizer st = new StringTokenizer(hints.margin, ",");
                layout.marginTop = UiUtil.getInt(st.nextToken(), 5);
                layout.marginLeft = UiUtil.getInt(st.nextToken(), 5);
                layout.marginBottom = UiUtil.getInt(st.nextToken(), 5);
                layout.marginRight = UiUtil.getInt(st.nextToken(), 5);
            }
        }

        container.setLayout(layout);
        container.setLayoutData(hints.fill ? SWTUtil.getFillSpanGrid(hints.span) : SWTUtil.getHorizontalSpanGrid(hints.span));
        parent=container;
        descend = true;
        renderer.recordWidget(label, parent);
        // The raw, unlocalized label is stored as the group's data and also used as the widget
        // record key.
        container.setData(label);
        return container;
    }
}
