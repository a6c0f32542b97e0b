/*
 * Screen attribute that shows HTTP status classes in a check-list table with add, edit and delete
 * buttons. createUI builds the table, fills it with the HTTPStatusClass children of every
 * HTTPRetryStatusClassGroup entity in the selected store, and adds the button bar. The add and
 * edit dialogs open HTTPStatusDialog. delete refuses to remove a status class that other entities
 * still reference and lists their parent entities' names instead.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.attr.AddEditDeleteTableAttribute;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.filter.sla.HTTPStatusDialog;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class HTTPStatusTableAttribute extends AddEditDeleteTableAttribute {
    /**
     * Height hint in pixels for the table. It is read only while createUI runs.
     */
    private int tableHeight = 100;

    public HTTPStatusTableAttribute(String name, Manager manager) {
        super(name, manager);
    }

    /**
     * Returns silently when nothing is selected or the entity has no real key. Otherwise it checks
     * references, asks for confirmation and runs a DeleteEntityCommand through the manager. Any
     * Throwable is traced and reported in an error box rather than propagated to the caller.
     */
    public void delete() {
        Entity entity = null;

        try {
            entity = getSelectedEntity();
            if ( entity == null ) return;

            ESPK key = entity.getPK();
            if ( key == null || key.equals(EntityStore.ES_NULL_PK) ) return;
            String name = entity.getStringValue("name");

            ReferenceCount count = new ReferenceCount(manager, key);
            // A status class that is still referenced is not deleted; the error message names each
            // referring entity's parent.
            if ( count.hasRefers() ) {
                MsgBox.showError(
                    ___3("HTTP_STATUS_CAN_NOT_DELETE_REFERING", getRefersForDisplay(count.getRefers()), name),
                    ___2("HTTP_STATUS_ERROR_TITLE")
                );
                return;
            }

            if ( confirmDelete(___3("HTTP_STATUS_CONFIRM_DELETE", name), ___2("HTTP_STATUS_CONFIRM_DELETE_TITLE")) ) {
                manager.execute(new DeleteEntityCommand(key));
            }
        } catch (Throwable t) {
            Trace.error("Error while deleting the http status code: "+t.getMessage());
            Trace.debug(t);
            MsgBox.showError(___3("HTTP_STATUS_ERROR_DELETING", t.getMessage()), ___2("HTTP_STATUS_ERROR_TITLE"));      
        }
    }

    public EntityDialog getAddDialog( Shell shell, EntityType type ) {
        // A new status class is created under the HTTPRetryStatusClassGroup entity that ESUtil
        // finds in the selected store.
        ESPK parent = ESUtil.getKey(getManager().getSelectedEntityStore(),getGroupType());
        return new HTTPStatusDialog(shell, manager, type, parent);
    }
    
    public EntityDialog getEditDialog( Shell shell, Entity entity ) {
        return new HTTPStatusDialog(shell, getManager(), entity);
    }

    public String getChildType() {
        return "HTTPStatusClass";
    }

    public String getGroupType() {
        return "HTTPRetryStatusClassGroup";
    }
    
    /**
     * Builds one line per reference, holding the name of the referring entity's parent. On an
     * EntityStoreException the error is traced and the lines built so far are returned.
     */
    public String getRefersForDisplay( List<ESPK> refers ) {
        StringBuffer buf = new StringBuffer();
        try {
            EntityStore store = getManager().getSelectedEntityStore();
            for (int i = 0; i < refers.size(); i++) {
                ESPK key = refers.get(i);
                Entity entity = store.getEntity(key);
                Entity filter = store.getEntity(entity.getParentPK());
                buf.append(filter.getStringValue("name"));
                buf.append("\n");
            }
        } catch (EntityStoreException exp) {
            Trace.error(exp);
        }
        return buf.toString();
    }

    public Composite createUI(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        container.setLayoutData(gd);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        // A single-select check list whose only column shows the name field.
        EntityChildrenTable statusTable = EntityChildrenTable.newCheckList(container, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION, getManager(), new String[] { "name" }, false);
        setTable(statusTable);
        TableColumn column = new TableColumn(statusTable.getTable(), SWT.LEFT);
        column.setText(___2("CONNECTION_RETRY_ON_HTTP_STATUS"));
        column.setWidth(200);

        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalIndent = 0;
        gd.verticalIndent = 0;
        gd.heightHint = tableHeight;
        statusTable.getTable().setLayoutData(gd);
        statusTable.getTable().setLinesVisible(true);
        statusTable.getTable().setHeaderVisible(true);

        try{                
            EntityStore store = getManager().getSelectedEntityStore();
    
            // Children of all groups are merged into one list. setEntity returns each group's
            // HTTPStatusClass children, and null or empty results are skipped.
            Vector children = new Vector();
            Collection pks = ESUtil.getEntitiesForType(store, getGroupType());
            Iterator iter = pks.iterator();
            while (iter.hasNext()) {
                ESPK pk = (ESPK)iter.next();
                Vector found = statusTable.setEntity(pk, getChildType());
                if ( found != null && found.size() > 0 ) {
                    children.addAll(found);
                }
            }
            statusTable.setInput(children);
        } catch (EntityStoreException exp) {
            Trace.error("There was a problem loading HTTP Status codes from the EntityStore: "+exp.getMessage());
            Trace.debug(exp);
        }
    
        ButtonBar bar = createButtonBar(container);
        gd = new GridData(3);
        bar.getBar().setLayoutData(gd);

        return container;
    }

    /**
     * Takes effect only before createUI, because the hint is copied into the table's layout data
     * there.
     */
    public void setTableHeight( int height ) {
        tableHeight = height;
    }
}
