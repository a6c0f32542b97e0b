/*
 * Wizard page for choosing how a response status is matched. A radio group stored as statusType
 * picks either a range from a combo (value "1") or an exact number (value "2"). The page is
 * complete from the start and performFinish always accepts, so the page itself never blocks
 * finishing.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class HTTPResponseStatusPage extends FenlefenPage {
	
	/**
	 * Shared by every instance of the page. It maps each translated range label to the start of
	 * its range, for example "300" for the redirect label.
	 */
	private static Hashtable httpRanges = new Hashtable();
	
	public HTTPResponseStatusPage() {
		super("httpresponsesize");
		setTitle(translate("HTTP_RESPONSE_STATUS_TITLE"));
		setDescription(translate("HTTP_RESPONSE_STATUS_DESCRIPTION"));
		// shortcut for straight forward pages.
		setPageComplete(true);
	}
	
	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {
		
		// main container for this page
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		
		RadioGroupAttribute statusType = new RadioGroupAttribute("statusType", container, 2);
		statusType.setFireSelectionEvent(true);
		addAttribute(statusType);
		
		// The reference is kept because this button's listener drives the enabling below; the
		// match button added later has no listener.
		final Button useRange = statusType.addButton(translate("HTTP_STATUS_RANGE_LABEL"), "1");
		
		final ComboAttribute range = new ComboAttribute("range", useRange.getParent(), false);
		addAttribute(range);
		range.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		// Fills the static table only on the first createControl. Later pages reuse the same
		// labels without translating them again.
		if (httpRanges.size() <= 0) {
			httpRanges.put(translate("HTTP_STATUS_RANGE_100_INFORMATION"), "100");
			httpRanges.put(translate("HTTP_STATUS_RANGE_200_SUCCESS"),     "200");
			httpRanges.put(translate("HTTP_STATUS_RANGE_300_REDIRECT"),    "300");
			httpRanges.put(translate("HTTP_STATUS_RANGE_400_CLIENT_ERROR"),"400");
			httpRanges.put(translate("HTTP_STATUS_RANGE_500_SERVER_ERROR"),"500");
		}
		range.setItems(httpRanges);
		
		statusType.addButton(translate("HTTP_STATUS_MATCH_LABEL"), "2");
		
		// Created in the same composite as the range button and the combo, so it lines up in the
		// two-column grid beside its own button.
		final NumberAttribute exactMatch = new NumberAttribute("exactMatch", useRange.getParent());
		addAttribute(exactMatch);
		exactMatch.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		// Selecting the range enables the combo, makes the number read-only and clears it. SWT
		// radio buttons also fire on deselect, so choosing the match button reverses this.
		useRange.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent event) {
				exactMatch.setEditable(!useRange.getSelection());
				range.setEnabled(useRange.getSelection());
				if (useRange.getSelection()) {
					exactMatch.setText("");
				}
					
			}
			
		});

		setControl(container);
	}
	
	public String getHelpID() {	
		return "http_status_page";
	}
	
}
