/*
 * Static helpers that open modal JFace dialogs for errors, warnings, information and yes/no
 * questions. Each variant either takes a parent shell or uses the active shell of the current
 * display, so the shell-less variants must run on the UI thread, where Display.getCurrent is not
 * null. Error helpers that take a Throwable open ErrorDetailsDialog and the others open a plain
 * MessageDialog. Every showError returns false.
 */
package com.fenlefen.client.manager.util;

import com.fenlefen.client.manager.GlobalResources;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class encapsulates all the methods to display messages (errors and warnings)
 * 
 */
public class MsgBox
{
   //shows a simple error box
	public static boolean showError(final Shell parentShell, final String error, final String title)
	{
		// openError blocks until the user closes the dialog.
		MessageDialog.openError(parentShell,title,error);
	    return false;
	}	
   
	//same as previous but using default title ERROR
	public static boolean showError(final Shell parentShell, final String error)
	{
		return showError(parentShell,error,GlobalResources.ERROR_TITLE);
	}	
    
	/**
	 * Shows error with exception details
	 */
	public static boolean showError(final Shell parentShell, final String error, final String title, Throwable t)
	{
		// Same as the plain variant, but the dialog also receives the throwable for its details.
		ErrorDetailsDialog.openError(parentShell,title,error, t);
	    return false;
	}	
	
	public static boolean showError(final String error, final String title)
	{
		final Shell parentShell = Display.getCurrent().getActiveShell();
		MessageDialog.openError(parentShell,title,error);
	    return false;
	}	

	//same as previous but using default parentShell active, title ERROR.
	public static boolean showError(final String error)
	{
		return showError(error, GlobalResources.ERROR_TITLE);
	}	
	
	//shows error with exception details
	public static boolean showError(final String error, Throwable t)
	{
		return MsgBox.showError(error, GlobalResources.ERROR_TITLE, t);
	}	

	//shows generic error message with exception details
	public static boolean showError(Throwable t)
	{
		// The message is the fixed unexpected-error prefix followed directly by the throwable's
		// message.
		return MsgBox.showError(GlobalResources.UNEXPECTED_ERROR + t.getMessage(), GlobalResources.ERROR_TITLE, t);
	}
	
	public static boolean showError(final String error, final String title, Throwable t)
	{
		final Shell parentShell = Display.getCurrent().getActiveShell();
		ErrorDetailsDialog.openError(parentShell,title,error, t);
	    return false;
	}	
	
	public static void showWarning(final Shell parentShell, String msg, String title)
	{
		MessageDialog.openWarning(parentShell,title,msg);
	}

	public static void showWarning(final String msg, final String title)
	{
		final Shell parentShell = Display.getCurrent().getActiveShell();
		MessageDialog.openWarning(parentShell,title,msg);
	}

	public static boolean askQuestion(final Shell parentShell, String question, String title)
	{
		// Returns true only if the user chose Yes.
		return MessageDialog.openQuestion(parentShell,title,question);
	}
	public static boolean askQuestion(final String question, final String title)
	{
		final Shell parentShell = Display.getCurrent().getActiveShell();
		return MessageDialog.openQuestion(parentShell,title,question);
	}
	
	public static boolean askQuestionWithDefault(final String question, final String title, final int buttonChoice)
	{
		final Shell parentShell = Display.getCurrent().getActiveShell();
		// buttonChoice is the index of the default button: 0 selects Yes and 1 selects No.
		MessageDialog dialog = new MessageDialog (
				parentShell,
				title,
				null,
				question,
				MessageDialog.QUESTION,
				new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL},
				buttonChoice
			);
		int code = dialog.open();
		// Only a return code of 0, the Yes button, gives true. No, or closing the dialog another
		// way, gives false.
		if (code == 0)
			return true;
		return false;
	}

	public static int askQuestionYesNoCancel(final String question, final String title)
	{
		final Shell parentShell = Display.getCurrent().getActiveShell();
		MessageDialog dialog = new MessageDialog (
				parentShell,
				title,
				null,
				question,
				MessageDialog.QUESTION,
				new String[] {
					IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL
				},
				0
			);
		// Returns the index of the pressed button: 0 for Yes, 1 for No, 2 for Cancel. Yes is the
		// default button.
		return dialog.open();
	}
	
	public static void info(final String message, final String title)
	{
		final Shell parentShell = Display.getCurrent().getActiveShell();
		MessageDialog.openInformation(parentShell,title,message);
	}
	
	public static void info(final Shell dialogParent, final String message, final String title)
	{
		MessageDialog.openInformation(dialogParent,title,message);
	}
}
