package com.fenlefen.client.manager.filter.file;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for save to file filter.
 */
public class SaveToFileFilterPage extends FenlefenPage {

	/**
	 * Constructor for Save To File Wizard page.
	 */
	public SaveToFileFilterPage() {
		// The page name passed to super differs from the class name. Keep it stable if other code
		// looks pages up by name.
		super("SaveToFileFilterPage");
		setTitle(getString("SAVE_TO_FILE_TITLE"));
		setDescription(getString("SAVE_TO_FILE_DESCRIPTION"));
		// Marked complete up front, so Finish is enabled without any user input.
		setPageComplete(true);
	}

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
     */
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.save_to_file_filter_help";
    }
    /**
     * Method creates the contents of the save to file filter wizard.
     * @param parent container to create.
     */
	public void createControl(Composite parent) {
		// The layout comes from save_to_file_page.xml next to this class on the classpath.
		Composite panel = render(parent, getClass().getResourceAsStream("save_to_file_page.xml"));
		setControl(panel);
	}
}
