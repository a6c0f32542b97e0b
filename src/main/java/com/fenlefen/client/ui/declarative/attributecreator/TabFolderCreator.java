/*
 * Creates a TabFolder that fills and grabs space both ways and spans the number of columns given
 * by the element's layout hints. The folder itself is returned, with descend set, because
 * TabCreator casts its parent widget to TabFolder and so needs this control as the parent of each
 * tab.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.UiRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.w3c.dom.Element;

/**
 * Create a tab folder widget.
 */
public class TabFolderCreator extends AttributeCreatorBase implements AttributeCreator {

  public Control createControl(Composite pageWidget, Element e, EntityContext page, UiRenderer r, boolean l) {
    // Only the span is taken from the hints; the alignment and grab settings below are fixed.
    UiRenderer.Hints h = UiRenderer.Hints.get(e);
    TabFolder folder = new TabFolder(pageWidget, SWT.NONE);
    setContent(pageWidget, folder);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.verticalAlignment = GridData.FILL;
    gridData.grabExcessVerticalSpace = true;
    gridData.horizontalSpan = h.span;
    folder.setLayoutData(gridData);

    pageWidget = folder;
    descend = true;
    return pageWidget;
  }
}
