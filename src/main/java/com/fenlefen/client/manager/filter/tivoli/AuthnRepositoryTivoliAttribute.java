/*
 * Extends the authentication repository attribute with a group that holds a description label and
 * a button opening the Tivoli configuration wizard. The button reads the repository name from the
 * enclosing SpecificRepositoryDialog, which it finds through the active shell's data, and passes
 * that name to the wizard. If the shell is not that dialog, or the dialog has no "name" attribute,
 * the wizard gets an empty name.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.filter.authn.SpecificRepositoryDialog;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AuthnRepositoryTivoliAttribute extends AuthnRepositoryAttribute {

	private String repoName;
	/**
	 * A repository attribute with an extra button that opens the Tivoli connection settings wizard.
	 **/
	public AuthnRepositoryTivoliAttribute (String name, Manager manager, Composite parent, KeyHolder holder ) {
		super (name, manager, parent,  holder);
	}

	@Override
	public void createControl (Composite parent) {
		// The base controls are created first because the group is added to the container they set
		// up.
		super.createControl (parent);
		// Create a separate panel for Tivoli connection related controls
		Group group = new Group (container, SWT.NONE);
		group.setText(___2("TIVOLI_CONNECTION_SETTINGS_GROUP_TITLE"));
		GridLayout layout = new GridLayout ();
		layout.numColumns = 1;
		group.setLayout (layout);
		// The group spans two columns of the container's grid.
		GridData layoutData = SWTUtil.getHorizontalSpanGrid (2);
		group.setLayoutData (layoutData);
		
		
		Label settingsLabel = new Label (group, SWT.NONE);
		settingsLabel.setText (___2("TIVOLI_CONNECTION_SETTINGS_GROUP_DESCRIPTION"));
		layoutData = new GridData ();
		layoutData.verticalAlignment = SWT.FILL;
		layoutData.horizontalAlignment = SWT.BEGINNING;
		// The group has one column, so the label takes its own row and the button goes on the next
		// row, aligned to the end.
		layoutData.grabExcessHorizontalSpace=true;
		settingsLabel.setLayoutData (layoutData);
		
		Button settingsButton = new Button(group, SWT.PUSH);
		settingsButton.setText(___2("TIVOLI_CONNECTION_SETTINGS"));
		layoutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		settingsButton.setLayoutData (layoutData);
		settingsButton.addSelectionListener(
				 new SelectionListener () {

			// Default selection does nothing; only a normal press opens the wizard.
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				openConnectionDialog();
			}
			
		});
	}
	
	private void openConnectionDialog () {
		Shell shell = Display.getCurrent().getActiveShell();
		//Get the repository name from the specific repository attribute
		String repoName ="";
		if (shell != null && shell.getData() instanceof SpecificRepositoryDialog) {
			SpecificRepositoryDialog repoDialog = (SpecificRepositoryDialog)shell.getData();
			if (repoDialog != null) {
				ScreenAttribute repoAttribute = repoDialog.getAttribute("name");
				
				if (repoAttribute != null) {
					repoName = repoAttribute.getText();
				}
			}
		}
		
		
		// The repository name is set on the wizard before the dialog opens.
		TivoliConfigWizard wizard = new TivoliConfigWizard(getManager(), true);
		wizard.setWindowTitle(___2("TIVOLI_CONFIGURTAION_WIZARD_TITLE"));
		wizard.setRepoName(repoName);
		Window.setDefaultImage(Images.get(Manager.getInstance().getImageName()));
		WizardDialog d = new WizardDialog(shell, wizard);
		d.open();
	}

}
