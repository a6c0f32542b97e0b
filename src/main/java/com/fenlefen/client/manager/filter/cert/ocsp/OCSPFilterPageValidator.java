/*
 * Checks OCSP filter settings in order and stops at the first failure. First, neither the
 * "postMessageCreationCircuit" nor the "postRoutingCircuit" choice may reach the entity being
 * edited through references. Second, an expiration must be given. The cycle check walks, depth
 * first, every reference of every entity reachable from the chosen target, with a set that stops
 * repeat visits. Each failure shows an error box, and its result becomes the answer.
 */
package com.fenlefen.client.manager.filter.cert.ocsp;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class OCSPFilterPageValidator implements IValidator {

    public boolean validate(EntityContext ctx) {

        // The first failing check ends validation, so later checks and their messages are skipped.
        if (!cycleFree(ctx, "postMessageCreationCircuit"))
            return false; // cant make this circuit choice: you have a cycle!
        if (!cycleFree(ctx, "postRoutingCircuit"))
            return false; // cant make this circuit choice: you have a cycle!

        if(!validateExpiration(ctx))
            return false;

        return true;
    }

    private boolean cycleFree(EntityContext ctx, String attrib) {
        ESPK proposed = getRefValue(ctx, attrib);
        ESPK self = ctx.getEntity().getPK();
        // A new entity has no key yet, so nothing can refer back to it and the check is skipped.
        if (self != null) {
            boolean clear = cantFind(ctx,self, proposed, new HashSet<ESPK>());
            if (!clear)
                return MsgBox.showError(ctx.getString("OCSP_ERR_BAD_REF_" + attrib), ctx.getString("OCSP_ERR_TITLE"));
        } // If clear, go on
        return true;
    }

    private boolean cantFind(EntityContext ctx, ESPK self, ESPK rrtarget, Set<ESPK> seen) {

        // An empty or null-key reference ends the search with no cycle, and so does an entity
        // already walked.
        if (rrtarget == null || EntityStore.ES_NULL_PK.equals(rrtarget))
            return true;

        // Arriving back at the entity being edited means the chosen circuit leads to a cycle.
        if (rrtarget.equals(self))
            return false;

        // The seen set is shared across all branches. For example, with A→B, A→C and B→C, C is
        // walked only once, and its second visit returns true at once.
        if (!seen.add(rrtarget))
            return true;

        try {
            Entity r = ctx.getManager().getEntityStore().getEntity(rrtarget);
            for (Iterator i = r.getReferenceFields().iterator(); i.hasNext();) {
                Field f = (Field) i.next();
                for (Iterator j = f.getValueList().iterator(); j.hasNext();) {
                    Value v = (Value) j.next();
                    // Every value of every reference field is followed, so the walk covers all
                    // chains of references.
                    if (!cantFind(ctx, self, v.getRef(), seen))
                        return false;
                }
            }
            return true;

        } catch (EntityStoreException ese) {
            Trace.error("Problem detecting cycles in OCSPFilter", ese);
        }
        // A store error counts as a cycle, so cycleFree shows the error and validation fails.
        return false;
    }

    private ESPK getRefValue(EntityContext ctx, String attrib) {
        return ctx.getAttribute(attrib).getCurrentValue().getRef();
    }

    private boolean validateExpiration(EntityContext ctx) {
        // The data is parsed as an integer, so text that is not a number throws
        // NumberFormatException. Any positive number counts as set. With "0" and no "validUntil"
        // value, the error box is shown.
        boolean validUntilExpiration = Integer.valueOf(ctx.getAttribute("validUntilExpiration").getCurrentValue().getData()) > 0;
        if (!validUntilExpiration && !ctx.getAttribute("validUntil").hasValue())
            return MsgBox.showError(ctx.getString("OCSP_VALID_UNTIL_ERROR"),
                    ctx.getString("CONFIGURATION_ERROR_TITLE"));
        return true;
    }

}
