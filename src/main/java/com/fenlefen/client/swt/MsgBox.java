/*
 * Shows modal error, warning, question and information dialogs through JFace MessageDialog and
 * ErrorDetailsDialog. Each kind has an overload that takes an explicit parent Shell and one that
 * uses the current Display's active shell. Every showError variant returns false, either directly
 * or by delegating, so a caller can report a failure and return its result in one statement.
 * Overloads without a Shell call Display.getCurrent(), which is null off the SWT UI thread, so
 * they must run on that thread.
 */
package com.fenlefen.client.swt;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.util.ErrorDetailsDialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MsgBox {

	/**
	 * MessageDialog takes the title before the message, so the arguments are swapped relative to
	 * this method's own order. The constant false return lets validation code write "return
	 * MsgBox.showError(...)".
	 */
	public static boolean showError(Shell shell, String error, String title) {
        MessageDialog.openError(shell,title,error);
        return false;
	}
	
	public static boolean showError(Shell shell, String error) {
        return showError(shell, error, GlobalResources.ERROR_TITLE);
    }
	
	// Extended version that can show the error using an ErrorDialog without actually terminating an exception.
	public static boolean showError(Shell shell, String error, String title, Throwable t) {
		// The Throwable goes to ErrorDetailsDialog, so its details can be shown alongside the
		// message, and nothing is rethrown.
		ErrorDetailsDialog.openError(shell,title,error,t);
		return false;
	}

	public static boolean showError(String error, String title) {
		// The parent is whichever shell is active at call time.
		MessageDialog.openError(Display.getCurrent().getActiveShell(),title,error);
		return false;
	}
	
    public static boolean showError(String error) {
        return showError(error, GlobalResources.ERROR_TITLE);
    }

	public static boolean showError(Throwable t) {
		// Only t.getMessage() reaches the dialog; the stack and cause are not shown, and an
		// exception without a message yields a null text.
		return showError(t.getMessage(), GlobalResources.ERROR_TITLE);
	}
	
	// Extended version that can show the error using an ErrorDialog without actually terminating an exception.
	public static boolean showError(String error, String title, Throwable t) {
		ErrorDetailsDialog.openError(Display.getCurrent().getActiveShell(),title,error,t);
		return false;
	}

	
	public static void showWarning(Shell shell, String msg, String title) {
		MessageDialog.openWarning(shell, title, msg);
	}
	
	public static void showWarning(String msg, String title) {
        MessageDialog.openWarning(Display.getCurrent().getActiveShell(), title, msg);
	}
	
	public static boolean askQuestion(Shell shell, String question, String title) {
        // Returns true only when the user answers Yes.
        return MessageDialog.openQuestion(shell,title, question);
	}
	

    
	public static boolean askQuestion(String question, String title) {
        return MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),title, question);
	}


	public static void info(String message, String title) {
		 MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);	
	}
	
	public static void info(Shell shell, String message, String title) {
		MessageDialog.openInformation(shell, title, message);
	}

}
