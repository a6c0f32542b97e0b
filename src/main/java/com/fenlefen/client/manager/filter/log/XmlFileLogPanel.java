/*
 * Builds a two-column settings panel for writing log output to files. It has an enable check line,
 * then one labelled row each for the file name, an optional extension, the directory, the maximum
 * size and the maximum file count, plus a daily roll-over check box and a signing certificate
 * selector. Each setting is a screen attribute bound to a stored field by its name string and
 * registered through addEnvironmentalizationChangeListener and addAttribute. Every listener
 * forwards edits to trackChange; the text and check box listeners do so only once their attribute
 * reports it is initialized.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.attr.UserKeyAttribute;
import com.fenlefen.client.manager.dlg.GlobalPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class XmlFileLogPanel extends GlobalPanel {

	/**
	 * Returned unchanged by getType; the panel itself never reads it.
	 */
	String type = null;
	String enableResource = null;
	
	/**
	 * Kept as fields rather than locals. extension stays null when the panel is built without the
	 * extension row, so any code reading it must allow for that.
	 */
	NumberAttribute size = null;
	TextAttribute fileName = null;
	TextAttribute extension = null;
	UserKeyAttribute userName = null;

	/**
	 * enableResource must be set before createUI, because createUI passes it to createCheckButon
	 * as the label of the enable line. A null argument falls back to the LOG_XML_FILE_ENABLE
	 * resource key.
	 */
	public XmlFileLogPanel(Composite parent, int style, String type, Manager manager, boolean haveExtensionSetting, String enableResource) {
		super(parent, style, manager);
		this.type = type;
		if(enableResource != null) {
			this.enableResource = enableResource;
		} else {
			this.enableResource = ___2("LOG_XML_FILE_ENABLE");
		}
		createUI(haveExtensionSetting);
	}

	/**
	 * Shorthand that always shows the extension row and uses the default enable label.
	 */
	public XmlFileLogPanel(Composite parent, int style, String type, Manager manager) {
		this(parent, style, type, manager, true, null);
	}
	
	public String getType() {
		return type;
	}
	
	public String getTitle() {
	    return ___2("LOG_XML_FILE_TITLE");
	}
	
	private void createUI(boolean haveExtensionSetting) {
		GridData gridData;
		GridLayout layout;
		Label label;
		
		// The two columns hold a label on the left and its control on the right. Rows that must
		// fill the width, such as the enable line and the roll-over check box, set horizontalSpan
		// to 2.
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		setLayout(layout);
		
		Composite line = createCheckButon(this, enableResource);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		line.setLayoutData(gridData);
		
		label = new Label(this, SWT.NONE);
		label.setText(___2("LOG_FILE_FILE_NAME"));

		fileName = new TextAttribute("baseLogFileName", this);
		fileName.setDisplayName(___2("LOG_FILE_FILE_NAME"));
		addEnvironmentalizationChangeListener(fileName);
		addAttribute(fileName);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 200;
		fileName.getControl().setLayoutData(gridData);
		
		((Text)fileName.getControl()).addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (fileName.isInitialized()) {
					trackChange();
				}			
			}
		});

		// When this row is skipped, its label and control are both left out, so the label/control
		// pairing of the later rows stays aligned.
		if(haveExtensionSetting) {
			label = new Label(this, SWT.NONE);
			label.setText(___2("LOG_FILE_FILE_EXT"));

			extension = new TextAttribute("logFileNameExtension", this);
			extension.setDisplayName(___2("LOG_FILE_FILE_EXT"));
			addEnvironmentalizationChangeListener(extension);
			addAttribute(extension);
			
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.widthHint = 200;
			extension.getControl().setLayoutData(gridData);

			((Text)extension.getControl()).addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (extension.isInitialized()) {
						trackChange();
					}			
				}
			});
		}

		label = new Label(this, SWT.NONE);
		label.setText(___2("LOG_FILE_FILE_DIRECTORY"));

		// Declared final and local because only the anonymous listener below needs it after
		// construction; the same holds for rollOverDaily and maxFiles.
		final TextAttribute directoryName = new TextAttribute("directoryName", this);
		directoryName.setDisplayName(___2("LOG_FILE_FILE_DIRECTORY"));
		addEnvironmentalizationChangeListener(directoryName);
		addAttribute(directoryName);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 200;
		directoryName.getControl().setLayoutData(gridData);

		((Text)directoryName.getControl()).addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (directoryName.isInitialized()) {
					trackChange();
				}			
			}
		});
		
		label = new Label(this, SWT.NONE);
		label.setText(___2("LOG_FILE_SIZE"));

		size = new NumberAttribute("maxLogFileSize", this);
		size.setDisplayName(___2("LOG_FILE_SIZE"));
		addEnvironmentalizationChangeListener(size);
		addAttribute(size);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		// Numeric fields get a narrower width hint, 100 instead of the 200 used for the text
		// fields.
		gridData.widthHint = 100;
		size.getControl().setLayoutData(gridData);

		((Text)size.getControl()).addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (size.isInitialized()) {
					trackChange();
				}			
			}
		});
		
		// A check box has no separate label, so it spans both columns and carries its own text.
		final ButtonAttribute rollOverDaily = new ButtonAttribute("rollOverDaily", this, SWT.CHECK | SWT.LEFT);
		addEnvironmentalizationChangeListener(rollOverDaily);
		rollOverDaily.setText(___2("LOG_FILE_ROLL_DAILY"));
		addAttribute(rollOverDaily);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 100;
		gridData.horizontalSpan = 2;
		rollOverDaily.getControl().setLayoutData(gridData);

		((Button)rollOverDaily.getControl()).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (rollOverDaily.isInitialized()) {
					trackChange();
				}			
			}
		});
		
		label = new Label(this, SWT.NONE);
		label.setText(___2("LOG_FILE_MAX_NUM_FILES"));

		final NumberAttribute maxFiles = new NumberAttribute("maxFiles", this);
		maxFiles.setDisplayName(___2("LOG_FILE_MAX_NUM_FILES"));
		addEnvironmentalizationChangeListener(maxFiles);
		addAttribute(maxFiles);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 100;
		maxFiles.getControl().setLayoutData(gridData);

		((Text)maxFiles.getControl()).addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (maxFiles.isInitialized()) {
					trackChange();
				}
			}
		});

		// The selector is given the panel's manager. Unlike the other fields, its button listener
		// calls trackChange on every selection, with no initialization check.
		SelectCertWithPrivateKeyAttribute selectCert = new SelectCertWithPrivateKeyAttribute("signingCert", this, getManager());
		addEnvironmentalizationChangeListener(selectCert);
		addAttribute(selectCert);

		selectCert.getButton().addSelectionListener(
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					trackChange();
				}
			}
		);
	}
}
