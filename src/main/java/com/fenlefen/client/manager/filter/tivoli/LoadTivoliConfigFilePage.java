/*
 * Wizard page that lets the user pick a file and load its contents into a text attribute
 * registered under the name given to the constructor. Text files are shown as they are, while
 * binary files are Base64-encoded and the text box is made read-only. The label, button text, file
 * extensions and help id all come from the constructor, so one class serves several kinds of file.
 * The page has its required values once the text box holds something.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.trace.Trace;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class LoadTivoliConfigFilePage extends FenlefenPage {
	private String        attrname;
	private String 		  labelName;
	private String        buttonName;
	private String[]      extensions;
	private String        helpId;
	/**
	 * When true, file bytes are Base64-encoded for display and the text box is not editable.
	 */
	private boolean       binaryFile = false;
	private TextAttribute fileContentsDisplay;
	/**
	 * Captured in createControl and used as the file dialog's parent, so browseFile depends on
	 * createControl having run first.
	 */
	private Shell         shell;

	public LoadTivoliConfigFilePage(String name, String title, String description, String attrname, 
			String labelName, String buttonName, String[] extensions, String helpId, boolean binaryFile){
		super(name);
		setTitle (title);
		setDescription (description);
		setImageDescriptor (Images.getImageDescriptor ("wiz_banner"));
		this.attrname = attrname;
		this.labelName = labelName;
		this.buttonName = buttonName;
		this.extensions = extensions;
		this.helpId = helpId;
		this.binaryFile = binaryFile;
	}

	@Override
	public String getHelpID(){
		return helpId;
	}

	public void createControl(Composite parent){
		shell = parent.getShell();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout (layout);

		GridData layoutData = SWTUtil.getHorizontalSpanGrid (1);
		composite.setLayoutData (layoutData);

		Label label = new Label(composite, SWT.NONE);
		label.setText(labelName);
		label.setLayoutData (SWTUtil.getHorizontalSpanGrid (1));

		/* the display box on the dialog */
		fileContentsDisplay = new TextAttribute(attrname, composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 400;
		gridData.horizontalSpan = 1;	   
		gridData.heightHint=200;
		fileContentsDisplay.setLayoutData(gridData);

		// Binary content is shown as an encoding of the file's bytes, so hand edits are blocked.
		if(binaryFile)
			fileContentsDisplay.setEditable(false);


		Button browse = ControlFactory.createButton(composite, buttonName);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.END;
		browse.setLayoutData(gridData);
		browse.addSelectionListener(new SelectionAdapter (){
			@Override
			public void widgetSelected(SelectionEvent event){
				String filename = browseFile();
				// A cancelled dialog returns null and leaves the current text unchanged.
				if (filename != null){	
					try {
						String fileContents = "";

						// The whole file is read into memory; any failure is traced and the box
						// keeps its previous content.
						byte [] fileBytes = FileUtil.loadFile(new File(filename));
						if(binaryFile){

							fileContents = Encoder.encode(fileBytes);
						}
						else
							fileContents= new String(fileBytes);

						fileContentsDisplay.setText(fileContents);

						
					}
					catch (Exception e){
						Trace.error(e);
					}
				}
			}
		});

		// Registered with the page so the loaded contents are kept under attrname.
		addAttribute(fileContentsDisplay);
		
		setControl(composite);
	}

	public boolean performFinish(){
		return true;
	}

	/**
	 * Complete only once the text box has content, whether it was loaded or typed.
	 */
	public boolean hasRequiredValues (){
		return fileContentsDisplay.hasValue();
	}

	public String browseFile(){
		final FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		// Limit the selectable files to the configured extensions
		dialog.setFilterExtensions (extensions);
		// The extension patterns also serve as the filter names shown in the dialog.
		dialog.setFilterNames (extensions);

		return dialog.open();
	}
}
