/*
 * A form row with a label, a read-only text field and a button, used to show and edit one database
 * query as a QueryItem. The button opens QueryDialog on the current item, and on OK the field
 * shows the item's new name. The item is created empty on first use, set through setQueryItem, or
 * loaded by initialize(Entity) from the first "Query" child of the given entity in the manager's
 * selected store. The constructor builds the widgets, so every other method can assume the text
 * field exists.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.ui.ControlFactory;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.Value;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QueryAttribute extends ScreenAttributeHolder implements DBConstants {
	/**
	 * Supplies the selected entity store that initialize(Entity) loads the query from.
	 */
	Manager manager = null;
	Composite composite = null;
	/**
	 * Shows the query's name; getText and hasValue read it, and addEdit copies it into the item
	 * before opening the dialog.
	 */
	Text query = null;
	/**
	 * Null until set, created empty by getQueryItem, or loaded by initialize(Entity).
	 */
	QueryItem queryItem = null;

	public QueryAttribute(Composite parent, Manager manager) {
		super("Query");
		this.manager = manager;
		createUI(parent);
	}

	public EntityStore getEntityStore() {
		return getManager().getSelectedEntityStore();
	}

	public Manager getManager() {
		return manager;
	}

	public void setQueryItem(QueryItem queryItem) {
		this.queryItem = queryItem;
	}

	public QueryItem getQueryItem() {
		// Creating an empty item on demand means addEdit always has an object to hand to the
		// dialog.
		if (queryItem == null) {
			queryItem = new QueryItem();
		}
		return queryItem;
	}

	@Override
	public Control getControl() {
		return composite;
	}

	public void clear() {
		query.setText("");
	}

	public void setText(String text) {
		query.setText(text);
	}

	@Override
	public boolean initialize(final Value value) {
		final String val = value.getData();
		// A value with null data leaves the field's current text unchanged.
		if (val != null) {
			query.setText(val);
		}
		return true;
	}

	@Override
	public boolean initialize(final Entity entity) {
		// Loads only when no item exists yet, so an item already edited in the dialog or set by
		// setQueryItem is not replaced by a later call.
		if (queryItem == null) {
			final QueryItem query = new QueryItem(entity,  getEntityStore());
			setText(query.getName());
			setQueryItem(query);
		}
		return true;
	}

	@Override
	public String getText() {
		return query.getText();
	}

	@Override
	public Value getCurrentValue() {
		return null;
	}

	@Override
	public boolean hasValue() {
		final String val = getText();
		// For example, "" gives false and "orders" gives true.
		if ((val != null) && (val.length() > 0)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setLayoutData(final GridData data) {
		// Calls made before createUI has built the composite are ignored.
		if (composite != null) {
			composite.setLayoutData(data);
		}
	}

	protected void createUI(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		// Three columns keep the label, the text field and the button on one row.
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(composite, SWT.NONE);
		label.setText(___2("DB_QUERY_LABEL"));

		// Read-only, so the name can only change through the dialog.
		query = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		query.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		final Button browse = ControlFactory.createButton(composite, ___2("QUERY_ADDEDIT_BUTTON"));
		browse.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				addEdit();
			}
		});
	}

	private void addEdit() {
		final Shell shell = Display.getCurrent().getActiveShell();
		final QueryItem item = getQueryItem();
		// The dialog starts from the name the field shows.
		item.setName(getText());
		final QueryDialog dialog = new QueryDialog(shell, item);
		// The dialog edits and returns the same item it was given. On cancel, the item keeps the
		// name copied in above, and its other settings are not changed.
		if (dialog.open() == Window.OK) {
			setQueryItem(dialog.getQueryItem());
			query.setText(getQueryItem().getName());
		}
	}

	protected Shell getShell() {
		return Display.getCurrent().getActiveShell();
	}

}
