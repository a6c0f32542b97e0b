/*
 * Checks that every path parameter entity listed in the context's table pages names a variable of
 * the entered URI template. The template string is parsed with OperationAtom, and the first listed
 * name missing from its template variables brings up an error box.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.circuit.rbac.policy.OperationAtom;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.Entity;

import java.util.List;
import java.util.Set;
import java.util.Vector;

public class PathParameterValidator implements IValidator {

    public PathParameterValidator() {
    }

    public boolean validate(EntityContext context) {
        String strUri = context.getAttribute("uriTemplate").getCurrentValue().getData();
        // A template starting with ${ is not parsed and passes without checking.
        if (!strUri.startsWith("${")) {
            OperationAtom opAtom = new OperationAtom("");
            opAtom.setHttpPath(strUri);
            List<String> uriAtoms = opAtom.getTemplateVariables();
            Set<TablePage> tablePages = context.getTablePages();
            for (TablePage tp : tablePages) {
                Vector<TableEntry> allChildren = tp.getTable().getAllChildren();
                for (int i = 0; i < allChildren.size(); i++) {
                    // Rows that are not entity entries are skipped, and an empty table leaves the
                    // result true.
                    if (allChildren.get(i) instanceof EntityTableEntry) {
                        EntityTableEntry entityTE = (EntityTableEntry) allChildren.get(i);
                        Entity entity = entityTE.getEntity();
                        String name = entity.getStringValue("name");
                        // If the template variables are [id] and a row is named userId, the error
                        // is shown. Its result becomes the return value, which ends the check at
                        // that row.
                        if (!uriAtoms.contains(name)) {
                            return MsgBox.showError(context.getResourceBase()
                                    .getResourceString("INVALID_PATH_PARAMETER_SPECIFIED", new Object[] { entity.getStringValue("name") }),
                                    context.getString("PATH_PARAMETER_ERROR_TITLE"));

                        }
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }
}
