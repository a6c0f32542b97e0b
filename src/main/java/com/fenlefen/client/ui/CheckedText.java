/*
 * Couples a checkbox with a text field so that the field is enabled only while the box is ticked.
 * The constructor registers this object as the button's selection listener, so user clicks reach
 * widgetSelected. Code that changes the box must call setSelection, because SWT's
 * Button.setSelection fires no event.
 */
package com.fenlefen.client.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Wraps a Checkbox and a Text field.  The status of the checkbox determines whether the text
 * can be edited or not.
 *
 */
public class CheckedText implements SelectionListener
{

    public Button b;
    public Text t;

    public CheckedText(Button button,Text text)
    {
        super();
        button.addSelectionListener(this);
        this.t = text;
        this.b = button;
    }


    public void widgetDefaultSelected(SelectionEvent event){}


    @Override
    public void widgetSelected(SelectionEvent evt) {
        boolean enabled = ((Button)evt.getSource()).getSelection();
        t.setEnabled(enabled);
    }


    public void setSelection(boolean selected) {
        b.setSelection(selected);
        // Reads the state back from the button rather than using the argument, so the field always
        // matches the box.
        t.setEnabled(b.getSelection());
    }


    /**
     * The new checkbox starts unticked while the text field starts enabled, so call setSelection
     * to bring them into step.
     */
    public static CheckedText createCT(Composite parent) {
        Button checkBox = new Button(parent,SWT.CHECK);
        Text textField = new Text(parent,SWT.BORDER);
        GridData gridData = new GridData();
        gridData.minimumWidth = 50;
        gridData.widthHint = 120;
        textField.setLayoutData(gridData);

        return new CheckedText(checkBox,textField);
    }
}
