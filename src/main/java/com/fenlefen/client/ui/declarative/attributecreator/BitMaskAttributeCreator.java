/*
 * Builds a bit-mask attribute from a declarative element whose choice children each give a value
 * and a label. The values and translated labels are collected in document order into parallel
 * arrays. A BitMaskAttribute is created from them with the requested column count, optionally
 * tracked for changes, and registered with the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.BitMaskAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

public class BitMaskAttributeCreator extends AttributeCreatorBase implements AttributeCreator {
  @Override
  public Control createControl(final Composite parent, Element e, final EntityContext page, UiRenderer r, boolean environmentalizable) {
    List<Integer> ints = new ArrayList<Integer>();
    List<String> labels = new ArrayList<String>();
    for (Object child : UiUtil.getChildElements(e)) {
      Element elem = (Element) child;
      // Children with any other local name are skipped.
      if (elem.getLocalName().equals("choice")) {
        // Integer.decode accepts decimal, hex and octal forms: "0x10" gives 16, "010" gives 8, and
        // a malformed value throws NumberFormatException.
        ints.add(Integer.decode(elem.getAttribute("value")));
        labels.add(page.translate(elem.getAttribute("label")));
      }
    }

    // Index i in the int array and in the label array always refers to the same choice.
    int intArray[] = new int[ints.size()];
    for (int i = 0; i < ints.size(); i++)
      intArray[i] = ints.get(i);

    final BitMaskAttribute bm = new BitMaskAttribute(parent, e.getAttribute("field"), intArray, labels.toArray(new String[labels.size()]),
            UiUtil.getInt(e.getAttribute("columns"), 1));
    bm.setEnvironmentalizable(environmentalizable);
    // The attribute always spans two grid columns; this creator does not read a span attribute.
    bm.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    
    if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
      // Selection events are ignored until the attribute reports itself initialized.
      bm.addSelectionListener(new SelectionListener(){

        @Override
        public void widgetSelected(SelectionEvent e) {
          if(bm.isInitialized()) {
            page.trackChange(bm);
          }
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
        }
        
      });
    }
    // The attribute is registered with the page after the listeners, as required or optional.
    addAttribute(page, bm, e.getAttribute("required"));
    return bm.getControl();
  }
}
