/*
 * Shows the identity-attribute children of a selected entity in a table with three columns: name,
 * value and type. Header and message texts come from a resource bundle tied to this class.
 * initialize puts IdentityAttributeTableLabelProvider on the table before handing over to the
 * parent page, and that provider hides the value cell of any entry whose type is "Encrypted".
 * Adding and editing both open an IdentityAttributeDialog: a new entry gets the parent key and
 * child type, and an edit gets the existing entity.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class IdentityAttributeTablePanel extends TablePage implements UserConstants {

	ResourceBase resourceBase;
	
	public IdentityAttributeTablePanel() {
		super();
		resourceBase = new ResourceBase(this.getClass());
		// init runs in the constructor, so createColumns and getDeleteConfirmMsg can look up texts
		// as soon as the page exists.
		resourceBase.init();
	}
	
	public String getChildType() {
		return IDENTITY_ATTRIBUTE_ENTITY;
	}

	public String[] getColumnProperties() {
		// Kept in the same order as the columns built in createColumns: index 0 is name, 1 is
		// value and 2 is type.
		return new String[] {"name", "value", "type"};
	}

	public String[] getSortColumns() {
		return new String[] {"name", "value", "type"};
	}

	public void createColumns(Table table) {
		TableColumn tc = new TableColumn(table, SWT.LEFT);
		tc.setText(getResourceText(USER_ATTRIBUTE_DISPLAY_NAME));
		tc.setWidth(200);
		
		tc = new TableColumn(table, SWT.LEFT);
		tc.setText(getResourceText(USER_ATTRIBUTE_DISPLAY_VALUE));
		tc.setWidth(200);
		
		tc = new TableColumn(table, SWT.LEFT);
		tc.setText(getResourceText("USER_ATTRIBUTE_DISPLAY_TYPE"));
		tc.setWidth(200);
	}

	public boolean initialize(Entity selectedEntity) {
		// The label provider is set before super.initialize runs, so it is already in place when
		// the parent sets up the table.
		table.setLabelProvider(new IdentityAttributeTableLabelProvider(table));
		return super.initialize(selectedEntity);
	}

	public EntityDialog getAddDialog(Shell shell, Manager manager,
			KeyHolder parent, EntityType childEntity) {
		return new IdentityAttributeDialog(shell, manager, childEntity, parent);
	}

	public EntityDialog getEditDialog(Shell shell, Manager manager,
			Entity child) {
		return new IdentityAttributeDialog(shell, manager, child);
	}

	public String getDeleteConfirmMsg(Entity entity) {
		return getResourceText("USER_ATTRIBUTE_DELETE_SELECTED_CONFIRM");
	}
	
	public String getResourceText(String str) {
		// Any lookup failure is logged and the key itself is returned, so a missing entry shows
		// its raw key as text instead of failing.
		try {
			return resourceBase.getResourceString(str);
		} catch (Exception e) {
			Trace.error("no resource for tag "+str+": "+e.getMessage());
			return str;
		}
	}
	
	public String formatResourceText(String key, Object ... args) {
		// Unlike getResourceText, this has no fallback, so a lookup exception reaches the caller.
		return resourceBase.getResourceString(key, args);
	}
	
	/**
	 * Class for retrieving the data for the table columns based on the name of the
	 * column definition.
	 */
	public class IdentityAttributeTableLabelProvider extends EntityTableLabelProvider {
		public IdentityAttributeTableLabelProvider(EntityChildrenTable ect) {
			super(ect);
		}
		public String getColumnText(Object obj, int index) {
			if (index >= 0) {
				TableEntry entry = (TableEntry)obj;
				String colName = getColumnName(index);
				String type = entry.getValue("type");
				// The type test is case-sensitive. The mask length comes from the column name, not
				// the value: "value".length() is 5, so every encrypted value shows as "*****"
				// whatever its real length.
				if (type.equals("Encrypted") && colName.equals("value")) {
					return StringUtils.repeat("*", colName.length());
				}
				return entry.getValue(colName);
			}
			return "";
		}
	}
}
