/*
 * Validates a Web Service filter's settings before they are accepted. A delegate mode must name a
 * circuit, and a specified URL must be non-empty and, unless it has wildcards, parse as a URI.
 * None of five referenced circuits may lead back to the entity being edited. Each failed check
 * shows an error box and returns that box's result, so later checks are skipped. Cycle detection
 * walks the entity store depth-first from each reference through reference fields, soft circuit
 * references and evaluated circuit references.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Checks for basic completeness of data.
 */
public class WSEngineValidator implements IValidator {

    /**
     * Checks for the following:
     * <ul>
     * <li>That if a routing or validation circuit was required, that one was selected.</li>
     * <li>That a specified URL is present and, unless it contains wildcards, is a valid URI.</li>
     * <li>For any of the referenced circuits that they don't cause recursion.</li>
     * </ul>
     * @param ec the context with the attributes to validate
     * @returns whether or not ec is valid 
     */
    public boolean validate(EntityContext ec) {
        if (getValue(ec, "routingMode").equals("delegate")) {
            if (getRefValue(ec, "routingCircuit").equals(EntityStore.ES_NULL_PK)) {
                // The error box's return value becomes the validation result, and no later check
                // runs.
                return MsgBox.showError(ec.translate("WS_ERR_BAD_RTCT"), ec.translate("WS_ERR_TITLE"));
            }
        }
        if (getValue(ec, "validationMethod").equals("delegate")) {
            if (getRefValue(ec, "validationCircuit").equals(EntityStore.ES_NULL_PK)) {
                return MsgBox.showError(ec.translate("WS_ERR_BAD_VCT"), ec.translate("WS_ERR_TITLE"));
            }
        }
        
        // The constant comes first so a missing findURL attribute, for which getValue returns
        // null, simply skips the URL checks.
        if ("specified".equals(getValue(ec, "findURL"))) {
            String val = getValue(ec, "specifiedURL");
            if (val == null || val.length() == 0) {
                return MsgBox.showError(ec.translate("WS_ERR_EMPTY_URL"), ec.translate("WS_ERR_TITLE"));
            }
            Selector<Object> wild = new Selector<Object>(val, Object.class);
            // Only a wildcard-free URL is parsed as a URI; one with wildcards passes once it is
            // non-empty.
            if (!wild.containsWildcards()) {
                try {
                    new URI(val);
                } catch (URISyntaxException e) {
                    return MsgBox.showError(ec.translate("WS_ERR_INVALID_URL"), ec.translate("WS_ERR_TITLE"));
                }
            }
        }
        
        // Checks stop at the first reference that reaches the edited entity; the message key is
        // built from the attribute name, for example WS_ERR_BAD_REF_routingCircuit.
        if (!cycleFree(ec, "routingCircuit"  ))   return false;
        if (!cycleFree(ec, "validationCircuit"))  return false;
        if (!cycleFree(ec, "reqChainIntermediary")) return false;
        if (!cycleFree(ec, "rspChainIntermediary")) return false;
        if (!cycleFree(ec, "beforeWSDLResponse")) return false;

        return true;
    }

    /**
     * Each attribute gets a fresh visited set, so entities seen for one reference are walked again
     * for the next. With no target primary key the reference is accepted without a walk.
     */
    protected boolean cycleFree(EntityContext ec, String value) {
        ESPK pk = getRefValue(ec, value);
        ESPK targetPK = getTargetPK(ec);
        if (targetPK != null && canReach(ec, targetPK, pk, new HashSet<ESPK>())) {
            return MsgBox.showError(ec.translate("WS_ERR_BAD_REF_" + value), ec.translate("WS_ERR_TITLE"));
        }
        return true;
    }
    
    /**
     * Protected so a subclass can check cycles against an entity other than the one held by the
     * context.
     */
    protected ESPK getTargetPK(EntityContext ec) {
        return ec.getEntity().getPK();
    }
    
    /**
     * Depth-first search that returns true once targetPK is found. A null or ES_NULL_PK key ends a
     * branch, and the visited set stops loops among circuits that never reach the target. Example:
     * routingCircuit A references B and B references the target; A is marked, B is followed, B
     * equals the target, so the result is true.
     */
    private boolean canReach(EntityContext ec, ESPK targetPK, ESPK currentPK, Set<ESPK> visited) {
        if (currentPK == null || EntityStore.ES_NULL_PK.equals(currentPK)) return false;
        if (visited.contains(currentPK)) return false;
        // Tested before marking visited, so the target itself is never added to the set.
        if (currentPK.equals(targetPK)) return true;
        visited.add(currentPK);
        try {
            ManagerEntityStore es = ec.getManager().getSelectedEntityStore();
            Entity e = es.getEntity(currentPK);
            for (Field f : e.getReferenceFields()) { 
                for (Value v : f.getValueList()) {
                    if (canReach(ec, targetPK, v.getRef(), visited)) return true;
                }
            }

            // A soft circuit reference keeps its circuit key as a string in circuitPK rather than
            // in a reference field, so getSoftRef resolves it before recursing.
            if ("SoftCircuitReference".equals(e.getType().getName())) {
                if (canReach(ec, targetPK, getSoftRef(es, e.getStringValue("circuitPK")), visited)) return true;
            }

            for ( ESPK pk : es.listChildren(currentPK, es.getTypeForName("CircuitReference"))) {
                Entity ce = es.getEntity(pk);
                // Only circuit references whose evaluate flag is set are followed.
                if (false == ce.getBooleanValue("evaluate")) continue;
                if (canReach(ec, targetPK, pk, visited)) return true;
            }
        } catch (EntityStoreException ese) {
            Trace.error("Problem detecting cycles in WSFilter", ese);
            // A store failure counts as a possible cycle, so validation fails rather than passing
            // an unchecked reference.
            return true;
        }

        return false;
    }
    
    private String getValue(EntityContext ec, String attr) {
        ScreenAttribute sa = ec.getAttribute(attr);
        // Returns null when the context has no such attribute.
        return sa != null ? sa.getCurrentValue().getData() : null;
    }

    protected ESPK getRefValue(EntityContext ec, String attr) {
        ScreenAttribute sa = ec.getAttribute(attr);
        return sa != null ? sa.getCurrentValue().getRef() : null;
    }

    /**
     * Looks the string up in the store's gp map and confirms the entity loads. A missing key, a
     * null entity or a store error all give ES_NULL_PK, which canReach treats as a dead end.
     */
    public ESPK getSoftRef(ManagerEntityStore mes, String val) {
        ESPK refVal = (ESPK) mes.gp.get(val);
        if (refVal != null) {
            try {
                Entity e = mes.getEntity(refVal);
                if (e != null) {
                    return e.getPK();
                }
            } catch (EntityStoreException e) {
            }
        }
        return EntityStore.ES_NULL_PK;
    }
}
