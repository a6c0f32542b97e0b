/*
 * Shows an error dialog for a message and an exception. Without an exception a plain error box
 * opens; with one, each line of the stack trace becomes a child status of a MultiStatus, and
 * JFace's ErrorDialog lists those under Details.
 */
package com.fenlefen.client.manager.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Error box with a Details button that shows the stack trace of the exception, one line per
 * entry.
 */
public class ErrorDetailsDialog {

	private static final String PLUGIN_ID = "com.fenlefen.client";

	public static void openError(Shell parent, String title, String message, Throwable t) {
		if (t == null) {
			MessageDialog.openError(parent, title, message);
			return;
		}
		// Exceptions without a message show their class name through toString instead.
		String reason = t.getMessage() == null ? t.toString() : t.getMessage();
		MultiStatus status = new MultiStatus(PLUGIN_ID, IStatus.ERROR, reason, t);
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		for (String line : trace.toString().split("\r?\n")) {
			status.add(new Status(IStatus.ERROR, PLUGIN_ID, line.replace("\t", "    ")));
		}
		ErrorDialog.openError(parent, title, message, status);
	}
}
