/*
 * Runs either on a parent entity or on an existing InternationalizationFilter, and the entity's
 * type decides which. On a parent it asks for a filter type, builds a new
 * InternationalizationFilter for it and opens an AddWizard whose command adds it under the parent.
 * On an existing entry it opens a plain wizard on that entity. Both paths show the
 * AuditSettingsPage, and any failure is traced instead of thrown.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.client.manager.wizard.AddWizard;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Adds the audit messages of one filter type under an Internationalization entity, or edits those
 * of an InternationalizationFilter, through the AuditSettingsPage. New filters of that type start
 * with these messages (ESUtil.setLogStrings).
 */
public class AuditSettingsAction extends ManagerEntityAction {
	public AuditSettingsAction(Manager m, EntityStore es, Entity e) {
		// The same type test picks the label key here and the path in runAction, so the two always
		// agree.
		super(m, es, e, isAdd(e) ? "ADD_AUDIT_SETTINGS_ACTION" : "EDIT_AUDIT_SETTINGS_ACTION");
	}

	private static boolean isAdd(Entity e) {
		return !"InternationalizationFilter".equals(e.getType().getName());
	}

	protected void runAction() {
		try {
			FenlefenWizard wizard;
			if (isAdd(entity)) {
				String type = selectFilterType();
				// A cancelled or empty selection ends the action before any entity is created.
				if (type == null) {
					return;
				}
				Entity i18nFilter = ESUtil.createEntity("InternationalizationFilter");
				i18nFilter.setStringField("type", type);
				AddEntityCommand add = new AddEntityCommand(entity.getPK(), i18nFilter);
				wizard = new AddWizard(i18nFilter, manager, add, add, type);
			} else {
				wizard = new FenlefenWizard(entity, manager);
			}
			// The title shows the chosen type for a new entry, or the stored type when editing.
			wizard.setWindowTitle(getString("AUDIT_SETTINGS_TITLE") + " - " + wizard.getEntity().getStringValue("type"));
			wizard.addPage(new AuditSettingsPage());
			new WizardDialog(manager.getShell(), wizard).open();
		}
		catch (Throwable exp) {
			Trace.error("There was a problem in the audit settings action: " + exp.getMessage());
			Trace.debug(exp);
		}
	}

	/**
	 * The filter types of the palette that have no audit messages here yet; null when none is chosen.
	 */
	private String selectFilterType() throws Exception {
		// Types that already have an entry under this parent are left out, so the dialog never
		// offers a type a second time.
		Set<String> taken = new TreeSet<String>();
		for (ESPK pk : store.listChildren(entity.getPK(), store.getTypeForName("InternationalizationFilter"))) {
			taken.add(store.getEntity(pk).getStringValue("type"));
		}
		final TreeMap<String, String> types = new TreeMap<String, String>();
		for (GUIFilter template : manager.getSelectedEntityStore().getTypesContainer().getAllFilters()) {
			String type = template.getEntityType().getName();
			if (!taken.contains(type)) {
				// The display label is the sorted key of the TreeMap, and the value maps the
				// chosen label back to the entity type name.
				types.put(template.getTypeName() + " (" + type + ")", type);
			}
		}
		ListDialog dialog = new ListDialog(manager.getShell());
		dialog.setTitle(getString("AUDIT_SETTINGS_TITLE"));
		dialog.setMessage(getString("AUDIT_SETTINGS_SELECT_TYPE"));
		dialog.setContentProvider(new ArrayContentProvider());
		dialog.setLabelProvider(new LabelProvider());
		dialog.setInput(types.keySet());
		// Only the first selected label is used.
		if (dialog.open() != Window.OK || dialog.getResult().length == 0) {
			return null;
		}
		return types.get(dialog.getResult()[0]);
	}
}
