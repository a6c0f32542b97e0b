/*
 * Composite holding an optional label, a text field and a choose button. Pressing the button opens
 * a native directory dialog and writes the chosen path into the text field, which callers reach
 * through getText.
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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Creates a Text Widget with a locally browsed directory.  Consists
 * of an optional leading label, followed by a text box, followed by
 * a selector.
 */
public class DirectoryChooserText extends Composite {

	private Text text;

	/**
	 * The composite fills and grabs space both ways through GridData, so its parent must use a
	 * GridLayout.
	 */
	public DirectoryChooserText(Composite parent, String textLabel, int style) {
		super(parent, style);

		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Only an empty label string drops the label column, giving two columns (text, button)
		// instead of three.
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
		        DirectoryDialog dialog = new DirectoryDialog(getShell());
		        String ret = dialog.open();
		        // open returns null when the dialog is cancelled, and the existing text is then
		        // left untouched.
		        if (ret != null) {
		        	text.setText(ret);
		        }
		    }
		});
	}
	
	public Text getText() {
		return text;
	}
}
