/*
 * Builds the wizard page that configures an added HTTP header. createControl makes a one-column
 * container, fills it through createNamePanel and getHeaderPanel, and only then hands it to
 * setControl. getHeaderPanel binds each widget to an attribute key. The header name, the header
 * value and the placement choice are registered as required, and the two checkboxes as optional.
 * The page starts complete, and performFinish returns true without reading any widget here.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AddHTTPHeaderPage extends FenlefenPage implements ConversionConstants {
	public AddHTTPHeaderPage() {
		super("add_http_header_page");
		setTitle(___2("ADD_HTTP_HEADER_TITLE"));
		setDescription(___2("ADD_HTTP_HEADER_DESCRIPTION"));
		// The page is marked complete from the start rather than after input.
		setPageComplete(true);
	}

	@Override
	public boolean performFinish() {
		return true;
	}

	@Override
	public void createControl(Composite parent) {
		// create a main container for staging this page
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		container.setLayout(gl);
		GridData gd = SWTUtil.getFillSpanGrid(1);
		container.setLayoutData(gd);
		
		//create the name row
		createNamePanel(container);
		// This runs after createNamePanel, so the header fields appear below the name row, and
		// before setControl hands the filled container over.
		getHeaderPanel(container);
		
		setControl(container);
	}
	
	/**
	 * These are the attribute keys the widgets' values are registered under, so renaming one
	 * changes the stored key.
	 */
	private static final String HEADER_NAME = "headerName";
	private static final String HEADER_VALUE = "headerValue";
	private static final String BASE64_ENCODE = "base64Encode";
	private static final String OVERWRITE_EXISTING_HEADER= "overwriteExistingHeader";
	
	private void getHeaderPanel(Composite parent) {
		//make a composite to formtat the different pieces
		Composite container = new Composite(parent, SWT.NONE);
		// Two columns: each label sits in the left column and its text field in the right one.
		GridLayout layout = new GridLayout(2, false);
		layout.marginRight = 7;
		container.setLayout(layout);
		GridData data = SWTUtil.getHorizontalSpanGrid(1);
		container.setLayoutData(data);
		
		//make the header name
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("ADD_HTTP_HEADER_HEADER_NAME_LABEL"));
		
		TextAttribute attr = new TextAttribute(HEADER_NAME, container);
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		attr.setDisplayName(___2("ADD_HTTP_HEADER_HEADER_NAME_DISPLAY_NAME"));
		// This field is registered as required, unlike the two checkboxes below, which go through
		// addAttribute.
		addRequiredAttribute(attr);
		
		//make the header value
		label = new Label(container, SWT.NONE);
		label.setText(___2("ADD_HTTP_HEADER_HEADER_VALUE_LABEL"));
		
		attr = new TextAttribute(HEADER_VALUE, container);
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		attr.setDisplayName(___2("ADD_HTTP_HEADER_HEADER_VALUE_DISPLAY_NAME"));
		addRequiredAttribute(attr);
		
		//make a checkbox for whether bas64 encoding is required
		ButtonAttribute attrib = new ButtonAttribute(BASE64_ENCODE, container, SWT.CHECK);
		attrib.setText(___2("ADD_HTTP_HEADER_FAIL_BASE_64_ENCODE_LABEL"));
		// The checkbox stores "1" when ticked and "0" when cleared.
		attrib.setOnOff("1","0");
		addAttribute(attrib);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		attrib.getControl().setLayoutData(gd);
		
		// The second checkbox reuses the same variables. Each checkbox takes one column, so both
		// share a single row after the value field.
		attrib = new ButtonAttribute(OVERWRITE_EXISTING_HEADER, container, SWT.CHECK);
		attrib.setText(___2("ADD_HTTP_HEADER_OVERWRITE_EXISTING_HEADER"));
		attrib.setOnOff("1","0");
		addAttribute(attrib);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		attrib.getControl().setLayoutData(gd);

		// The choice is stored under "addWhere" as either "body" or "httpheaders".
		RadioGroupAttribute responseType = new RadioGroupAttribute("addWhere",container, 2);
		responseType.addButton(___2("ADD_HEADER_TO_BODY"),"body");
		responseType.addButton(___2("ADD_HEADER_TO_HTTP_HEADERS"), "httpheaders");
		
		responseType.setDisplayName(___2("ADD_HEADER_DISP_NAME"));
		responseType.setFireSelectionEvent(true);
		// Spanning both grid columns puts the radio group on its own full row under the
		// checkboxes.
		GridData responseLayout = SWTUtil.getHorizontalSpanGrid(2);
		responseType.getControl().setLayoutData(responseLayout);
		addRequiredAttribute(responseType);
	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.conversion_add_http_header_help";
	}
}
