package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.ui.ImageLabel;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.MissingResourceException;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This class is responsible for generating a set of widgets to configure MIME
 * types in a Content Filter. It generates a radio button group with two buttons
 * one 'allow' and the other 'deny'. The buttons represent: allowing or denying
 * content of a set of specific mime type. Next, is a icon with a label to
 * visually contrast the two options represented by the radio buttons; it is
 * changed based on the current selection. Next is the mime type settings we
 * seek to configure, presented to the user as a checkable table. The user can
 * enable mime types for this filter by checking them in the table, if the user
 * needs to define a custom mime type, the user can click the mime types button
 * to get a GUI to manage the mime type settings.
 */
public class MimeTypePanel {

	private final static String MIME_FILTER_ALLOW_BUTTON = "MIME_FILTER_ALLOW_BUTTON"; //$NON-NLS-1$
	private final static String MIME_FILTER_DENY_BUTTON = "MIME_FILTER_DENY_BUTTON"; //$NON-NLS-1$
	private final static String MIME_FILTER_DENY_LABEL = "MIME_FILTER_DENY_LABEL"; //$NON-NLS-1$
	private final static String MIME_FILTER_ALLOW_LABEL = "MIME_FILTER_ALLOW_LABEL"; //$NON-NLS-1$
	private final static String MIME_FILTER_MIME_TYPE_TABLE_COLUMN = "MIME_FILTER_MIME_TYPE_TABLE_COLUMN"; //$NON-NLS-1$

	private ImageLabel label = null;
	private EntityChildrenTable table = null;

	private com.fenlefen.client.manager.Manager manager;
	private RadioGroupAttribute attr;
	Button mimeSettings;
	private ResourceBase resourceBase;
	private Shell shell;
	private int heightHint = 300;

	public MimeTypePanel(com.fenlefen.client.manager.Manager manager,
			Shell shell, com.fenlefen.common.ResourceBase resourceBase) {
		this.manager = manager;
		this.resourceBase = resourceBase;
		this.shell = shell;
	}

	/**
	 * This constructor takes its strings from this class's own resource base and sets a custom
	 * table height; the other one uses the caller's resources and a height of 300.
	 */
	public MimeTypePanel(com.fenlefen.client.manager.Manager manager,
			Shell shell, int heightHint) {
		this.manager = manager;
		this.resourceBase = new ResourceBase(getClass());
		this.shell = shell;
		this.heightHint = heightHint;
	}
	
	public void checkItem(ESPK pk) {
		table.checkItem(pk);
	}

	public Object[] getCheckedItems() {
		return table.getCheckedItems();
	}

	public ScreenAttribute getAllowAttachmentsAttr() {
		return attr;
	}
	
	/**
	 * @return <b>true</b> iff the selected radio button = 'allow'.  
	 */
	
	public boolean isAllowContentType(){
		// The radio group stores "1" for allow and "0" for deny, matching the values given to
		// addButton and setAllowContentTypes.
		return attr.getCurrentValue().getData().equals("1");
	}
	
	public void enable(boolean enabled) {
		label.setEnabled(enabled);
		attr.setEnabled(enabled);
		table.getTable().setEnabled(enabled);
		mimeSettings.setEnabled(enabled);
	}

	public void setAllowContentTypes(boolean allow) {
		// This must use the same "1"/"0" values as the buttons, or no radio button matches the
		// stored value.
		attr.setText((allow) ? "1" : "0");
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout l;
		GridData gridData;

		l = new GridLayout();
		container.setLayout(l);
		l.numColumns = 2;
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		container.setLayoutData(gridData);

		attr = new RadioGroupAttribute("allowAttachments", container, 2);
		// Disabled children keep their values, so calling enable(false) does not blank the choice.
		attr.setBlankDisabledChildren(false);
		attr.setFireSelectionEvent(true);

		// add the 'allow' radio button
		final Button allow = attr.addButton(getString(MIME_FILTER_ALLOW_BUTTON),"1");
		allow.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Each listener runs only for the button that became selected, so the label
				// changes once for each choice.
				if (allow.getSelection()) {
					label.setDisplay(getString(MIME_FILTER_ALLOW_LABEL), Images
							.get("allow"));
				}
			}
		});
		// add the 'deny' radio button
		final Button deny = attr.addButton(getString(MIME_FILTER_DENY_BUTTON),"0");
		deny.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (deny.getSelection()) {
					label.setDisplay(getString(MIME_FILTER_DENY_LABEL), Images
							.get("deny"));
				}
			}
		});
		
		//add a label to visually reflect the chosen radio button
		label = new ImageLabel(container, getString(MIME_FILTER_DENY_LABEL),
				Images.get("deny"));
		// The outer container's two-column GridData is reused here, so the label spans both
		// columns.
		label.setLayoutData(gridData);
		// add the mime type table 
		table = EntityChildrenTable.newCheckList(container, manager,
				new String[] { "mimeType" }, false);

		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column
				.setText(getString(MIME_FILTER_MIME_TYPE_TABLE_COLUMN));
		column.setWidth(300);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		gridData.heightHint = heightHint;
		table.getTable().setLayoutData(gridData);
		table.getTable().setHeaderVisible(true);

		// load the mime types
		
		try {
			Collection<ESPK> keys = manager
					.getRootChildren("MimeTypeGroup");
			// With no MimeTypeGroup root, the table stays empty and the page still builds.
			if (keys.size() == 0) {
				Trace.error("Unable to load the MimeTypeGroup");
			} else {
				EntityStore store = manager.getSelectedEntityStore();
				EntityType entityType = store
						.getTypeForName("MimeType");

				// Rows are the MimeType children of the first group root, showing the mimeType
				// column; checkItem and getCheckedItems depend on these rows.
				Vector children = table.setEntity(keys.iterator().next(), entityType,
						new String[] { "mimeType" });
				table.setInput(children);
			}
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the MimeTypes from the entity store: " + exp.getMessage());
			Trace.debug(exp);
		}

		// add mime type settings button
		
		mimeSettings = new Button(container, SWT.NONE);
		mimeSettings.setText(getString("MIME_FILTER_MIME_SETTINGS"));
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;		
		// This replaces the FILL set above, so the button keeps its natural size and sits
		// right-aligned.
		gridData.horizontalAlignment = GridData.END;
		mimeSettings.setLayoutData(gridData);
		mimeSettings.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				MimeSettingsDialog dlg = new MimeSettingsDialog(shell, manager);
				dlg.open();
			}
		});
	}

	/**
	 * Looks up the panel's own resources first and falls back to the global resources when a key
	 * is missing.
	 */
	public String getString(String name) {
		try {
			return resourceBase.getResourceString(name);
		} catch (MissingResourceException e) {
			return GlobalResources.get(name);
		}
	}
}
