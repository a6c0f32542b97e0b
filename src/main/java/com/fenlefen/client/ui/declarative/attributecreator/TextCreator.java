/*
 * Creates a plain SWT Text from a declarative element, with an optional label before it and with
 * style and grid layout taken from the multiline, wrap, scroll, span and size attributes. Unlike
 * TextAttributeCreator, the field is not bound to an entity field or registered with the page. It
 * is only recorded with the renderer under its label attribute, so other code reaches it through
 * that key.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class TextCreator extends AttributeCreatorBase implements AttributeCreator {

    public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
        //check to see if a label is required
        if ( e.hasAttribute("label")) {
            LabelCreator l = new LabelCreator();
            l.createControl(parent,e,page,r,false);
        }
        GridData gridData = null;
        int style = SWT.BORDER;
        // wrap and scroll flags apply only when multiline is present; without multiline the field
        // is single-line with a horizontal span grid.
        if ( e.hasAttribute("multiline")) {
            if ("true".equals(e.getAttribute("multiline"))) {
                style |= SWT.MULTI;
                gridData = SWTUtil.getFillSpanGrid( UiUtil.getInt( e.getAttribute( "span" ) ,1));
            }
            else {
                style |= SWT.SINGLE;
                gridData = SWTUtil.getHorizontalSpanGrid( UiUtil.getInt( e.getAttribute( "span" ) ,1));
            }
            if ( e.hasAttribute("wrap") && "true".equals(e.getAttribute("wrap"))) {
                style |= SWT.WRAP;
            }
            if ( e.hasAttribute("vscroll") && "true".equals(e.getAttribute("vscroll"))) {
                style |= SWT.V_SCROLL;
            }
            if ( e.hasAttribute("hscroll") && "true".equals(e.getAttribute("hscroll"))) {
                style |= SWT.H_SCROLL;
            }
        }
        else {
            style |= SWT.SINGLE;
            gridData = SWTUtil.getHorizontalSpanGrid( UiUtil.getInt( e.getAttribute( "span" ) ,1));
        }
        
        gridData.heightHint = UiUtil.getInt(e.getAttribute("heightHint"), -1);
        gridData.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), -1);
        
        Text text = new Text(parent,style);
        text.setLayoutData(gridData);
        
        if ( "true".equalsIgnoreCase(e.getAttribute("readOnly")) ) {
            text.setEditable( false );
        }
        
        // The key is the untranslated label attribute value.
        r.recordWidget(e.getAttribute( "label" ), text);
        return text;
    }
}
