/*
 * Contract for attaching a listener to an SWT control so that its events call a named callback
 * method on a page.
 */
package com.fenlefen.client.ui.declarative.listenercreator;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Control;

public interface EventListenerCreator
{
  public void addListener(Control c, String callback, FenlefenPage page);
}
