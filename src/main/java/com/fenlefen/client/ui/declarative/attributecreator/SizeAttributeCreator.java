/*
 * Builds a size entry widget from a declarative element. The optional label is created first, then
 * the size attribute. The attribute gets its span, is registered on the page, and is limited to
 * the listed units and an optional numeric range. When change tracking is on, three listeners
 * report changes to the page: text edits in the size field, environmentalization toggles, and unit
 * combo selections. The size attribute's control is returned.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.EnvironmentChangeListener;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.SizeAttribute;
import com.fenlefen.client.manager.attr.SizeAttribute.SizeUnit;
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

/**
 * Create a size attribute widget.
 */
public class SizeAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

  public Control createControl(Composite pageWidget, final Element e,
      final EntityContext page, UiRenderer r, boolean environmentalizable) {
    if (e.hasAttribute("label")) {
      LabelCreator l = new LabelCreator();
      l.createControl(pageWidget, e, page, r, false);
    }
    
    final SizeAttribute sa = new SizeAttribute(e.getAttribute("field"), pageWidget);
    // span defaults to one column when the attribute is absent or not read as a number by
    // UiUtil.getInt.
    sa.setLayoutData(SWTUtil.getHorizontalSpanGrid(UiUtil.getInt(e.getAttribute("span"), 1)));

    addAttribute(page, sa, e.getAttribute("required"));

    
    // Without a units attribute every unit is offered; with one, the set is rebuilt from scratch
    // to hold only the listed units.
    EnumSet<SizeUnit> units = SizeUnit.ALL;
    if (e.hasAttribute("units")) {
      units = EnumSet.noneOf(SizeUnit.class);
      String attrUnits = e.getAttribute("units");
      // Each comma-separated token goes to SizeUnit.valueOf unchanged, so it must match a constant
      // name exactly, including case. A space after a comma or an unknown name throws
      // IllegalArgumentException and aborts the widget.
      for (String unit : attrUnits.split(",")) {
        units.add(SizeUnit.valueOf(unit));
      }
    }
    sa.setAvailableSizes(units);

    // Either bound alone triggers range checking, with 0 and Long.MAX_VALUE passed as the
    // fallbacks for the other. For example, max="1024" alone gives the range 0 to 1024.
    if (e.hasAttribute("min") || e.hasAttribute("max")) {
      long min = UiUtil.getLong(e.getAttribute("min"), 0L);
      long max = UiUtil.getLong(e.getAttribute("max"), Long.MAX_VALUE);
      sa.setValidRange(min, max);
    }
    // The cast assumes the size attribute's main control is an SWT Text.
    if (e.hasAttribute("trackChanges") && "true".equalsIgnoreCase(e.getAttribute("trackChanges"))) {
    	((Text)sa.getControl()).addModifyListener(new ModifyListener() {
    	    public void modifyText(ModifyEvent e) {
    	      // As with the combo listener below, edits are ignored until the attribute is
    	      // initialized, so values set during setup are not tracked.
    	      if (sa.isInitialized())
    	        page.trackChange(sa);
    	    }
    	  });
      sa.addEnvironmentalizationChangeListener(new EnvironmentChangeListener() {
            @Override
            public void fieldChanged(ScreenAttribute attribute, boolean environmentalized) {
                page.trackChange(sa);
            }
      });
    	  // Changing the unit alters the stored size just as typing does, so unit selections are
    	  // tracked as well; default selection is ignored.
    	  sa.getComboControl().addSelectionListener(new SelectionListener() {
    	      public void widgetSelected(SelectionEvent arg0) {
    	        if (sa.isInitialized())
    	          page.trackChange(sa);
    	      }

    	      public void widgetDefaultSelected(SelectionEvent arg0) { }
    	    });
    }
    
    return sa.getControl();
  }
}
