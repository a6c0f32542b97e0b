/*
 * Attaches a selection listener to a control by reflection. On each selection it calls the page
 * method whose name is the callback string, passing the SelectionEvent. A control that lacks the
 * listener method gets nothing attached, and reflection failures are logged rather than thrown.
 */
package com.fenlefen.client.ui.declarative.listenercreator;

import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Method;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

public class SelectionListenerCreator extends EventListenerCreatorBase implements EventListenerCreator
{
  private static String listenerMethod = "addSelectionListener";

  @Override
  public void addListener(Control c, String callback, final FenlefenPage page)
  {
    // isMethodSupported from the base class supplies the control's add-listener method, or null
    // when the control has none.
    final Method m = isMethodSupported(c, listenerMethod);
    if (m != null)
    {
      try
      {
        m.invoke(c, new SelectionAdapter()
        {
          @Override
          public void widgetSelected(SelectionEvent event)
          {
            try
            {
              // The callback is looked up on every selection, so a missing or non-public method
              // taking a SelectionEvent is only reported once the user selects.
              Method m = page.getClass().getMethod(callback, SelectionEvent.class);
              m.invoke(page, event);
            }
            catch (Exception exInner)
            {
              Trace.error(exInner.toString());
            }
          }
        });
      }
      catch (Exception exOuter)
      {
        Trace.error(exOuter.toString());
      }
    }
  }
}
