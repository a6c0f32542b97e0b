/*
 * A modal dialog asks for a URL, starting from a default text. The value is checked when OK is
 * pressed, and prompt returns it only if the dialog closes with OK.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.util.MsgBox;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to ask for the URL.
 *
 */
public class EnterURLDialog extends FenlefenDialog
{
    Text control;
    String value;

    public EnterURLDialog(Shell parentShell, Manager manager, String i18nLabel)
    {
        super(parentShell, i18nLabel, manager);
    }

    public EnterURLDialog(Shell shell, String i18nLabel)
    {
        super(shell, i18nLabel, null);
    }

    @Override
    public String getHelpID()
    {
        return null;
    }

    @Override
    protected Control createDialogArea(Composite c)
    {
        c.setLayout(new GridLayout());
        control = new Text(c, SWT.BORDER);
        control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Prefilled so the user can edit a sample value instead of starting from empty text.
        control.setText("https://support.example");
        return control;
    }
    
    /**
     * Uses the URL constructor only as a syntax check. On failure it shows an error and returns
     * without calling super, so the dialog stays open for another try.
     */
    public void okPressed()
    {
 		value = control.getText();
 		try
 		{
 			new URL(value);
 		}
 		catch (MalformedURLException e)
 		{
 			MsgBox.showError(i18n("ENTER_VALID_URL"));
 			return;
 		}
 		
 		super.okPressed();
 	}
    
	/**
	 * Returns null on cancel; otherwise returns the text that passed the check in okPressed.
	 */
	public String prompt()
	{
		if (super.open() == Dialog.OK)
			return value;
		return null;
	}

}
