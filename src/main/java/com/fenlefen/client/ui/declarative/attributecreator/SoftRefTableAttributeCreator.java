/*
 * Builds a table of soft references from a declarative element. Three comma-separated attributes
 * describe the columns in parallel: translated header resources, integer widths and entity fields.
 * They are combined into column properties for a SoftRefTableSelector. The selector is wrapped in
 * a SoftRefTableAttribute and initialized from the src attribute. It is then sized with an
 * optional fixed height and registered on the page.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.SoftRefTableAttribute;
import com.fenlefen.client.manager.softref.SoftRefTableSelector;
import com.fenlefen.client.manager.softref.table.EntityRefTable.ColProp;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * Create a soft reference table widget.
 */
public class SoftRefTableAttributeCreator extends AttributeCreatorBase implements AttributeCreator {
  
  public Control createControl(Composite pageWidget, Element e,
      EntityContext page, UiRenderer r, boolean environmentalizable) {

    if (e.hasAttribute("label")) {
      LabelCreator l = new LabelCreator();
      l.createControl(pageWidget, e, page, r, false);
    }
    boolean multiSelect = true;
    if (e.hasAttribute("multiSelect")) {
      // Multiple selection is the default; Boolean.parseBoolean turns any value other than "true"
      // (case ignored) into single selection.
      multiSelect = Boolean.parseBoolean(e.getAttribute("multiSelect"));
    }

    String[] columnResources = e.getAttribute("columnResources").split(",");

    String[] columnWidths = e.getAttribute("columnWidths").split(",");

    String[] columnFields = e.getAttribute("columnFields").split(",");

    List<ColProp> props = new ArrayList<ColProp>();
    // The loop length comes from columnResources, so shorter width or field lists throw
    // ArrayIndexOutOfBoundsException and extra entries are ignored. For example,
    // columnResources="a,b", columnWidths="100,200" and columnFields="x,y" give columns (x,
    // translated a, 100) and (y, translated b, 200). Widths are parsed without trimming, so "100,
    // 200" fails.
    for (int i = 0; i < columnResources.length; i++) {
      props.add(new ColProp(columnFields[i], page.translate(columnResources[i]), Integer.parseInt(columnWidths[i])));
    }

    SoftRefTableSelector srs = new SoftRefTableSelector(page.getManager(), pageWidget, props, multiSelect);
    SoftRefTableAttribute sra = new SoftRefTableAttribute(e.getAttribute("field"), srs);

    // The selector is loaded from src before it is handed to the attribute.
    srs.initialize(e.getAttribute("src"),null);
    sra.setSelector(srs);

    GridData gd = SWTUtil.getFillSpanGrid(1);
    if (e.hasAttribute("tableHeight")) {
      // tableHeight sets only the height hint; the grid data still fills and spans one column.
      gd.heightHint = Integer.parseInt(e.getAttribute("tableHeight"));
    }
    sra.getControl().setLayoutData(gd);

    addAttribute(page, sra, e.getAttribute("required"));

    return sra.getControl();
  }
}
