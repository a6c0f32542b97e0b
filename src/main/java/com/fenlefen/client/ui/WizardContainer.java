package com.fenlefen.client.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows the pages of a wizard inside a composite of a dialog, without the wizard dialog's title
 * area and buttons. The owner decides when to finish.
 */
public class WizardContainer extends Composite implements IWizardContainer {

	private IWizard wizard;
	private IWizardPage currentPage;

	public WizardContainer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Replaces the wizard shown, disposing the previous one with its pages, and shows the new
	 * wizard's starting page.
	 */
	public void setWizard(IWizard newWizard) {
		if (wizard != null) {
			// The old wizard is disposed first so its pages go with it; the loop then clears any
			// controls still left in this composite.
			wizard.dispose();
		}
		for (Control c : getChildren()) {
			c.dispose();
		}
		wizard = newWizard;
		currentPage = null;
		if (wizard == null) {
			return;
		}
		// The container is set before pages are added and their controls are built in this
		// composite.
		wizard.setContainer(this);
		wizard.addPages();
		wizard.createPageControls(this);
		showPage(wizard.getStartingPage());
	}

	/**
	 * @return the wizard's own answer, or true when no wizard is shown
	 */
	public boolean performFinish() {
		if (wizard == null) {
			return true;
		}
		return wizard.performFinish();
	}

	public IWizardPage getCurrentPage() {
		return currentPage;
	}

	public void showPage(IWizardPage page) {
		if (page == null || wizard == null) {
			return;
		}
		// Builds the page control on demand when createPageControls left it unbuilt.
		if (page.getControl() == null) {
			page.createControl(this);
		}
		for (IWizardPage p : wizard.getPages()) {
			Control c = p.getControl();
			if (c == null || c.isDisposed()) {
				continue;
			}
			// Only GridLayout honours exclude, so the owner must give this composite a GridLayout
			// for hidden pages to take no space.
			if (!(c.getLayoutData() instanceof GridData)) {
				c.setLayoutData(new GridData(GridData.FILL_BOTH));
			}
			((GridData) c.getLayoutData()).exclude = (p != page);
			p.setVisible(p == page);
		}
		currentPage = page;
		// Lays out all descendants so the shown page takes the space freed by the excluded ones.
		layout(true, true);
	}

	/**
	 * No buttons, message or title area exist here, so these updates do nothing.
	 */
	public void updateButtons() {
	}

	public void updateMessage() {
	}

	public void updateTitleBar() {
	}

	public void updateWindowTitle() {
	}

	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
			throws InvocationTargetException, InterruptedException {
		// The runnable runs under a separate modal progress dialog on this shell.
		new ProgressMonitorDialog(getShell()).run(fork, cancelable, runnable);
	}

	@Override
	public void dispose() {
		if (wizard != null && !isDisposed()) {
			wizard.dispose();
			wizard = null;
		}
		super.dispose();
	}
}
