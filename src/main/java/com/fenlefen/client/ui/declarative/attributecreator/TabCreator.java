/*
 * Adds one tab to an existing TabFolder and fills it from the element's first child element. A
 * panel or scrollpanel child is built with PanelCreator, and a group child with GroupCreator. The
 * result becomes the tab's content and the folder is set to show its first tab.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.w3c.dom.Element;

/**
 * Create a tab widget.
 */
public class TabCreator extends AttributeCreatorBase implements AttributeCreator {

  public Control createControl(Composite pageWidget, Element e, EntityContext page, UiRenderer r, boolean l) {
    // The parent composite must be the TabFolder that TabFolderCreator returns; any other
    // composite throws ClassCastException.
    TabFolder folder = (TabFolder) pageWidget;

    // Using the current item count as the index appends the tab after any existing tabs.
    TabItem tab = new TabItem(folder, SWT.NO_FOCUS, folder.getItemCount());
    tab.setText(page.translate(e.getAttribute("label")));
    // Only the first child element is used; any later siblings are not rendered here.
    Element childE = UiUtil.getFirstElement(e);
    if (childE != null) {
      e = childE;
      if (e.getLocalName().equals("panel") || e.getLocalName().equals("scrollpanel")) {
        PanelCreator p = new PanelCreator();
        pageWidget = (Composite) p.createControl(folder, e, page, r, l);
        
      } else if (e.getLocalName().equals("group")) {
        GroupCreator g = new GroupCreator();
        pageWidget = (Composite) g.createControl(folder, e, page, r, l);
        
      } else {
        Trace.error("<tab> must have <panel> or <group> as child");
      }
      tab.setControl(pageWidget);
      // Every added tab resets the selection, so the first tab stays selected however many tabs
      // follow.
      folder.setSelection(0);
      // descend is set only when a child was rendered; with no child, the tab has no content and
      // getControl returns null.
      descend = true;
    }
    return tab.getControl();
  }
}
