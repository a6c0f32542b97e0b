/*
 * Wizard base that switches the mouse cursor between wait and arrow for every shell of the
 * wizard's display. Each cursor is created once, on first use, and kept for later calls.
 */
package com.fenlefen.client.swt;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class BaseWizard extends Wizard
{

  private Cursor waitCursor = null;
  private Cursor arrowCursor = null;

  public boolean performFinish ()
  {
    // Always false, which keeps the wizard open; subclasses must override it to finish.
    return false;
  }

  public void startWaitCursor ()
  {
    if (waitCursor == null)
    {
      Shell shell = getShell ();
      
      // With no shell yet, nothing is created, so a later call tries again.
      if (shell == null)
        return;

      Display d = shell.getDisplay ();
      if (d == null)
        return;
        
      waitCursor = new Cursor (d, SWT.CURSOR_WAIT);
    } 
    setDisplayCursor (waitCursor);
  }
  
  public void stopWaitCursor ()
  {
    if (arrowCursor == null)
    {
      Shell shell = getShell ();
      
      if (shell == null)
        return;

      Display d = shell.getDisplay ();
      if (d == null)
        return;
        
      arrowCursor = new Cursor (d, SWT.CURSOR_ARROW);
    }
    setDisplayCursor (arrowCursor);
  }
  
  public void setDisplayCursor (Cursor c)
  {
    Shell shell = getShell ();
    
    if (shell == null)
      return;

    // Sets the cursor on every shell of the display, not just the wizard's own, so the whole
    // application shows the change.
    Shell shells [] = shell.getDisplay ().getShells ();
    for (int i = 0 ; i < shells.length ; i++)
      shells [i].setCursor (c);
  }
}
