/*
 * Base JFace action that reads localized strings from resources tied to the concrete subclass and
 * finds the shell it should use as a parent.
 */
package com.fenlefen.client.swt;

import com.fenlefen.common.ResourceBase;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class BaseAction extends Action 
{
  /**
   * Built with getClass(), so the lookup uses the runtime subclass, not BaseAction.
   */
  ResourceBase resourceBase = new ResourceBase (this.getClass ());
   
  public BaseAction ()
  {
    super ();
  }
  
  public BaseAction (String text, int style)
  {
    super (text, style);
  }
  
  public String getString (String name)
  {
    return resourceBase.getResourceString (name);
  }
  
  public String getString (String name, Object arg1)
  {
    // The argument overloads wrap their values in an array for ResourceBase to substitute into the
    // text.
    return resourceBase.getResourceString (name, new Object [] {arg1});
  }
  
  public String getString (String name, Object arg1, Object arg2)
  {
    return resourceBase.getResourceString (name, new Object [] {arg1, arg2});
  }

  public String getString (String name, 
                           Object arg1, Object arg2, Object arg3)
  {
    return resourceBase.getResourceString (name, new Object [] {arg1, arg2,  arg3});
  }
  
  public Shell getShell ()
  {
    // Display.getCurrent() is null off the UI thread, so call this on the UI thread; it may also
    // return null when no shell is active.
    return Display.getCurrent ().getActiveShell ();
  }

}
