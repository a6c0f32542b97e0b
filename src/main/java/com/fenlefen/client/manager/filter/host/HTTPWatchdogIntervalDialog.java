/*
 * A small form for one interval's start and end numbers. It edits an HTTPWatchdogIntervalItem in
 * place: the fields are filled from the item when the panel is built, and on OK, after validation,
 * the entered text is written back into that same item. Callers read it through
 * getHTTPWatchdogIntervalItem.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class HTTPWatchdogIntervalDialog extends FenlefenDialog {
	
	/**
	 * Replaced by the constructor argument in both constructors.
	 */
	String helpID = "http_watchdog_interval_dialog.help";
	HTTPWatchdogIntervalItem interval = null;
	NumberAttribute start;
	NumberAttribute end;

	/**
	 * Editing form: the given item is the very object modified on OK, so a caller still holding it
	 * sees the new values without any copy.
	 */
	public HTTPWatchdogIntervalDialog(Shell parentShell,
			HTTPWatchdogIntervalItem item, String helpID) {
		super(parentShell, null, null);
		title = ___2("HTTP_WATCHDOG_INTERVAL_TITLE");
		interval = item;
		this.helpID = helpID;
	}

	/**
	 * Adding form: starts from a blank item whose start and end are null.
	 */
	public HTTPWatchdogIntervalDialog(Shell parentShell, String helpID) {
		super(parentShell, null, null);
		title = ___2("HTTP_WATCHDOG_INTERVAL_TITLE");
		interval = new HTTPWatchdogIntervalItem();
		this.helpID = helpID;
	}	
	
	public String getHelpID() {
		return helpID;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;			
		composite.setLayout(layout);
		getMainPanel(composite);
		return composite;
	}	
	
	private void getMainPanel(Composite parent) {

		Group group = new Group(parent,SWT.NONE);
		group.setText(___2("HTTP_WATCHDOG_INTERVAL_GROUP"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		
		// POLLING START
		Label label = new Label(group,SWT.NONE);
		label.setText(___2("HTTP_WATCHDOG_INTERVAL_START_LABEL"));
		start = new NumberAttribute("start",group);
		start.setDisplayName(___2("HTTP_WATCHDOG_INTERVAL_START_DISPLAY_NAME"));
		start.setEnvironmentalizable(false);
		addRequiredAttribute(start);
		GridData gd = SWTUtil.getHorizontalSpanGrid(1);
		gd.widthHint = 300;
		start.setLayoutData(gd);

		// POLLING END
		label = new Label(group,SWT.NONE);		
		label.setText(___2("HTTP_WATCHDOG_INTERVAL_END_LABEL"));
		end = new NumberAttribute("end",group);
		end.setDisplayName(___2("HTTP_WATCHDOG_INTERVAL_END_DISPLAY_NAME"));
		end.setEnvironmentalizable(false);
		addRequiredAttribute(end);
		end.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// Must run after start and end are created, since it writes into both fields.
		initialize();		
	}
	
	public void initialize() {
		// Only non-null values are copied, so a blank item leaves both fields empty.
		if (interval == null) {
			interval = new HTTPWatchdogIntervalItem();
		}
		if(interval.getStart() != null)	start.setText(interval.getStart());
		if(interval.getEnd() != null) end.setText(interval.getEnd());
	}

	public HTTPWatchdogIntervalItem getHTTPWatchdogIntervalItem() {
		return interval;
	}
	
	/**
	 * A failed validation keeps the dialog open; otherwise the item is updated, and the wait
	 * cursor is cleared on both branches.
	 */
	protected void okPressed() {
		if (!validateData())
			return;
		startWaitCursor();

		boolean result = updateHTTPWatchdogIntervalItem();
		if (result) {
		    stopWaitCursor();    	    	
		    super.okPressed();
		    return;
		}
		else {
			stopWaitCursor();              		
		}
	}

	/**
	 * Overwrites the item's start and end with the raw field text; it returns true in every case.
	 */
	public boolean updateHTTPWatchdogIntervalItem() {

		interval.setStart(start.getText());			
		interval.setEnd(end.getText());								
		
		return true;
	}	
	
	private boolean validateData() {
		boolean result = screenAttributes.validateAttrs();
		if (result == false) {
			return result;
		}
		
		return result;
	}		
}
