/*
 * Builds an API-key signing selector from a declarative element. The optional label is passed to
 * the attribute. The element's attributes set the layout, the initial items, the
 * environmentalization flag and change tracking. Items can be read reflectively from a static or
 * instance field named by contentSource. The finished attribute is registered with the page and
 * recorded with the renderer under its label text.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.ApiKeySigningAttribute;
import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.trace.Trace;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Element;

public class ApiKeySigningAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

  @SuppressWarnings("unchecked")
  @Override
  public Control createControl(Composite parent, Element e, final EntityContext page, UiRenderer r, boolean environmentalizable) {
    // Kept so the attribute can be linked to its label through setLabel below.
    Label label = null;
    if (e.hasAttribute("label")) {
      LabelCreator l = new LabelCreator();
      label = l.createControl(parent, e, page, r, false);
    }

    int style = SWT.BORDER;

    if ("true".equalsIgnoreCase(e.getAttribute("readOnly")))
      style |= SWT.READ_ONLY;
    String field = e.getAttribute("field");
    String src = e.getAttribute("contentSource");

    boolean includeBlank = e.getAttribute("includeBlank").equals("true");

    final ApiKeySigningAttribute ca = new ApiKeySigningAttribute(field, parent, page.getManager());
    ca.setEnvironmentalizable(environmentalizable);

    // Any stretch value other than "false" gives a one-column grid cell. Otherwise a widthHint
    // fixes the width, or -1 when the hint is unreadable. With neither attribute, no layout data
    // is set.
    if (e.hasAttribute("stretch") && !"false".equals(e.getAttribute("stretch")))
      ca.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    else if (e.hasAttribute("widthHint")) {
      GridData gd = SWTUtil.getHorizontalSpanGrid(1);
      gd.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), -1);
      ca.setLayoutData(gd);
    }
    ca.setLabel(label);

    // contentSource is split at its last dot into class name and field name. For example
    // "a.b.Names.ITEMS" reads field ITEMS of class a.b.Names.
    if ((src != null) && (!("".equals(src)))) {
      String fieldName = src.substring(src.lastIndexOf(".") + 1);
      src = src.substring(0, src.lastIndexOf("."));
      try {
        Class clazz = Class.forName(src);
        // An interface field is read with a null target as a static constant. For a class, a fresh
        // instance is made through its no-argument constructor first.
        Object itemsObj = clazz.getField(fieldName).get((clazz.isInterface()) ? null : clazz.newInstance());
        // Only String[] and Map values fill the combo; a field of any other type is silently
        // ignored.
        if (itemsObj instanceof String[])
          ca.setItems((String[]) itemsObj);
        else if (itemsObj instanceof Map)
          ca.setItems((Map) itemsObj);
      } catch (Throwable t) {
        Trace.error("Problem setting combo vals for '" + field + "' from interface '" + src +
                "' field '" + fieldName + "'", t);
      }
    }

    // An explicit environmentalize attribute overrides the flag passed in; any value other than
    // "true" turns it off.
    if (e.hasAttribute("environmentalize")) {
      if ("true".equals(e.getAttribute("environmentalize"))) {
        ca.setEnvironmentalizable(true);
      } else
        ca.setEnvironmentalizable(false);
    }
    // Registration happens after the items and the environmentalize flag are settled.
    addAttribute(page, ca, e.getAttribute("required"));

    if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
      ca.addSelectionListener(new SelectionListener() {

        @Override
        public void widgetSelected(SelectionEvent e) {
          if (ca.isInitialized()) {
            page.trackChange(ca);
          }
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
        }
      });

      // Environmentalization toggles are reported to the page without the initialization check
      // used for selections.
      ca.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {

        @Override
        public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
          page.trackChange(ca);
        }
      });
    }

    // The widget is recorded under its untranslated label text, the name BindingCreator passes to
    // getWidget for its driver and driven lists.
    r.recordWidget(e.getAttribute("label"), ca);
    return ca.getControl();
  }
}
