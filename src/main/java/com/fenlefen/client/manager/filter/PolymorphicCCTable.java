/*
 * Circuit chain table for "CircuitReference" rows that opens a PolymorphicCRDialog for both add
 * and edit; the null entity passed on add puts the dialog into create mode.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.es.Entity;

public class PolymorphicCCTable extends CircuitChainTable {

  public PolymorphicCCTable(CircuitChainTable.CCTContext context) {
    super(context, "CircuitReference");
  }

  @Override
  protected EntityDialog getAddDialog() {
    return new PolymorphicCRDialog(table, context, null);
  }
  
  @Override
  protected EntityDialog getEditDialog(Entity e) {
    return new PolymorphicCRDialog(table, context, e);
  }

}
