/*
 * Composite with an optional label, a text field and a choose button that opens a native file
 * dialog and writes the chosen file path into the field. After setTextIsUrl(true), the path is
 * written with a file: prefix instead.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.GlobalResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class FileChooserText extends Composite {
	
	private Text text;
	/**
	 * Read when the button is clicked, not at construction, so setTextIsUrl can be changed at any
	 * time before the user browses.
	 */
	private boolean textIsUrl;
	
	public FileChooserText(Composite parent, String textLabel, int style) {
		super(parent, style);
		
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		int numColumns = ("".equals(textLabel)) ? 2 : 3;

		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 12;
		setLayout(layout);
		
		if (!"".equals(textLabel))
			WidgetUtils.createLabel(this, textLabel, 1);
		
		text = WidgetUtils.createText(this, "", 1);
		createChooser(this, text);
	}
	
	private void createChooser(Composite parent, final Text text) {
		Button browse = new Button(parent, SWT.NONE);
		browse.setText(GlobalResources.BUTTON_CHOOSE);
		
		browse.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent event) {
		        FileDialog dialog = new FileDialog(getShell());
		        String ret = dialog.open();
		        if (ret != null) {
		        	// For example, choosing /home/u/a.xml yields file:/home/u/a.xml in URL mode. A
		        	// cancelled dialog (null) leaves the text unchanged.
		        	String prefix = textIsUrl ? "file:" : "";
		        	text.setText(prefix + ret);
		        }
		    }
		});
	}
	
	public Text getText() {
		return text;
	}
	
	public void setTextIsUrl(boolean textIsUrl) { this.textIsUrl = textIsUrl; }
}
