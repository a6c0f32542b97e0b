/*
 * Edits an HTTP watchdog entity: the request method and URI, a poll timeout, a poll-if-ok flag,
 * and a list of start/end intervals kept as child entities. createDialogArea builds the form and
 * an HTTPWatchdogIntervalTable, whose rows are item objects attached to SWT table items. On OK,
 * okPressed refuses to close while the table has no rows. getCommand then joins the parent's own
 * command with commands that delete the existing children and add one Interval entity per row, so
 * the stored intervals follow whatever the table holds at that moment.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class HTTPWatchdogDialog extends EntityDialog {

	/**
	 * Choices for the method combo; each key maps to the identical string.
	 */
	private static Hashtable <String,String> httpMethods = new Hashtable<String,String>(); 
	
	static {
		httpMethods.put("OPTIONS", "OPTIONS");
		httpMethods.put("GET", "GET");
		httpMethods.put("PUT", "PUT");
		httpMethods.put("POST", "POST");		
	}
	

	public HTTPWatchdogDialog(Shell parentShell, Manager m, EntityType t, ESPK parent) {
		super(parentShell, "HTTP_WATCHDOG_CONFIG_DIALOG_TITLE", m, t, parent);
	}
	

	public HTTPWatchdogDialog(Shell parentShell, Manager m, EntityType t, ESPK parent, String titlePrefix) {
		super(parentShell, titlePrefix, m, t, parent);
	}

	public HTTPWatchdogDialog(Shell parentShell, Manager m, Entity entity) {
		super(parentShell, "HTTP_WATCHDOG_CONFIG_DIALOG_TITLE", m, entity);
	}

	public HTTPWatchdogDialog(Shell parentShell, Manager m, Entity entity, String titlePrefix) {
		super(parentShell, titlePrefix, m, entity);
	}
	
	public String getHelpID() {
		return "http_watchdog_config_help";
	}
	
	/**
	 * Keeps the dialog open with an error while the interval table is empty, so this dialog cannot
	 * be confirmed without at least one interval row.
	 */
	protected void okPressed() {
		Table table = getTable();
		if (table.getItemCount() == 0) {
			showError(___2("HTTP_WATCHDOG_PLEASE_ADD_INTERVAL"), ___2("HTTP_WATCHDOG_CONFIG_DIALOG_TITLE"));
			return;
		}
		super.okPressed();		
	}	
	
	/**
	 * Set by createDialogArea; until then getTable returns null and addIntervalItems returns no
	 * commands.
	 */
	private HTTPWatchdogIntervalTable table;
	
	protected Control createDialogArea(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);		
		container.setLayoutData(getFillSpanGrid(1));
		
		// start of interval settings of query
		Group group = new Group(container, SWT.NONE);
		group.setText(___2("HTTP_WATCHDOG_INTERVALS_GROUP"));
		group.setLayout(new GridLayout());
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		// The interval table loads its rows from the entity while it is being constructed, before
		// the attributes below exist.
		table = new HTTPWatchdogIntervalTable(group, getManager(), getEntity());
		
		// start of HTTP Settings of query
		group = new Group(container, SWT.NONE);
		group.setText(___2("HTTP_WATCHDOG_HTTP_SETTINGS_GROUP"));
		GridLayout gd = new GridLayout();
		gd.numColumns = 2;		
		group.setLayout(gd);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		Label label = new Label(group, SWT.NONE);
		label.setText(___2("HTTP_WATCHDOG_METHOD_LABEL"));
		ComboAttribute method = new ComboAttribute("method",group);
		method.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		method.setItems(httpMethods);
		method.setEnvironmentalizable(false);
		addRequiredAttribute(method);
		
		label = new Label(group, SWT.NONE);
		label.setText(___2("HTTP_WATCHDOG_URI_LABEL"));
		TextAttribute uri = new TextAttribute("uri",group);
		uri.setDisplayName(___2("HTTP_WATCHDOG_URI_DISPLAY_NAME"));
		uri.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		uri.setEnvironmentalizable(false);
		addRequiredAttribute(uri);
		
		// start timeout settings of query
		group = new Group(container, SWT.NONE);
		group.setText(___2("WATCHDOG_POLLING_SETTINGS_GROUP"));
		gd = new GridLayout();
		gd.numColumns = 2;
		group.setLayout(gd);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		label = new Label(group, SWT.NONE);
		label.setText(___2("WATCHDOG_POLL_TIMEOUT_LABEL"));
		NumberAttribute pollTimeout = new NumberAttribute("pollTimeout",group);
		pollTimeout.setDisplayName(___2("WATCHDOG_POLL_TIMEOUT_DISPLAY_NAME"));
		pollTimeout.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(pollTimeout);

		ButtonAttribute pollIfNotIdle = new ButtonAttribute("pollIfOk",group,SWT.CHECK);
		pollIfNotIdle.setText(___2("WATCHDOG_POLL_IF_OK_LABEL"));
		pollIfNotIdle.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addRequiredAttribute(pollIfNotIdle);
		
		// Runs last, after every attribute above has been registered with the dialog.
		initialize(getEntity());
		return container;
	}
	
	/**
	 * The delete command, when there is one, is placed ahead of the add commands inside the
	 * compound, so removal of old children comes before the rows from the table are added.
	 */
	public FenlefenCompoundCommand getChildEnityCommands(KeyHolder holder) {
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		DeleteAllChildrenCommand delete = deleteIntervalItems(holder);
		if (null != delete) commands.add( delete );
		commands.add( addIntervalItems(holder) );
		return commands;
	}
	
	/**
	 * Wraps the parent entity's own command first and then the interval child commands, all built
	 * against the same KeyHolder from getKeyHolder.
	 */
	public Command getCommand() {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand());
		command.add(getChildEnityCommands(getKeyHolder()));
		return command;
	}

	private DeleteAllChildrenCommand deleteIntervalItems(KeyHolder holder) {
		ESPK pk = holder.getPK();
		// A holder without a key yields no delete command; getChildEnityCommands then carries only
		// the add commands.
		if (null == pk) { 
			return null;
		}
		return new DeleteAllChildrenCommand(pk);		
	}

	/**
	 * Builds one AddEntityCommand of type Interval per table row, in row order, from each row's
	 * start/end properties. If the store lookup throws, the error is traced and whatever was built
	 * so far is returned, which may be an empty compound.
	 */
	private FenlefenCompoundCommand addIntervalItems(KeyHolder holder) {
		FenlefenCompoundCommand commands = new FenlefenCompoundCommand();
		try {
			EntityStore store = getManager().getSelectedEntityStore();
			EntityType attrType  = store.getTypeForName("Interval");
			Table table = getTable();
			if (null == table) {
				return commands;
			}
			int items= table.getItemCount();
			for (int i=0; i<items; i++) {
				TableItem item = table.getItem(i);
				// The viewer keeps each row's element as the SWT item's data, and every element it
				// is given here is an HTTPWatchdogIntervalItem.
				HTTPWatchdogIntervalItem entry = (HTTPWatchdogIntervalItem) item.getData();
				AddEntityCommand add = new AddEntityCommand(holder, attrType, entry.getAttributes());
				commands.add(add);
			}
		} catch (EntityStoreException e) {
			Trace.error("Error creating AddCommand for Query");
		}		
		return commands;
	}
	
	/**
	 * Delegates to the interval table's SWT Table; null before createDialogArea has run.
	 */
	public Table getTable() {
		if (table != null) {
			return table.getTable();
		}
		return null;
	}
}
