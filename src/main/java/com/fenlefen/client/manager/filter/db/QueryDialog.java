/*
 * A dialog that edits one QueryItem: its name, the SQL text, whether the statement is a query or a
 * stored procedure, and how the result table is laid out. When allowInsUpdDel is set, it also
 * offers an insert/update/delete statement type and an expected row count, and it disables the
 * result settings while that type is selected. createDialogArea builds the widgets and then calls
 * initialize to copy the item into them. okPressed checks the required attributes, writes the
 * values back into the same item and closes; the caller then reads the item through getQueryItem.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class QueryDialog extends FenlefenDialog implements DBConstants {
	QueryItem queryItem = null;
	TextAttribute name = null;
	RadioGroupAttribute statementType = null;
	TextAttribute sqlStatement = null;
	RadioGroupAttribute resultSetType = null;
	TextAttribute expectNumRows = null;
	/**
	 * Set only by the constructors, before any widget is built, so it decides which widgets exist.
	 */
	boolean allowInsUpdDel = false;

	/**
	 * The dialog edits this item in place, so the caller's reference sees the changes after OK.
	 */
	public QueryDialog(Shell parentShell, QueryItem item) {
		super(parentShell, null, null);
		title = ___2("QUERY_DIALOG_TITLE");
		queryItem = item;

	}

	public QueryDialog(Shell parentShell, QueryItem item, boolean allowInsUpdDel) {
		super(parentShell, null, null);
		title = ___2("QUERY_DIALOG_TITLE");
		queryItem = item;
		this.allowInsUpdDel = allowInsUpdDel;
	}

	/**
	 * Starts from a fresh item, so every field shows QueryItem's defaults.
	 */
	public QueryDialog(Shell parentShell) {
		super(parentShell, null, null);
		title = ___2("QUERY_DIALOG_TITLE");
		queryItem = new QueryItem();
	}

	public QueryDialog(Shell parentShell, boolean allowInsUpdDel) {
		super(parentShell, null, null);
		title = ___2("QUERY_DIALOG_TITLE");
		queryItem = new QueryItem();
		this.allowInsUpdDel = allowInsUpdDel;
	}

	@Override
	public String getHelpID() {
		return "db_query_dialog.help";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);

		final GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		// The one column holds the panel built by getMainPanel.
		composite.setLayoutData(getFillSpanGrid(1));

		getMainPanel(composite);

		return composite;
	}

	private void getMainPanel(Composite parent) {

		final Composite container = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(getFillSpanGrid(1));

		Label label = new Label(container, SWT.NONE);
		label.setText(___2("DB_NAME_LABEL"));
		// Registered as required, so validateData refuses an empty name.
		name = new TextAttribute("name", container);
		name.setEnvironmentalizable(false);
		addRequiredAttribute(name);
		name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		addQueryPanel(container);
		// Must come after addQueryPanel, because initialize writes into the statement, SQL and
		// result widgets that addQueryPanel creates.
		initialize();
	}

	public void addQueryPanel(Composite parent) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(___2("QUERY_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		group.setLayoutData(getFillSpanGrid(2));

		// Multi-line and scrolling for long SQL, with a size hint of 400 by 200.
		sqlStatement = new TextAttribute("sqlStatement", group, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridData grid = new GridData(GridData.FILL_BOTH);
		grid.widthHint = 400;
		grid.heightHint = 200;
		sqlStatement.setLayoutData(grid);
		sqlStatement.setDisplayName(___2("DB_QUERY_DISPLAY_VALUE"));
		addRequiredAttribute(sqlStatement);

		final Group stmtGroup = new Group(group, SWT.NONE);
		stmtGroup.setText(___2("STATEMENT_TYPE_LABEL"));
		layout = new GridLayout();
		layout.numColumns = 1;
		stmtGroup.setLayout(layout);
		grid = new GridData();
		grid.grabExcessHorizontalSpace = true;
		grid.horizontalAlignment = SWT.FILL;
		stmtGroup.setLayoutData(grid);

		// Matches the number of addButton calls below: 2, or 3 when the insert/update/delete
		// option is added.
		int numButtons = 2;
		if (allowInsUpdDel) {
			numButtons = 3;
		}

		statementType = new RadioGroupAttribute("statementType", stmtGroup, numButtons, 1);
		// The button values "1", "2" and "3" are the strings stored in the item's statementType;
		// QueryItem uses "1" when none is set.
		statementType.addButton(___2("DB_QUERY_QUERY_LABEL"), "1");
		statementType.addButton(___2("DB_QUERY_STORED_PROC_LABEL"), "2");
		Button insertUpdateDeleteButton = null;
		if (allowInsUpdDel) {
			insertUpdateDeleteButton = statementType.addButton(___2("DB_INS_UPD_DEL_LABEL"), "3");
		}
		statementType.setDisplayName(___2("DB_QUERY_QUERY_TYPE_DISPLAY_VALUE"));
		statementType.setFireSelectionEvent(true);
		addRequiredAttribute(statementType);

		final Group queryResultGroup = new Group(group, SWT.NONE);
		queryResultGroup.setText(___2("QUERY_RESULTS_GROUP_LABEL"));
		queryResultGroup.setLayout(new GridLayout());
		queryResultGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		Composite numRowsComposite = new Composite(queryResultGroup, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 3;
		numRowsComposite.setLayout(layout);
		numRowsComposite.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// The expected-rows field exists only when allowInsUpdDel is set; otherwise it stays null,
		// so initialize and updateQueryItem check the same flag before using it.
		if (allowInsUpdDel) {
			Label label = new Label(numRowsComposite, SWT.NONE);
			label.setText(___2("EXPECT_NUM_ROWS_START"));

			expectNumRows = new NumberAttribute("expectNumRows", numRowsComposite);
			expectNumRows.setDisplayName(___2("EXPECT_NUM_ROWS_DISPLAY_NAME"));
			addRequiredAttribute(expectNumRows);

			GridData numRowsGd = new GridData();
			numRowsGd.widthHint = 80;
			expectNumRows.setLayoutData(numRowsGd);

			label = new Label(numRowsComposite, SWT.NONE);
			label.setText(___2("EXPECT_NUM_ROWS_END"));
		}

		final Group tableStructGroup = new Group(queryResultGroup, SWT.NONE);
		tableStructGroup.setText(___2("TABLE_STRUCTURE_LABEL"));
		layout = new GridLayout();
		layout.numColumns = 1;
		tableStructGroup.setLayout(layout);
		grid = new GridData();
		grid.grabExcessHorizontalSpace = true;
		grid.horizontalAlignment = SWT.FILL;
		tableStructGroup.setLayoutData(grid);

		resultSetType = new RadioGroupAttribute("resultSetType", tableStructGroup, 1, 1);
		// The values are stored as the item's resultSetType. The first button, "2", matches the
		// getter's default when none is set.
		resultSetType.addButton(___2("DB_TYPE_COLS_LABEL"), "2");
		resultSetType.addButton(___2("DB_TYPE_ROWS_LABEL"), "1");
		resultSetType.setDisplayName(___2("DB_TYPE_DISPLAY_VALUE"));
		addRequiredAttribute(resultSetType);

		// Results settings do not apply while insert/update/delete is selected
		statementType.addListenerOnButtons(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (allowInsUpdDel) {
					// Looks up the button by its label on each selection. The result group and its
					// children are disabled while insert/update/delete is selected and enabled
					// again otherwise.
					final RadioGroupAttribute statementType = (RadioGroupAttribute) getAttribute("statementType");
					final Button insertUpdateDeleteButton = statementType.getButtonByName(___2("DB_INS_UPD_DEL_LABEL"));
					queryResultGroup.setEnabled(!insertUpdateDeleteButton.getSelection());
					SWTUtil.enableChildren(queryResultGroup.getChildren(), !insertUpdateDeleteButton.getSelection(), false);
				}
			}
		});

		// Only when the third button was created; otherwise insertUpdateDeleteButton is still
		// null.
		if (allowInsUpdDel) {
			Util.fireDefaultSelectionEvent(insertUpdateDeleteButton);
		}

	}

	public void initialize() {
		// An item passed in as null leaves the widgets empty.
		if (queryItem == null) {
			return;
		}

		name.setText(queryItem.getName());
		statementType.setText(queryItem.getStatementType());
		sqlStatement.setText(queryItem.getSQLStatement());
		resultSetType.setText(queryItem.getResultSetType());
		if (allowInsUpdDel) {
			expectNumRows.setText(queryItem.getExpectNumRows());
		}
	}

	public QueryItem getQueryItem() {
		return queryItem;
	}

	@Override
	protected void okPressed() {
		// The dialog stays open while any required attribute fails validation.
		if (!validateData())
			return;
		startWaitCursor();
		// The wait cursor is stopped on both paths before the dialog can close.
		if (updateQueryItem()) {
			stopWaitCursor();
			super.okPressed();
		} else {
			stopWaitCursor();
		}
	}

	private boolean updateQueryItem() {
		// Writes straight into the item the dialog was given, not into a copy.
		queryItem.setName(name.getText());
		queryItem.setStatementType(statementType.getText());
		queryItem.setSQLStatement(sqlStatement.getText());
		queryItem.setResultSetType(resultSetType.getText());
		if (allowInsUpdDel) {
			// Without the expected-rows field, the item keeps its earlier value, or the default
			// "1".
			queryItem.setExpectNumRows(expectNumRows.getText());
		}
		return true;
	}

	private boolean validateData() {
		return screenAttributes.validateAttrs();
	}

}
