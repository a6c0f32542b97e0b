package com.fenlefen.client.manager.wizard;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * base-class for our wizard-pages.
 */
public abstract class BasicFenlefenWizardPage extends WizardPage {
    
    /**
     * a wait-cursor
     */
    private Cursor waitCursor = null;
    
    /**
     * an arrow cursor
     */
    private Cursor arrowCursor = null;
    
    /**
     * a reference to the manager
     */
    protected Manager manager = null;
    
    /**
     * our resource base
     */
    ResourceBase resourceBase = new ResourceBase(getClass());
    
    /**
     * the help-id
     */
    public abstract String getHelpID();
    
    /**
     * our constructor
     *
     * @param pageName
     */
    public BasicFenlefenWizardPage(String pageName) {
        super(pageName);
    }
    
    /**
     * set our manager-instance
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * get the value represented by the key
     */
    public String getString(String key) {
		return resourceBase.getResourceString(key);
    }
	
	/**
     * get the value represented by the key
     */
    public String getString(String key, Object obj) {
		// The single argument is wrapped in an array for message formatting.
		return resourceBase.getResourceString(key, new Object[] {obj});
    }
	
	/**
     * get the value represented by the key
     */
    public String getString(String key, Object obj1, Object obj2) {
		return resourceBase.getResourceString(key, new Object[] {obj1, obj2});
    }

    public String ___2(String key) {
		return getString(key);
    }
	
    /**
     * start a wait-cursor on all shells...
     */
    public void startWaitCursor() {
		// Each cursor is made once on first use and then reused. Nothing happens while the page
		// has no shell or display.
		if (waitCursor == null) {
            Shell shell = this.getShell();
            if (shell == null) return;
			Display display = shell.getDisplay();
			if (display == null) return;
			
            waitCursor = new Cursor(display, SWT.CURSOR_WAIT);
		}
		
        // The wait cursor goes on every shell of the display, not only the wizard's.
        setDisplayCursor(waitCursor);
    }
    
    /**
     * stop a wait-cursor on all shells...
     */
    public void stopWaitCursor() {
		// The arrow cursor is also made once. It is not the cursor that was in place before the
		// wait cursor.
		if (arrowCursor == null) {
            Shell shell = this.getShell();
            if (shell == null) return;
			Display display = shell.getDisplay();
            if (display == null) return;

			arrowCursor = new Cursor(display, SWT.CURSOR_ARROW);
		}
		
		setDisplayCursor(arrowCursor);
    }
	
	/**
     * set the given cursor on all shells...
     */
    public void setDisplayCursor(Cursor cursor) {
        Shell shell = this.getShell();
        if (shell == null) return;
        
        // The shells are taken from the whole display, so any other open window also gets the
        // cursor.
        Shell[] shells = shell.getDisplay().getShells();
        for (int i=0; i<shells.length; i++) {
            //set the cursor for this shell
            shells[i].setCursor(cursor);
        }
    }
    
    /**
     * open our help
     */
    public void performHelp() {
        Trace.debug("Help pressed in wizard");
        // This uses the static Manager instance, not the manager field. Help is skipped without
        // notice when there is no instance.
        if (Manager.getInstance() != null) {
            Manager.getInstance().showHelp(getHelpID());
        }
    }
}
