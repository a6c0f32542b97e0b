/*
 * Reuses the add-schema action to update an existing schema. The url field is preloaded from the
 * "url" entry in the tracked tree item's memento, and the action is disabled whenever FilterUtils
 * reports the schemas item as a dependent item.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.util.FilterUtils;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.rr.tree.SchemasTreeItem;

public class UpdateSchemaAction extends AddSchemaAction {
    
    public UpdateSchemaAction(Manager manager, RRTreeItem tracker, SchemasTreeItem schemasTreeItem) {
        super(manager, schemasTreeItem);
        setText(___2("UPDATE_SCHEMA_ACTION"));
        this.url = tracker.getMemento().getString("url");
    }
    
    public boolean isEnabled() {
        return (super.isEnabled() && !FilterUtils.isDependentItem(ti));
    }

}
