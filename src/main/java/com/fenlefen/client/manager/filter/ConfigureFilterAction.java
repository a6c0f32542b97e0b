package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.FenlefenAction;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Menu action that opens a wizard built from the filter's property pages.
 */
public class ConfigureFilterAction extends FenlefenAction {

	/**
	 * Constructs a new configure filter action.
	 * 
	 * @param manager <code>Manager</code> - the manager class.
	 * @param filter <code>DefaultGUIFilter</code> - the filter that the 
	 *                                           configure action is
	 *                                           associated with.
	 */
	public ConfigureFilterAction(Manager manager, DefaultGUIFilter filter) {
		super();
		this.manager = manager;
		this.filter = filter;
		
		/* 
		 * Disable ourself if we have no property pages in the
		 * corresponding configuration dialog.
		 */
		List pages = filter.getPropertyPages();
		if(pages == null || pages.size() <= 0) {
			setEnabled(false);
		}
	}
	
	/**
	 * Get the text string for the configuration action.
	 * 
	 * @return <code>String</code> - The string to use in a menu.
	 */
	public String getText() {
		return getString("MENU_ITEM_CONFIGURE");
	}
	
	/**
	 * Open the configure dialog for the application.
	 */
	public void run() {
		// build a dialog box from the appropriate pages
		try {
			Shell shell = Display.getCurrent().getActiveShell();
			EntityStore es = manager.getSelectedEntityStore();
			List pages = filter.getPropertyPages();
			// Checked again when the action runs, because the page list is built fresh on each
			// call.
			if(pages != null && pages.size() > 0) {
				// obtain the filter and set the values into the wizard
				// from the filter
				Entity entity = es.getEntity(filter.getEntity().getPK());
				FenlefenWizard wizard = new FenlefenWizard(entity, manager, 0);
				wizard.setLocalizedTitle("CONFIGURE_DIALOG_TITLE", filter.getName());
				
				// add the pages to this filter
				for(int i = 0; i < pages.size(); i++) {
					wizard.addPage((FenlefenPage)pages.get(i));
				}
				
				// open the dialog
				WizardDialog dialog = new WizardDialog(shell, wizard);
				Window.setDefaultImage(Images.getImageRegistry().get("manager_icon"));
				dialog.open();
			} else {
				// report an error
				MsgBox.showError(getFormattedString("CONFIGURE_ERROR_NO_PAGES", filter.getName()),
				                 getString("CONFIGURE_ERROR_TITLE"));
			}
		} catch(Throwable t) {
			Trace.error("There was a problem displaying the edit dialog " + t.getMessage());
			Trace.error(t);
		}
	}

	DefaultGUIFilter filter = null;
	Manager          manager = null;
	
	private static final String MENU_ITEM_CONFIGURE       = "MENU_ITEM_CONFIGURE";
	private static final String CONFIGURE_ERROR_TITLE     = "CONFIGURE_ERROR_TITLE";
	private static final String CONFIGURE_ERROR_NO_PAGES  = "CONFIGURE_ERROR_NO_PAGES";
}
