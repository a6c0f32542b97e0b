package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.controls.ScrollPanel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * This class creates a scroll panel from a declarative UI element.
 */
public class ScrollPanelCreator extends AttributeCreatorBase
    implements AttributeCreator
{
    public ScrollPanelCreator(){
    }

    /**
     * The element's label serves as both the widget key and the user-data key, so labels must be
     * unique across scroll panels.
     */
    @Override
	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
        UiRenderer.Hints h = UiRenderer.Hints.get(e);
        // Tells the renderer to render child elements into the returned panel.
        descend = true;
        parent = UiRenderer.getPanel(parent, h, true);

        r.recordWidget(e.getAttribute("label"),parent);

        // store the composite so that it can be retrieved later when onCreated is
        // called on it in order to make sure it is laid out properly
        e.setUserData(e.getAttribute("label"), parent, null);

        return parent;
    }

    @Override
	public void onCreated(Element e) {
    	Composite composite = (Composite)e.getUserData(e.getAttribute("label"));
    	if ((composite != null) && (composite instanceof ScrollPanel)) {
    		ScrollPanel sp = (ScrollPanel) composite;
            // The control should be a composite with only one child...
            // and the child is the control we want to place in the scrollpanel
	        if(sp.getChildren().length > 0){
    	    	Composite c = (Composite) sp.getChildren()[0];
    		    sp.setMinSize(c.computeSize(-1, -1));
    	    	c.layout();
    	    }
        } 
    }
}
