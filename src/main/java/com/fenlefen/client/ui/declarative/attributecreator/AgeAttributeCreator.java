/*
 * Builds an age field from a declarative element: an optional label, then an AgeAttribute with a
 * text control and a unit combo. The element can narrow the selectable units and can request
 * change tracking. When tracking is on, edits in either the text or the combo are reported to the
 * page once the attribute reports itself initialized.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.AgeAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import java.util.EnumSet;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class AgeAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

  @Override
  public Control createControl(Composite parent, Element e, final EntityContext page, UiRenderer r, boolean environmentalizable) {
    if (e.hasAttribute("label")) {
      LabelCreator l = new LabelCreator();
      l.createControl(parent, e, page, r, false);
    }

    final AgeAttribute a = new AgeAttribute(e.getAttribute("field"), parent);
    a.setEnvironmentalizable(environmentalizable);
    a.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));
    addAttribute(page, a, e.getAttribute("required"));

    // Without a units attribute every unit is offered; with one, only the listed units are
    // offered.
    EnumSet<AgeAttribute.AgeUnit> units = AgeAttribute.AgeUnit.ALL;
    if(e.hasAttribute("units")) {
      units = EnumSet.noneOf(AgeAttribute.AgeUnit.class);
      // Units are comma-separated enum constant names matched exactly by valueOf. A space after a
      // comma or a wrong case throws IllegalArgumentException and aborts the whole control build.
      for(String unit : e.getAttribute("units").split(",")) {
        units.add(AgeAttribute.AgeUnit.valueOf(unit));
      }
    }
    a.setAvailableAges(units);
    // Tracking is opt-in; the value must be "true" in any letter case.
    if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
      ((Text) a.getControl()).addModifyListener(new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
          // Changes made before the attribute reports itself initialized are not passed to
          // trackChange.
          if (a.isInitialized()) {
            page.trackChange(a);
          }
        }
      });
      // Switching the unit alters the age as much as typing does, so the combo gets its own
      // listener.
      a.getComboControl().addSelectionListener(new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent arg0) {
          if (a.isInitialized()) {
            page.trackChange(a);
          }
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent arg0) {
          // Ignore
        }

      });
    }
    // The text control is returned as the main control; the combo is reachable only through the
    // attribute.
    return a.getControl();
  }

}
