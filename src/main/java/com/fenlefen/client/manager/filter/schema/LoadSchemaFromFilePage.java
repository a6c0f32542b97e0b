/*
 * Wizard page where the user types in a local schema file or browses to one, and which also acts
 * as the resource locator that reports the chosen file as a URI. A starting location passed to
 * setSchemaLocation is converted from a URI to a system path for display, and shown raw if it is
 * malformed. Every edit re-evaluates the wizard buttons, and the user can move on only while the
 * field holds text. No credentials are involved, so the HTTP credential getters return null.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.swt.BasicWizardPage;
import com.fenlefen.client.swt.wsdl.IResourceLocator;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.trace.Trace;

import java.io.File;
import java.net.URISyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Load a local schema from disk
 */
public class LoadSchemaFromFilePage extends BasicWizardPage implements IResourceLocator {
	private Text location;
	/**
	 * Read only inside createControl, so it must be set before the controls are built to appear in
	 * the field.
	 */
	private String initialLoc;
	public static String PAGE_NAME = "LoadSchemaFromFilePage";
	
	public LoadSchemaFromFilePage() {
		super(PAGE_NAME);
		setTitle(getString("LOAD_SCHEMA_FROM_FILE_WIZARD_TITLE"));
		setDescription(getString("LOAD_SCHEMA_FROM_FILE_WIZARD_DESCRIPTION"));
		setImageDescriptor(Images.getImageDescriptor("wiz_banner"));
	}

	public String getHelpID() {
		return "load.schema.from.file.page";
	}
	
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);
        
        Label label = new Label(composite, SWT.NULL);
        label.setText(getString("SCHEMA_LOADER_DESCRIPTION"));
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        // Spanning all three columns puts the description on its own row, above the label, the
        // text field and the browse button.
        gridData.horizontalSpan = 3;
        label.setLayoutData(gridData);
        
		label = new Label(composite, SWT.NULL);
		label.setText(getString("SCHEMA_LOADER_LABEL"));
		
		location = new Text(composite, SWT.SINGLE | SWT.BORDER);
		if (initialLoc != null) {
			try{
				String path = FileUtil.getSystemPathFromURI(initialLoc);
				location.setText(path);
			}
			catch(URISyntaxException ue){
				Trace.error("Bad URL: " + initialLoc);
				// Falls back to the unconverted string so the user can still see and correct the
				// location.
				location.setText(initialLoc);
			}
		}

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 400;
		location.setLayoutData(gridData);
		location.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An empty field sets the error message; updateButtons then asks canFlipToNextPage
				// again, so the Next button follows the text.
				if (!isTextNonEmpty(location)) {
					setErrorMessage(getString("LOAD_SCHEMA_FROM_FILE_ERROR"));
				}
				updateButtons();
			}
		});

		Button browse = ControlFactory.createBrowseButton(composite, getString("SCHEMA_LOADER_TIP"));
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				File file = browseSchemaFile();
				if (file != null) {
					location.setText(file.toString());
				}
			}
		});
		setControl(composite);
	}

	public File browseSchemaFile() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		// The final * pattern lets the user pick schema files whose extension is neither .xsd nor
		// .xml.
		dialog.setFilterExtensions(new String[] { "*.xsd", "*.xml", "*" });
		dialog.setFilterNames(new String[] { "*.xsd" , "*.xml", "*" });
		dialog.setText(getString("BROWSE_TO_SCHEMA_TIP"));

		String file = dialog.open();
		if (file == null) {
			return null;
		}
		return new File(file);
	}

	public void setSchemaLocation(String loc) {
		if (loc != null && loc.length() > 0) {
			initialLoc = loc;
		}
	}

	private String getSchemaUri() {
		String loc = location.getText();
		if (loc != null) {
			loc = loc.trim();
		}
		return loc;
	}

	//
	// IResourceLocator
	//

	public String getSelectedResourceURI() {
		String loc = getSchemaUri();
		// Converts the trimmed text from a system path to a URI string, so spaces typed around a
		// path do not become part of the URI.
		return (loc != null) ? FileUtil.getURIStringFromSystemPath(loc) : null;
	}

	public boolean isAuthnProtected() {
		return false;
	}

	public String getHTTPBasicUsername() {
		return null;
	}

	public String getHTTPBasicPassword() {
		return null;
	}
	
	//
	// Flip control
	//

	public boolean canFlipToNextPage() {
		return hasSchemaConfigured();
	}

	public boolean hasSchemaConfigured() {
		String schema = location.getText();
		if (schema != null && schema.length() > 0) {
			return true;
		}
		return false;
	}

}
