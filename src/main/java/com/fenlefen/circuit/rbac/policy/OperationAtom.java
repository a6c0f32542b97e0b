package com.fenlefen.circuit.rbac.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation a policy grants: an action on an HTTP path, which may be a URI template such as
 * "/users/{id}/orders/{order}".
 */
public class OperationAtom {
    private String action;
    private String httpPath;

    public OperationAtom(String action) {
        this.action = action;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    /**
     * The names of the template variables of the path, in order ("id", "order" above).
     */
    public List<String> getTemplateVariables() {
        List<String> names = new ArrayList<String>();
        if (httpPath == null) {
            return names;
        }
        // Each "{" pairs with the next "}"; an unclosed "{" ends the scan, so "/a/{x}/{y" gives
        // ["x"].
        int start = httpPath.indexOf('{');
        while (start != -1) {
            int end = httpPath.indexOf('}', start + 1);
            if (end == -1) {
                break;
            }
            // Names are trimmed, so "{ id }" gives "id"; "{}" gives an empty name, and duplicates
            // are kept.
            names.add(httpPath.substring(start + 1, end).trim());
            start = httpPath.indexOf('{', end + 1);
        }
        return names;
    }

    @Override
    public String toString() {
        return action + " " + httpPath;
    }
}
