/*
 * Edits a SAML attribute-extraction filter through a name, the shared extraction settings, a
 * subject-matching choice, a table of attributes to look up and an insert-all checkbox.
 * createControl builds every panel and registers each attribute widget with the page.
 * performFinish reads the widgets that createControl stores in fields, so it must run after
 * createControl. On save, either getCommand overload adds the base page command and then commands
 * that replace the entity's LookupAttribute children with the table's current rows.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.attribute.LookupAttributeItem;
import com.fenlefen.client.manager.filter.attribute.LookupAttributeTable;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class SamlAttribExtractPage extends FenlefenPage implements SamlConstants {
	/**
	 * Set by getSubjectPanel and null until then, a state that enableSubjectField tolerates.
	 */
	TextAttribute subjectField = null;
	/**
	 * The "match the following value" radio button. performFinish reads its selection, so it must
	 * exist before the page finishes.
	 */
	Button matchValue = null;
	/**
	 * Set by addAttributePanel. getTable returns null while it is unset.
	 */
	LookupAttributeTable table = null;
	
	public SamlAttribExtractPage() {
		super("samlAttribExtract");
		setTitle(___2("SAML_ATTRIBUTE_EXTRACT_TITLE"));
		setDescription(___2("SAML_ATTRIBUTE_EXTRACT_DESCRIPTION"));
		setPageComplete(true);
	}
		
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.saml_attr_extract_help";
	}		
	
	/**
	 * Fails only when matchValue is selected and the subject is null or empty: the error box shows
	 * and the page stays open. Matching the authentication field, or neither, passes even with an
	 * empty subject.
	 */
	public boolean performFinish() {
		/* Validate */
		if (matchValue.getSelection()) {
			/* Make sure its not empty */
			String subject = subjectField.getText();
			if (subject == null || subject.length() <= 0) {
				MsgBox.showError(___2("SAML_MISSING_SUBJECT"), ___2("SAML_ATTRIBUTE_ERROR_TITLE"));
				return false;
			}
		}
		return true;
	}
	
	public boolean initialize(Entity entity) {
		super.initialize(entity);
		return true;
	}
	
	public void createControl(Composite parent) {
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);

		createNamePanel(container);
		
		SamlExtractAttribute saml = new SamlExtractAttribute("SamlAttribExtractFilter", getManager(), container);
		saml.setLayoutData(SWTUtil.getFillSpanGrid(1));
		addAttribute(saml);

		createOptionalPanel(container);

		setControl(container);
	}

	private void createOptionalPanel(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.NONE);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		folder.setLayoutData(gridData);

		// Each tab is inserted at index 0, so the subject tab, added second, ends up first and the
		// lookup tab moves to index 1. setSelection(0) therefore opens on the subject tab.
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(addAttributePanel(folder));
		tab.setText(___2("SAML_LOOKUP_ATTRIB_TAB"));

		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(getSubjectPanel(folder));
		tab.setText(___2("SAML_SUBJECT_TAB"));

		folder.setSelection(0);
		// The checkbox is built in the outer parent, below the folder, not inside either tab.
		getInsertAllPanel(parent);
	}

	public Composite addAttributePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		table = new LookupAttributeTable(container, getManager(), getEntity());
		return container;
	}

    public Composite getInsertAllPanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);

        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        ButtonAttribute insertAll = new ButtonAttribute("insertAll", container, SWT.CHECK);
        insertAll.setText(___2("INSERT_ALL_LABEL"));
        // Stores "1" when checked and "0" when cleared.
        insertAll.setOnOff("1", "0");
        addAttribute(insertAll);
        insertAll.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

        return container;
    } 


	public Composite getSubjectPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// Values written to subjectMatchType: "1" matches the authentication field, "2" matches
		// the typed value, "0" matches neither.
		RadioGroupAttribute subjectMatch = new RadioGroupAttribute("subjectMatchType", container, 2);
		subjectMatch.setFireSelectionEvent(true);

		Button matchAuthn = subjectMatch.addButton(___2("MATCH_SUBJECT_AUTHN_FIELD_LABEL"), "1");
		matchAuthn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev){
				subjectMatchChanged(1);
			}
		});
		matchAuthn.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		matchValue = subjectMatch.addButton(___2("MATCH_FOLLOWING_VALUE_LABEL"), "2");
		matchValue.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev){
				subjectMatchChanged(2);
			}
		});
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 1;
		matchValue.setLayoutData(gridData);

		// The text field goes inside the radio group's own control, right after matchValue, so it
		// sits beside that option.
		subjectField = new TextAttribute("subjectMatch", (Composite)subjectMatch.getControl());
		subjectField.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(subjectField);

		Button matchNone = subjectMatch.addButton(___2("MATCH_NEITHER_LABEL"), "0");
		matchNone.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev){
				subjectMatchChanged(0);
			}
		});
		matchNone.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

		addAttribute(subjectMatch);

		/* Update state */
		matchAuthn.setSelection(true);
		return container;
	}
	
	/* Only matching against a given value needs the subject field */
	private void subjectMatchChanged(int selection) {
		// Cases mirror the radio values. Any other value leaves the field's state unchanged.
		switch (selection) {
			case 0:
				enableSubjectField(false);
				break;
			case 1:
				enableSubjectField(false);
				break;
			case 2:
				enableSubjectField(true);
				break;
		}
	}
	
	public Table getTable() {
		if (table != null) return table.getTable();
		return null;
	}
	
	private void enableSubjectField(boolean enable) {
		// matchAuthn's listener is attached before subjectField exists, so a missing field is
		// ignored.
		if (subjectField == null) return;
		subjectField.getControl().setEnabled(enable);
		// Clearing on disable means a subject typed earlier is not kept once another option is
		// chosen.
		if (!enable) {
			subjectField.setText("");
		}
	}

	/**
	 * The filter's own fields and its lookup children travel in one compound, with the base
	 * command added first.
	 */
	public Command getCommand(KeyHolder holder) {
		Trace.debug("SamlAttribExtractPage, getCommand");
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();	
		command.add(super.getCommand(holder));
		command.add(getChildEnityCommands(holder));
		return command;
	}
	
	public Command getCommand(Entity entity) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();	
		command.add(super.getCommand(entity));
		// Wraps the entity so the child commands reach its key the same way as on the KeyHolder
		// path.
		KeyHolder holder = new EntityKeyHolder(entity);
		command.add(getChildEnityCommands(holder));
		return command;
	}
		
	/* Get all the child entity commands */
	public FenlefenCompoundCommand getChildEnityCommands(KeyHolder holder) {
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		
		/* Build new entries first; keep old ones if they cannot be built */
		FenlefenCompoundCommand adds = addAttributeItems(holder);
		// A null result means the store lookup failed. Returning an empty compound then leaves the
		// existing children untouched.
		if (adds == null) return commands;

		/* Remove old entries */
		DeleteAllChildrenCommand delete = deleteAttributeItems(holder);
		// A holder with no PK gets no delete, so only the adds are queued.
		if (delete != null) commands.add(delete);
		
		/* Add new entries */
		commands.add(adds);
		return commands;
	}
	
	private DeleteAllChildrenCommand deleteAttributeItems(KeyHolder holder) {
		ESPK pk = holder.getPK();
		if (pk == null) return null;
		return new DeleteAllChildrenCommand(pk);
	}
	
	private FenlefenCompoundCommand addAttributeItems(KeyHolder holder) {
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		
		try {
			EntityStore store = getManager().getSelectedEntityStore();
			EntityType attrType = store.getTypeForName("LookupAttribute");
			
			Table table = getTable();
			// A missing table yields an empty compound. The caller treats it like an empty list,
			// deleting the old children and adding none.
			if (table == null) return commands;
			
			for (int i = 0; i < table.getItemCount(); i++) {
				TableItem item = table.getItem(i);
				// Each row's data must be a LookupAttributeItem. Its attributes become the fields
				// of one new LookupAttribute child, so three rows give three AddEntityCommands.
				LookupAttributeItem entry = (LookupAttributeItem)item.getData();
				AddEntityCommand add = new AddEntityCommand(holder, attrType, entry.getAttributes());
				commands.add(add);
			}
			return commands;			
		} catch (EntityStoreException e) {
			Trace.error("Error creating AddCommand for Query");
		}
		// Reached only after an EntityStoreException. The null tells the caller to keep the old
		// children.
		return null;
	}	
}
