/*
 * Editor panel for a database-backed authentication repository. It adds three groups to the
 * inherited container: connection and query, password hashing options, and query result columns.
 * It registers each input as an attribute under its field name. validateAttrs and
 * getChildEnityCommand look those attributes up by name, so createControl must run before either.
 * The stored query is kept as a "Query" child entity, which getChildEnityCommand replaces by
 * deleting all children and adding the current one.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.security.auth.repository.DatabaseAuthenticationProcessor;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class AuthnRepositoryDBAttribute extends AuthnRepositoryAttribute implements DBConstants {

	/**
	 * Message key shown when a password column is given without a password type.
	 */
	private static final String MISSING_PASSWORD_TYPE = "MISSING_PASSWORD_TYPE";
	/**
	 * Message key shown when an authorization column is given without its format.
	 */
	private static final String MISSING_AUTHZ_FORMAT_FIELD = "MISSING_AUTHZ_FORMAT_FIELD";

	public AuthnRepositoryDBAttribute(String name, Manager manager, Composite parent, KeyHolder holder) {
		super(name, manager, parent, holder);
	}

	/**
	 * Maps displayed labels to stored values; the empty entry lets the field stay unset, and
	 * HashMap gives the entries no fixed order.
	 */
	private Map<String, Object> getAuthZAttributes() {
		Map<String, Object> attributes = new HashMap<String, Object>(3);
		attributes.put("", "");
		attributes.put(getString("USERNAME"), "Username");
		attributes.put(getString("X509_DNAME"), "X509DName");
		return attributes;		
	}

	/**
	 * Password type choices; the stored values are CLEAR and DIGEST, plus an empty entry for no
	 * type.
	 */
	private Map<String, Object> getPassTypeItems() {
		Map<String,Object> items = new HashMap<String, Object>();
		items.put("", "");
		items.put(getString("PASS_TYPE_CLEAR"), "CLEAR");
		items.put(getString("PASS_TYPE_DIGEST"), "DIGEST");
		return items;
	}

	/**
	 * Label and stored value are the same expression; the second combines subject id, realm and
	 * password separated by colons before hashing.
	 */
	private Map<String, Object> getHashFormat() {
		Map<String, Object> items = new HashMap<String, Object>();
		items.put("", "");
		items.put("${authentication.subject.password}", "${authentication.subject.password}");
		items.put("${authentication.subject.id}:${authentication.subject.realm}:${authentication.subject.password}", 
				"${authentication.subject.id}:${authentication.subject.realm}:${authentication.subject.password}");
		return items;
	}

	public void createControl(Composite parent) {
		// The parent's controls come first; the three groups are then added in this order to the
		// inherited container.
		super.createControl(parent);
		getDatabasePanel(container);
		getPasswordPanel(container);
		getQueryProcessingPanel(container);
	}

	private void getDatabasePanel(Composite parent) {

		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("DATABASE_BORDER"));

		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);
		container.setLayoutData( getFillSpanGrid(1) );

		Label label = new Label(container, SWT.NONE);
		label.setText(getString("DB_CONN_LABEL"));
		// The picker searches DbConnectionGroup entities but lets only DbConnection entities be
		// chosen for the "dbConn" field.
		Set<String> searches = new HashSet<String>(Arrays.asList("DbConnectionGroup"));
		Set<String> selectableTypes = new HashSet<String>(Arrays.asList("DbConnection"));
		ESPKReferenceSummaryAttribute dbConnAtt = 
			ESPKReferenceSummaryAttribute.createScreenAttribute(container, selectableTypes, "dbConn", searches, getManager(), getString("DB_CONN_DISPLAY_NAME"));
		dbConnAtt.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		dbConnAtt.setDisplayName(getString("DB_CONN_LABEL"));
		// Registered as required, so the inherited validation covers an empty connection
		// reference.
		addRequiredAttribute(dbConnAtt);

		QueryAttribute query = new QueryAttribute(container, getManager());
		// The query editor spans both columns of the group, under the label and picker row.
		query.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		addAttribute(query);

	}

	private void getPasswordPanel(Composite parent) {

		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("FORMAT_PASSWORD_BORDER"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData( getFillSpanGrid(1) );

		// The stored flag is "1" for hashing and "0" for none; validateAttrs compares against "1".
		RadioGroupAttribute hash = new RadioGroupAttribute("hashFlag", container);		
		final Button btn = hash.addButton(getString("HASH_FLAG_LABEL"), "1");
		hash.addButton(getString("NO_HASH_FLAG_LABEL"), "0");
		addAttribute(hash);
		hash.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// The hash options sub-panel is placed between the radio buttons and the listener that
		// toggles it.
		getHashPanel(container);

		// SWT radio buttons send selection events both when they gain and when they lose
		// selection, so this one listener sees both cases, and getSelection tells which.
		btn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				hashSelected(btn.getSelection());
			}
		});

	}

	private void getQueryProcessingPanel(Composite parent) {

		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("QUERY_RESULT_PROCESSING_BORDER"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		container.setLayout(layout);
		container.setLayoutData( getFillSpanGrid(1) );

		Label label = new Label(container, SWT.NONE);
		label.setText(getString("PASS_COL_LABEL"));
		TextAttribute col = new TextAttribute("passColmn", container);
		col.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		col.setDisplayName(getString("PASS_COL_DISPLAY_NAME"));
		addAttribute(col);

		label = new Label(container, SWT.NONE);
		label.setText(getString("PASS_TYPE_LABEL"));
		ComboAttribute type = new ComboAttribute("passType", container);
		type.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		type.setDisplayName(getString("PASS_TYPE_DISPLAY_NAME"));
		type.setItems(getPassTypeItems());
		addAttribute(type);

		label = new Label(container, SWT.NONE);
		label.setText(getString("AUTHZ_ATTRIB_LABEL"));
		TextAttribute authzCol = new TextAttribute("authZColmn", container);
		authzCol.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		authzCol.setDisplayName(getString("AUTHZ_ATTRIB_DISPLAY_NAME"));
		addAttribute(authzCol);

		label = new Label(container, SWT.NONE);
		label.setText(getString("AUTHZ_ATTRIB_FORMAT_LABEL"));
		ComboAttribute authzFormat = new ComboAttribute("authZFormat", container);
		authzFormat.setItems(getAuthZAttributes());
		authzFormat.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		authzFormat.setDisplayName(getString("AUTHZ_ATTRIB_FORMAT_DISPLAY_NAME"));
		addAttribute(authzFormat);

	}

	/**
	 * An indented two-column sub-panel spanning both columns of the password group; it holds the
	 * hash format, algorithm and string conversion fields that hashSelected enables and disables
	 * together.
	 */
	private Composite getHashPanel(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 20;
		container.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2; 
		container.setLayoutData(gridData);

		Label label = new Label(container, SWT.NONE);
		label.setText(getString("HASH_FORMAT_LABEL"));
		ComboAttribute format = new ComboAttribute("hashFormat", container, SWT.BORDER);
		format.setItems(getHashFormat());
		format.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		format.setDisplayName(getString("HASH_FORMAT_DISPLAY_NAME"));
		addAttribute(format);

		label = new Label(container, SWT.NONE);
		label.setText(getString("HASH_ALG_LABEL"));
		RadioGroupAttribute alg = new RadioGroupAttribute("hashAlg", container, 3, 1);
		alg.addButton("MD5", "MD5");
		alg.addButton("SHA1", "SHA1");
		alg.setDisplayName(getString("HASH_ALG_DISPLAY_NAME"));
		addAttribute(alg);

		label = new Label(container, SWT.NONE);
		label.setText(getString("STRING_CONVERSION_LABEL"));
		RadioGroupAttribute stringConversionMethod = new RadioGroupAttribute("stringConversionMethod", container, 3, 1);
		// Stored values come from the processor's enum toString, so they match its constant names
		// (base64, hexString).
		stringConversionMethod.addButton(getString("STRING_CONVERSION_BASE64"), DatabaseAuthenticationProcessor.StringConversionMethod.base64.toString());
		stringConversionMethod.addButton(getString("STRING_CONVERSION_HEX_STRING"), DatabaseAuthenticationProcessor.StringConversionMethod.hexString.toString());
		stringConversionMethod.setDisplayName(getString("STRING_CONVERSION_DISPLAY_NAME"));
		addAttribute(stringConversionMethod);

		return container;
	}

	/**
	 * Enables or disables the hash options together; on deselection it also resets the format
	 * combo to its first entry, while the algorithm and conversion values keep their settings and
	 * are only disabled.
	 */
	private void hashSelected(boolean selected) {
		ComboAttribute format = (ComboAttribute) getAttribute("hashFormat");
		RadioGroupAttribute alg = (RadioGroupAttribute) getAttribute("hashAlg");
		RadioGroupAttribute stringConversionMethod = (RadioGroupAttribute) getAttribute("stringConversionMethod");
		if (!selected) {
			format.select(0);
		}
		format.getControl().setEnabled(selected);
		alg.setEnabled(selected);   
		stringConversionMethod.setEnabled(selected);
	}

	/**
	 * Checks run in a fixed order: inherited checks, then query present, then hash options when
	 * hashing is on, then the column and format pairs; the first failure returns the error
	 * dialog's result.
	 */
	public boolean validateAttrs() {

		if (!super.validateAttrs()) {
			return false;
		} else {
			QueryAttribute table = (QueryAttribute) getAttribute("Query");
			if (!table.hasValue()) {
				return MsgBox.showError(getString("MISSING_DB_QUERY"), getString("DATABASE_REPOSITORY_ERROR"));
			} else {

				RadioGroupAttribute hash = (RadioGroupAttribute) getAttribute("hashFlag");
				// Hash options are only required when the flag's current value equals "1"; with
				// "0" the three fields are skipped.
				if (hash.getCurrentValue().equals(new Value("1"))) {
					ComboAttribute format =  (ComboAttribute) getAttribute("hashFormat");
					if (!format.hasValue()) {
						return errorMsg(format);
					}
					RadioGroupAttribute alg = (RadioGroupAttribute) getAttribute("hashAlg");
					if (!alg.hasValue()) {
						return errorMsg(alg);
					}
					RadioGroupAttribute stringConversionMethod = (RadioGroupAttribute) getAttribute("stringConversionMethod");
					if (!stringConversionMethod.hasValue()) {
						return errorMsg(stringConversionMethod);
					}
				}

				TextAttribute col = (TextAttribute) getAttribute("passColmn");
				ComboAttribute type = (ComboAttribute) getAttribute("passType"); 
				// A password column needs a password type; for example passColmn "pwd" with an
				// empty passType fails here.
				if (col.hasValue() && !type.hasValue()) {
					return MsgBox.showError(getString(MISSING_PASSWORD_TYPE), getString("DATABASE_REPOSITORY_ERROR"));
				}

				TextAttribute authzCol = (TextAttribute) getAttribute("authZColmn");
				ComboAttribute authzFormat = (ComboAttribute) getAttribute("authZFormat");
				// Same pairing for authorization: a column name without a format fails.
				if (authzCol.hasValue() && !authzFormat.hasValue()) {
					return MsgBox.showError(getString(MISSING_AUTHZ_FORMAT_FIELD), getString("DATABASE_REPOSITORY_ERROR"));
				}

				return true;

			}
		}

	} 

	/**
	 * Builds the save-time child commands: a delete of all existing children, then the add of the
	 * current query. The delete is left out when the holder has no key yet, and the add when
	 * nothing is queued; for example, a new repository with a null key gets only the add.
	 */
	public FenlefenCompoundCommand getChildEnityCommand(KeyHolder holder) {

		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		DeleteAllChildrenCommand delete = deleteQueryItems(holder);
		if (delete != null) commands.add(delete);
		FenlefenCompoundCommand add = addQueryItems(holder);
		if (add != null) {
			if (add.size() > 0) commands.add(add);
		}
		return commands;
	}

	private DeleteAllChildrenCommand deleteQueryItems(KeyHolder holder) {

		ESPK pk = holder.getPK();
		// The trace is written before the null check, so a missing key is logged as null.
		Trace.debug(new StringBuilder("Deleting all children of AuthN DB Repository :").append(pk).toString());
		if (pk == null) return null;
		return new DeleteAllChildrenCommand(pk);

	}

	/**
	 * Wraps the current query item's properties in an AddEntityCommand that creates a "Query"
	 * child under the holder.
	 */
	private FenlefenCompoundCommand addQueryItems(KeyHolder holder) {

		Trace.debug(new StringBuilder("Adding all new children of AuthN DB Repository :").append(holder).toString());
		
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		try {
			EntityStore store = getManager().getSelectedEntityStore();
			EntityType attrType = store.getTypeForName("Query");

			QueryAttribute attr = (QueryAttribute) getAttribute("Query");
			QueryItem entry = attr.getQueryItem(); 
			// Without a query item, or after a store error that is only traced, the compound stays
			// empty and the caller skips it.
			if (entry != null) {
				AddEntityCommand add = new AddEntityCommand(holder, attrType, entry.getProps());
				commands.add(add);

			}

		} catch (EntityStoreException e) {
			Trace.error("Error creating AddCommand for Query");
		}
		return commands;

	}

}
