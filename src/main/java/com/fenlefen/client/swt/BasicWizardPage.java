/*
 * Base for the application's wizard pages. It reads localized strings from resources tied to the
 * concrete subclass, switches the cursor for every shell, and offers grid layout helpers. It also
 * routes the page's help request to the manager and shows validation results through the error
 * message and the page-complete state.
 */
package com.fenlefen.client.swt;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class BasicWizardPage extends WizardPage
{
  private Cursor waitCursor = null;
  private Cursor arrowCursor = null;
  /**
   * Built with getClass(), so strings come from the resources of the concrete page class.
   */
  ResourceBase resourceBase = new ResourceBase (this.getClass ());
  
  /**
   * Passed to the Manager's showHelp when help is requested on this page.
   */
  public abstract String getHelpID (); 
  
  public BasicWizardPage (String name)
  {
    super (name);
  }
  
  public String getString (String name)
  {
    return resourceBase.getResourceString (name);
  }
  
  public String getString (String name, Object arg1)
  {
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

  /**
   * Same lookup as getString with any number of arguments; getFormattedMessage below behaves the
   * same way.
   */
  public String getFormattedString (String name, Object... args)
  {
    return resourceBase.getResourceString (name, args);
  }

  public String getFormattedMessage (String name, Object... args)
  {
    return resourceBase.getResourceString (name, args);
  }
  
  public void startWaitCursor ()
  {
    // The cursor is created once, when a shell with a display is first found, then reused on later
    // calls.
    if (waitCursor == null)
    {
      Shell shell = getShell ();
      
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
    // Created once and cached, like the wait cursor.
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

    // Sets the cursor on every shell of the display, not only this wizard's.
    Shell shells [] = shell.getDisplay ().getShells ();
    for (int i = 0 ; i < shells.length ; i++)
      shells [i].setCursor (c);
  }
  
  /**
   * Fills and grabs space in both directions across colSpan columns.
   */
  protected GridData getFillSpanGrid (int colSpan)
  {
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.verticalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    gridData.horizontalSpan = colSpan;
    return gridData;
  }
  
  protected GridData getFillGridData ()
  {
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.verticalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    return gridData;
  }
  
  /**
   * Fills and grabs width only, leaving the height at the preferred size.
   */
  protected GridData getHorizontalFillGridData()
  {
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    return gridData;
  }

  public void performHelp() 
  {
    Trace.debug ("Help pressed in wizard");
    // Without a Manager instance, the request is only logged.
    if (Manager.getInstance () != null) {
      Manager.getInstance ().showHelp (getHelpID ());
    }
  }

  protected void updateStatus(String message) 
  {
    // A null message clears the error and marks the page complete; any text shows as the error and
    // blocks completion. Example: "Name required" disables Next and Finish.
    setErrorMessage(message);
    setPageComplete (message == null);
  }

  public static boolean isTextNonEmpty(Text t) {
    String s = t.getText();
    // Whitespace counts here, so "  " is non-empty; use isTrimmedTextNonEmpty to treat it as
    // empty.
    if (s != null && s.length() > 0) {
      return true;
    }
    return false;
  }
  
  public static boolean isTrimmedTextNonEmpty(Text t) {
    String s = t.getText();
    // Trims first, so a string of only spaces counts as empty.
    if (s != null && s.trim().length() > 0) {
      return true;
    }
    return false;
  }
  
  public void updateButtons() {
    // The page may not be attached to a wizard or container yet, so each step is null-checked
    // before asking the container to refresh its buttons.
    IWizard wiz = getWizard();
    if (wiz != null) {
      IWizardContainer container = wiz.getContainer();
      if (container != null) {
        container.updateButtons();
      }
    }
  }
}
