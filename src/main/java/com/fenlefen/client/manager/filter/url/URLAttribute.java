/*
 * Lets the user choose a URL set entity from a combo limited to one named group, optionally with
 * add, edit and delete buttons. The value is a reference to the chosen entity's key, with
 * EntityStore.ES_NULL_PK standing for no selection. Add creates a new set under the group key that
 * getParent resolves, edit opens a dialog on the selected set, and delete checks references and
 * asks for confirmation before deleting and reloading the combo. createUI runs inside both
 * constructors, so an override of getURLCombo runs before any subclass field is assigned.
 */
package com.fenlefen.client.manager.filter.url;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class URLAttribute extends ScreenAttributeBase implements URLConstants {

	protected boolean includeButtons = true;
	protected Manager manager = null;
	protected String group = null;
	protected String labelText = null;
	/**
	 * Both constructors overwrite this default with their style argument.
	 */
	protected int style = SWT.READ_ONLY;
	protected URLSetCombo combo = null;
	protected Composite composite = null;

	public URLAttribute(String name, Composite parent, Manager manager, String group, String labelText, int style) {
		super(name);
		this.manager = manager;
		this.group = group;
		this.labelText = labelText;
		this.style = style;
		createUI(parent, 0);
	}
	
	public URLAttribute(String name, Composite parent, Manager manager, String group, String labelText, int style, boolean includeButtons) {
		super(name);
		this.manager = manager;
		this.group = group;
		this.labelText = labelText;
		this.style = style;
		this.includeButtons = includeButtons;
		createUI(parent, 0);
	}

	/**
	 * Subclasses can override these two type names to reuse the same widget for other set types.
	 */
	public String getSetEntity() {
		return "UrlSet";
	}

	public String getSetGroupEntity() {
		return "UrlSetGroup";
	}

	public Control getControl() {
		return composite;
	}

	public boolean initialize(Value data) {

		// A null value keeps the current selection and still counts as success.
		if (data == null) return true;
		ESPK ref =  data.getRef();
		if (ref != null) {
			combo.selectData(ref);
			// Fired so that listeners see the selection loaded from the entity.
			fireSelectionEvent(combo.getCombo());
		}
		return true;
	}

	public Value getCurrentValue() {
	
		// Never returns null: with no selection it returns a Value wrapping the null key, which
		// hasValue treats as empty.
		Object data = combo.getData();
		if (data != null) {
			ESPK pk = (ESPK) data; 
			return new Value(pk);
		}
		return new Value(EntityStore.ES_NULL_PK);
	}

	public boolean hasValue() {

		Value value = getCurrentValue();
		if (value == null) return false;
		return !value.equals(new Value(EntityStore.ES_NULL_PK));
	}

	protected URLSetCombo getURLCombo(Composite composite) {
		return new URLSetCombo(composite, style, group, getSetEntity(), getSetGroupEntity());
	}

	private void createUI(Composite parent, int indent) {

		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = indent;
		composite.setLayout(layout);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		composite.setLayoutData(gd);

		Label label = new Label(composite, SWT.NONE);
		label.setText(labelText);
		// If the store fails while items are loading, the error is traced and the widget is still
		// built.
		try {
			combo = getURLCombo(composite);
			combo.setItems(manager, group);
			gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			combo.setLayoutData(gd);
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the xpath for the group: " + group);
			Trace.debug(exp);
		}
	
		if (includeButtons) {
			// The bar's buttons call this attribute's own add, edit and delete.
			ButtonBar buttonBar = new ButtonBar(composite, combo.getCombo()) {
				public void add() {
					URLAttribute.this.add();
				}
				public void edit() {
					URLAttribute.this.edit();
				}
				public void delete() {
					URLAttribute.this.delete();
				}
			};
			gd = new GridData();
			gd.horizontalAlignment = GridData.END;
			// Spanning both columns puts the bar on its own row, right-aligned under the label and
			// combo.
			gd.horizontalSpan = 2;
			gd.grabExcessHorizontalSpace = true;
			buttonBar.getBar().setLayoutData(gd);
		}
	}

	public URLSetDialog getURLSetDialog(Shell shell, EntityType type) {
		return new URLSetDialog(shell, manager, type, getParent());
	}

	public URLSetDialog getURLSetDialog(Shell shell, Entity entity) {
		return new URLSetDialog(shell, manager, entity);
	}
	public void add() {

		// Without a resolvable group key no dialog is opened.
		ESPK parentKey = getParent();
		if (parentKey == null) return;
		EntityType type = null;
		try {
			EntityStore store = manager.getSelectedEntityStore();
			type = store.getTypeForName(getSetEntity());
		} catch (EntityStoreException exp) {
			Trace.error("Unable to get the type for the name " +
					getSetEntity() + ": " + exp.getMessage());
			Trace.debug(exp);
		}
		
		if (type == null) return;
		Shell shell = Display.getCurrent().getActiveShell();
		URLSetDialog dlg = getURLSetDialog(shell, type);
		// The combo moves to the new entity only on OK with a key returned.
		if (dlg.open() == Window.OK) {
	
			ESPK key = dlg.getPK();
			if (key != null) {
				combo.selectData(key);
			}
		}
	}	
	
	public void edit() {

		Object data = combo.getData();
		if (data != null) {
			ESPK pk = (ESPK) data;
			try {
				Entity entity = manager.getSelectedEntityStore().getEntity(pk);
				Shell shell = Display.getCurrent().getActiveShell();
				URLSetDialog dlg = getURLSetDialog(shell, entity);
				if (dlg.open() == Window.OK) {
			
					ESPK key = dlg.getPK();
					if (key != null) {
						combo.selectData(key);
					}
				}
			} catch (EntityStoreException exp) {
				Trace.error("There was a problem loading " +
						pk + ": " +	exp.getMessage());
				Trace.debug(exp);
			}
		}
	}
	
	public void delete() {
		
		Object data = combo.getData();
		try {
			// This return sits inside the try, and any failure below, including one from the
			// delete action, is traced and shown by the catch.
			if (data == null) return;
			ESPK key = (ESPK) data;
			if (!key.equals(EntityStore.ES_NULL_PK)) {
				EntityStore store = manager.getSelectedEntityStore();
				Entity referer = getEntity();
				// Overrides runAction so that the combo's items are reloaded only after a delete
				// succeeds. A store failure during the reload is rethrown unchecked as
				// CommandFailureException.
				new DeleteConnectionSetAction(manager, store, referer, key) {
					protected void runAction() {
						if (confirmAndDelete()) {
							try {
								URLAttribute.this.combo.setItems(manager, URLAttribute.this.group);
							} catch (EntityStoreException ese) {
								throw new CommandFailureException(ese);
							}
						}
					}
				}.run();
			}
		} catch (Throwable t) {
			Trace.error("Error while deleting the URL Group: " + data);
			Trace.debug(t);
			MsgBox.showError(getFormattedMessage("URL_ATTRIBUTE_ERROR_DELETING", t.getMessage()),
					getMessage("URL_ATTRIBUTE_ERROR_TITLE"));
		}
	}

	public void dispose() {
		combo.dispose(manager);
	}
	
	public Combo getCombo() {
		return combo.getCombo();
	}
	
	public String getDisplayValue() {
		return combo.getDisplayValue();
	}

	/**
	 * Resolves in two steps: first the UrlSetGroup key in the store, then the child named by
	 * group. If either is missing or the null key, the error is traced and null is returned.
	 */
	protected ESPK getParent() {

		EntityStore store = manager.getSelectedEntityStore();
		ESPK urlSetGroup = ESUtil.getKey(store, getSetGroupEntity());
		if ((urlSetGroup == null) || (urlSetGroup.equals(EntityStore.ES_NULL_PK))) {
			Trace.error("Unable to find the key for the " + getSetGroupEntity());
			return null;
		}
		ESPK groupKey = ESUtil.getKey(store, urlSetGroup, group);
		if ((groupKey == null) || (groupKey.equals(EntityStore.ES_NULL_PK))) {
			Trace.error("Unable to find the key for the " + group +
					" under the key " + urlSetGroup);
			return null;
		}
		return groupKey;
	}

	/**
	 * Deletes one URL set after checking that nothing else refers to it.
	 */
	private class DeleteConnectionSetAction extends ManagerEntityAction {

		private ESPK key;

		public DeleteConnectionSetAction(Manager m, EntityStore es, Entity e, ESPK targetPK) {
			super(m, es, e, null);
			setText("Delete");
			key = targetPK;
		}

		protected boolean confirmAndDelete() {
			try {
				Entity setEntity = store.getEntity(key);
				String name = setEntity.getStringValue("name");			
				ReferenceCount count = new ReferenceCount(manager, key, entity.getPK());				
				// If any referrer exists, their names are listed and nothing is deleted.
				if (count.hasRefers()) {					
					String error = "Unable to delete the Connection Set as it is used" +
						" in the following filter(s):\n\n" + count.getRefersNamesAsString() +
						"\nPlease update the above filter(s) so that they no longer use the" +
						" Connection Set: '" + name + "'.";
					MsgBox.showError(error, "Connection Set Delete Error");
					return false;
				}
				
				String confirm = "Are you sure you want to delete the Connection Set: '" + name + "'?";
				boolean del = MsgBox.askQuestion(confirm, "Confirm Delete");
				if (!del) return false;
				ForceDeleteCommand delete = new ForceDeleteCommand(key);														
				manager.execute(delete);				
				return true; 
			} catch (Throwable t) {
				Trace.error("Error while deleting the URL Group: " + key, t);
				MsgBox.showError("There was an error deleting the Connection Set: " + t.getMessage(),
						"Connection Set Delete Error");
				return false;
			}
		}
	
		/**
		 * On its own this deletes without refreshing a combo; delete() overrides it to add the
		 * refresh.
		 */
		protected void runAction() {
			confirmAndDelete();
		}
	}
}
