/*
 * Builds the MIME filter property page, which pairs a required name field with a checklist panel
 * of MIME types and an allow/deny choice. initialize() ticks the table rows that match the stored
 * MimeType children of the edited entity. getCommand() turns the ticked rows back into child
 * entities. createControl() must run before both methods, because it creates the panel they use.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class is responsible for generating the property page for the MIME
 * Filter. It generates text box responsible for asking for the name, radio
 * buttons with the options 'allow' and 'deny', and a table view with the mime
 * types.
 */
public class MimeTypePage extends FenlefenPage {

	private final static String MIME_FILTER_TITLE = "MIME_FILTER_TITLE"; //$NON-NLS-1$
	private final static String MIME_FILTER_DESCRIPTION = "MIME_FILTER_DESCRIPTION"; //$NON-NLS-1$	
	private static final String MIME_FILTER_NAME_LABEL = "MIME_FILTER_NAME_LABEL"; //$NON-NLS-1$
	private MimeTypePanel mimeTypePanel;

	/**
	 * The constructor
	 */
	public MimeTypePage() {
		super("mimeType"); //$NON-NLS-1$
		setTitle(getString(MIME_FILTER_TITLE));
		setDescription(getString(MIME_FILTER_DESCRIPTION));
		// The page counts as complete from the start. Input checks rest on the attributes
		// registered in createControl().
		setPageComplete(true);
	}

	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// There are two columns so that the label and the text box share a row.
		layout.numColumns = 2;
		container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);
		label.setText(getString(MIME_FILTER_NAME_LABEL));
		Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
		// Binds the text box to the entity's "name" field and registers it as required with the
		// page.
		TextAttribute attr = new TextAttribute("name", text);
		attr.setEnvironmentalizable(false);
		addRequiredAttribute(attr);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gridData);

		// Sets mimeTypePanel. initialize() and getCommand() dereference it without a null check.
		createMimePanel(container);
		setControl(container);
	}

	public void createMimePanel(Composite parent) {
		mimeTypePanel = new MimeTypePanel(getManager(), getShell(),
				getResourceBase());
		mimeTypePanel.createControl(parent);
		// Registers the panel's allow/deny radio group so the page handles it like the name field.
		addRequiredAttribute(mimeTypePanel.getAllowAttachmentsAttr());
	}

	public boolean initialize(Entity entity) {
		if (!super.initialize(entity))
			return false;

		try {
			// check if the selected entity is new
			if (entity.getPK() == null)
				return true;
			EntityStore store = getManager().getSelectedEntityStore();
			EntityType entityType = store.getTypeForName("MimeType");
			Collection<ESPK> children = store.listChildren(entity.getPK(),
					entityType);
			if (children == null || children.size() == 0)
				return true;

			// The first MimeTypeGroup root is used, the same root the panel loads its rows from,
			// so keys found here match the table rows.
			Collection<ESPK> keys = getManager().getRootChildren(
					"MimeTypeGroup");
			if (keys.size() == 0) {
				Trace.error("Unable to load the MimeTypeGroup");
				return true;
			}
			ESPK root = keys.iterator().next();
			String mimeType;
			String extension;
			// get the MimeTypes for this entity 
			for (Iterator<ESPK> iterator = children.iterator(); iterator
					.hasNext();) {
				ESPK pk = iterator.next();
				Entity child = store.getEntity(pk);
				mimeType = child.getStringValue("mimeType");
				// Null becomes "" so the lookup field always has a value. Only mimeType is used
				// for the match; extension is read but plays no part in it.
				if (mimeType == null)
					mimeType = "";
				extension = child.getStringValue("extension");
				if (extension == null)
					extension = "";
				Field field1 = entityType.createField(
						"mimeType", mimeType);
				Field[] fields = { field1 };
				// Every group entry with the same mimeType is ticked. If two entries share
				// "text/plain", both rows are checked.
				Collection<ESPK> resultKeys = store.findChildren(root, fields,
						entityType);
				if (resultKeys == null || resultKeys.size() == 0) {
					Trace.error("Found no corresponding mime type in the group '"
							+ root
							+ "' lookUp was: "
							+ child);
				} else {
					// check/highlight the corresponding items in the table 
					for (Iterator<ESPK> iter = resultKeys.iterator(); iter
							.hasNext();) {
						ESPK rpk = iter.next();
						mimeTypePanel.checkItem(rpk);
					}
				}
			}
		} catch (Exception exp) {
			// Any failure is logged, and the method still returns true, so the page opens with
			// whatever rows were ticked before the error.
			Trace
					.error("There was a problem loading the children of "
							+ entity);
			Trace.debug(exp);
		}
		return true;
	}

	/**
	 * This method is responsible for creating the command(s) that are to be
	 * executed just before committing the new settings to the entity store
	 */
	public Command getCommand(Entity entity) {
		// The cast sends the call to the KeyHolder overload.
		return getCommand((KeyHolder) entity);
	}

	public Command getCommand(KeyHolder keyHolder) {
		// The superclass command is added first, so its changes run before the children are
		// rebuilt.
		Command c = super.getCommand(keyHolder);
		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		if (c != null) {
			cmd.add(c);
		}
		try {
			Command add;
			EntityStore store = getManager().getSelectedEntityStore();
			// If the entity already exists, we have to get rid of its child MimeTypes,
			// before creating new MimeTypes.
			if (keyHolder != null && keyHolder.getPK() != null) {
				// Deletion is queued before the adds so the new children replace the old ones. A
				// new entity with a null key gets no delete.
				DeleteAllChildrenCommand deleteAll = new DeleteAllChildrenCommand(
						keyHolder);
				cmd.add(deleteAll);
			}
			EntityType type = store.getTypeForName("MimeType");
			Object[] checked = mimeTypePanel.getCheckedItems();
			// With nothing ticked, the returned command holds only the superclass and delete
			// steps, so saving leaves the entity with no MimeType children.
			if (checked == null || checked.length <= 0)
				return cmd;

			for (int i = 0; i < checked.length; i++) {
				TableEntry entry = (TableEntry) checked[i];
				// Entries that are not entity-backed are skipped.
				if (entry instanceof EntityTableEntry) {
					EntityTableEntry entityEntry = (EntityTableEntry) entry;
					Entity entity = entityEntry.getEntity();
					String mimeType = entity
							.getStringValue("mimeType");
					if (mimeType == null)
						mimeType = "";
					String extension = entity
							.getStringValue("extension");
					if (extension == null)
						extension = "";
					// The group entry's values are copied into a fresh MimeType entity, which is
					// added under keyHolder rather than linked to the group entry.
					Entity newEntity = new Entity(type);
					newEntity.setStringField("mimeType",
							mimeType);
					newEntity
							.setStringField("extension", extension);
					add = new AddEntityCommand(keyHolder, newEntity);
					cmd.add(add);
				}
			}
		} catch (Exception exp) {
			Trace
					.error("There was a problem in creating the commands for configuring the MimeType Filter: "
							+ exp.getMessage());
			Trace.debug(exp);
			// On failure only the superclass command is returned, and the delete and add steps are
			// dropped.
			return c;
		}
		return cmd;
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.message_attachments_page"; //$NON-NLS-1$
	}
}
