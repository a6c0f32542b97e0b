/*
 * Base for the application's JFace dialogs, which are resizable by default. It provides OK, Cancel
 * and an optional Help button wired to the manager's help system. It also offers two string
 * lookups, one tied to the concrete class and one to a shared bundle, plus a shared wait/arrow
 * cursor switch, grid layout helpers and message box shortcuts. Subclasses supply getHelpID; an
 * empty or null id hides the Help button.
 */
package com.fenlefen.client.swt;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class BasicDialog extends Dialog
{
  /**
   * Resource lookup for the concrete subclass; getString and its argument overloads use it.
   */
  ResourceBase resourceBase = new ResourceBase (this.getClass ());
  private static final String resourceName = "com.fenlefen.client.swt.resources";
  /**
   * Shared bundle used by the __ methods; it stays null if loading fails in the static block.
   */
  private static ResourceBundle resources;
  /**
   * Read when the button bar is created, so change it before the dialog opens.
   */
  protected boolean disableHelp = false;
  private Cursor waitCursor = null;
  private Cursor arrowCursor = null;
  protected String title = null;
  /**
   * Stays null unless createButtonsForButtonBar added a Help button.
   */
  protected Button helpButton;
  
  /**
   * Catches the load failure and only logs it, so loading this class still succeeds without the
   * bundle.
   */
  static 
  {
    try
    {
      resources = ResourceBundle.getBundle (resourceName);
    }
  	catch (Exception exp)
  	{
      Trace.error ("com.fenlefen.client.swt.resources not found");
      Trace.error (exp);
  	}
  }
  
  public BasicDialog (Shell parentShell) 
  {
    super (parentShell);
    // Adds SWT.RESIZE to the default style, so every dialog built this way can be resized.
    setShellStyle (getShellStyle () | SWT.RESIZE);
  }
  
  public BasicDialog (Shell parentShell, String titleResource) 
  {
    super (parentShell);
    if (titleResource != null) {
      // The field initializers have run by this point, so resourceBase is ready; an unknown key
      // becomes the title as given.
      title = getString (titleResource);
    }
    setShellStyle (getShellStyle () | SWT.RESIZE);
  }

  public BasicDialog (Shell parentShell, String titleResource, boolean localResource) 
  {
    super (parentShell);
    if (titleResource != null) {
      // Unlike the two-argument constructor, the text is used as the title directly, with no
      // resource lookup.
      title = titleResource;
    }
    setShellStyle (getShellStyle () | SWT.RESIZE);
  }
  
  public void disableHelp()
  {
    disableHelp = true;
  }
  
  /**
   * Like disableHelp(), it only matters before the button bar is created.
   */
  public void disableHelp (boolean disableHelp)
  {
    this.disableHelp = disableHelp;
  }
  
  public boolean isHelpDisabled ()
  {
    return disableHelp;
  }

  public void setTitle (String title)
  {
    this.title = title;
  }
  
  public String getTitle ()
  {
    return title;
  }
  
  protected void configureShell (Shell shell) 
  {
    super.configureShell (shell);
    // A null title leaves the shell text as set by Dialog.
    if (title != null) {
      shell.setText (title);
    }
    // The icon is looked up in the shared image registry under the name the Manager singleton
    // reports.
    shell.setImage (Images.getImageRegistry ().get (
        Manager.getInstance ().getImageName ()));
  }

  protected void createButtonsForButtonBar (Composite parent) 
  {
    // create OK and Cancel buttons by default
    createButton (parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    createButton (parent, IDialogConstants.CANCEL_ID,
        IDialogConstants.CANCEL_LABEL, false);
    if (!disableHelp) {
      String helpID = getHelpID ();
      // The id is requested once here; a null or empty id means no Help button.
      if (helpID != null && helpID.length () > 0) {
        helpButton = createButton (parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
      }
    }
  }
  
  protected void buttonPressed(int buttonId) {
    // Help is handled here and never passed to Dialog.buttonPressed, which takes care of OK and
    // Cancel.
    if (buttonId == IDialogConstants.HELP_ID) {
      helpPressed ();
    } else {
      super.buttonPressed(buttonId);
    }
  }

  abstract public String getHelpID ();

  protected void helpPressed () 
  {
    Trace.debug ("Help pressed in dialog");
    // Without a Manager instance, pressing Help only logs.
    if (Manager.getInstance () != null) {
      Manager.getInstance ().showHelp (getHelpID ());
    }
  }
  
  public String getString (String name)
  {
    // On any lookup failure the key itself is returned and the error is logged. The argument
    // overloads below don't catch, so their failures reach the caller.
    try {
      return resourceBase.getResourceString (name);
    } catch (Exception e) {
      Trace.error ("no resource for tag " + name + ": " + e.getMessage ());
      return name;
    }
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
   * Looks up a key in the shared bundle; a missing key is logged and returned as is.
   */
  public String __ (String name)
  {
    try
    {
      return resources.getString (name);
    }
    catch (MissingResourceException e)
    {
      Trace.error (name + " has not been added to the global wizard" 
    	             + " resources");
    	return name;
    }
  }

  public String __ (String name, Object [] objects)
  {
    try
    {
      String res = resources.getString (name); 
      // The shared text is filled in with the objects by ResourceBase.format.
      return ResourceBase.format (res, objects);
    }
    catch (MissingResourceException e)
    {
      Trace.error (name + " has not been added to the global wizard" 
    	             + " resources");
    	return name;
    }
  }
  
  public void setDisplayCursor (Cursor c)
  {
    Shell shell = getShell ();
    
    if (shell == null)
      return;

    // Sets the cursor on every shell of the display, which includes other windows open in the
    // application.
    Shell shells [] = shell.getDisplay ().getShells ();
    for (int i = 0 ; i < shells.length ; i++)
      shells [i].setCursor (c);
  }
  
  public void startWaitCursor ()
  {
    // The cursor is created only on the first call that finds a shell and display, then reused.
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
  
  /**
   * The panel fills and grabs space in both directions of a GridLayout parent; the caller must set
   * the panel's own layout.
   */
  public Composite createPanel (Composite parent)
  {
    Composite container = new Composite (parent, SWT.NONE);
    
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.verticalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    container.setLayoutData (gridData);
    return container;
  }
  
  public Composite createPanel (Composite parent, String name)
  {
    // A titled Group is used instead of a plain Composite, with the same fill behavior.
    Group container = new Group (parent, SWT.NONE);
    container.setText(name);
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.verticalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    container.setLayoutData (gridData);
    return container;
  }

  protected void createLine (Composite parent, int ncol)
  {
    Label line = new Label (parent, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.BOLD );
    GridData gridData = new GridData (GridData.FILL_HORIZONTAL);
    // Spans ncol columns so the separator crosses the whole row of a GridLayout with that many
    // columns.
    gridData.horizontalSpan = ncol;
    line.setLayoutData (gridData);
  }
  
  protected Composite createLineLabel (Composite parent, String txt)
  {
    Composite container = new Composite (parent, SWT.NONE);
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    container.setLayoutData (gridData);
    
    // Two columns: the label takes its natural width, and the separator fills the rest of the row.
    GridLayout layout = new GridLayout ();
    layout.numColumns = 2;
    container.setLayout (layout);
    
    Label label = new Label (container, SWT.NONE);
    label.setText (txt);

  	Label line = new Label (container, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.BOLD);
    gridData = new GridData (GridData.FILL_HORIZONTAL);
    gridData.grabExcessHorizontalSpace = true;
    line.setLayoutData (gridData);
    
    return container;
  }
  
  protected GridData fillRow ()
  {
    // Fills and grabs width only; the height stays at the widget's preferred size.
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    return gridData;
  }

  protected GridData fillRow (int colSpan)
  {
    GridData gridData = new GridData ();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalSpan = colSpan;
    return gridData;
  }

  /**
   * Fills both directions and spans colSpan columns.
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
  
  protected GridData getFillSpanGrid (int colSpan, int widthHint)
  {
    GridData gridData = getFillSpanGrid (colSpan);
   	// The width hint sets the preferred width the layout starts from; the cell can still grow to
   	// fill.
   	gridData.widthHint = widthHint;
    return gridData;
  }

  /**
   * Each message helper uses this dialog's shell as the parent and returns whatever MsgBox
   * returns.
   */
  public boolean showError (String error, String title)
  {
    return MsgBox.showError (getShell (), error, title);
  }
  
  public boolean showError (String error, String title, Throwable t)
  {
    return MsgBox.showError (getShell (), error, title, t);
  }
  
  public boolean showError (String error)
  {
    return MsgBox.showError (getShell (), error);
  }
  
  public void showWarning (String msg, String title)
  {
    MsgBox.showWarning(getShell(), msg, title);
  }
  
  public boolean askQuestion (String question, String title)
  {
    return MsgBox.askQuestion (getShell (), question, title);
  }
}
