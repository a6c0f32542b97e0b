/*
 * Circuit-chain table whose add and edit actions both open a SwitchCRDialog, with null for a new
 * case or the selected entity.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.es.Entity;

public class SwitchTable extends CircuitChainTable {

    public SwitchTable(CCTContext c, String childType) {super(c, childType);}

    protected EntityDialog getAddDialog() {
        return new SwitchCRDialog(table, context, null);
    }

    protected EntityDialog getEditDialog(Entity e) {
        return new SwitchCRDialog(table, context, e);
    }
}
