package com.fenlefen.client.ui.declarative.listenercreator;

import java.lang.reflect.Method;

import org.eclipse.swt.widgets.Control;

/**
 * Shared lookup for listener creators that attach listeners through a method found by name.
 */
public abstract class EventListenerCreatorBase
{
  /**
   * @return the control's public one-argument method of that name, or null when it has none
   */
  protected Method isMethodSupported(Control c, String methodName)
  {
    // Returns the first match. getMethods has no defined order, so among one-parameter overloads
    // any one may be returned.
    for (Method m : c.getClass().getMethods())
    {
      if (m.getName().equals(methodName) && m.getParameterTypes().length == 1)
      {
        return m;
      }
    }
    return null;
  }
}
