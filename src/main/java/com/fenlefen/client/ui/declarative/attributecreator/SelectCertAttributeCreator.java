/*
 * Builds a certificate selection widget from one declarative UI element. It reads the label,
 * button placement, view, change tracking, required flag and button text from the element's
 * attributes. An optional label is created first in the caller's composite. The attribute widget
 * is then built inside a fresh panel and registered with the page. When change tracking is
 * requested, listeners report text edits and environmentalization changes to the page. The
 * attribute's outer control is returned.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

/**
 * Create a reference box widget containing a select certificate widget.
 */
public class SelectCertAttributeCreator extends AttributeCreatorBase {
  /**
   * {@inheritDoc}
   */
  public Control createControl(Composite pageWidget, final Element e, 
      final EntityContext page, UiRenderer r, boolean environmentalizable) {
    // The label is created while pageWidget still points at the caller's composite, so it sits
    // beside the new panel rather than inside it.
    Label label = null;
    boolean onRight = false;
    
    if (e.hasAttribute("label")) {
      LabelCreator l = new LabelCreator();
      label = l.createControl(pageWidget, e, page, r, false);
    }

    // Only a value equal to "true", ignoring case, moves the button to the right; any other value
    // or a missing attribute leaves it on the left.
    if (e.hasAttribute("buttonOnRight")) {
      String attributeVal = e.getAttribute("buttonOnRight");
      if (attributeVal.compareToIgnoreCase("true") == 0)
        onRight = true;
    }

    String field = e.getAttribute("field");

    // pageWidget is replaced by a nested panel with fill turned off, so the attribute's widgets
    // are laid out inside that panel.
    UiRenderer.Hints h = new UiRenderer.Hints(2, "0,0,0,7", 1);
    h.fill = false;
    pageWidget = UiRenderer.getPanel(pageWidget, h, false);

    final SelectCertAttribute sa;
    
    // A missing view attribute reads as an empty string, so it falls through to the plain
    // certificate attribute.
    if ("privateKey".equals(e.getAttribute("view")))
      sa = new SelectCertWithPrivateKeyAttribute(field, pageWidget, page.getManager(), onRight);
    else
      sa = new SelectCertAttribute(field, pageWidget, page.getManager(), onRight);

  	
    if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
      sa.getRefText().addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          // Text changes are reported only after the attribute reports itself initialized, so text
          // filled in before that point is not recorded as a user change.
          if (sa.isInitialized())
            page.trackChange(sa);
        }
      });
      // Environmentalization toggles are reported without the initialization check.
      sa.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {
            @Override
            public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
              page.trackChange(sa);
            }
      });

    }
    
    addAttribute(page, sa, e.getAttribute("required"));
    
    // The display name comes from the label's text, so an element without a label leaves the
    // display name unset here.
    if (label != null)
    	sa.setDisplayName(label.getText());
    if (e.hasAttribute("buttonText"))
    	sa.getButton().setText(page.translate(e.getAttribute("buttonText")));

    
    return sa.getControl();
  }
}
