/*
 * Converts schema identifiers to and from the strings stored in entity field values, one Value per
 * identifier. fromValues splits each string on '#' into up to three parts, and toValues writes
 * each identifier through toString. equals compares all three parts. hashCode hashes the same
 * string that toString builds.
 */
package com.fenlefen.circuit.schema;

import com.fenlefen.es.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a schema of the resource repository: its resource set, the resource within it and, for a
 * schema taken from a WSDL, the target namespace. A field value holds one identifier as
 * "resourceSetID#resourceID" or "resourceSetID#resourceID#targetNamespace".
 */
public class SchemaIdentifier {
    public final String resourceSetID;
    public final String resourceID;
    public final String targetNamespace;

    public SchemaIdentifier(String resourceSetID, String resourceID, String targetNamespace) {
        this.resourceSetID = resourceSetID;
        this.resourceID = resourceID;
        this.targetNamespace = targetNamespace;
    }

    public static List<SchemaIdentifier> fromValues(Value[] vals) {
        List<SchemaIdentifier> sids = new ArrayList<SchemaIdentifier>();
        // A null array gives an empty list rather than null, so callers can iterate the result
        // directly.
        if (vals == null) {
            return sids;
        }
        for (Value v : vals) {
            String data = v.getData();
            // Null or empty data adds no identifier, so the list can be shorter than vals.
            if (data == null || data.length() == 0) {
                continue;
            }
            // The limit of 3 keeps any further '#' inside the namespace. For example,
            // "a#b#urn:x#y" gives set "a", resource "b" and namespace "urn:x#y".
            String[] parts = data.split("#", 3);
            // A string without '#' gives a null resourceID and a null targetNamespace.
            sids.add(new SchemaIdentifier(parts[0], parts.length > 1 ? parts[1] : null, parts.length > 2 ? parts[2] : null));
        }
        return sids;
    }

    public static Value[] toValues(List<SchemaIdentifier> sids) {
        Value[] vals = new Value[sids.size()];
        for (int i = 0; i < vals.length; i++) {
            vals[i] = new Value(sids.get(i).toString());
        }
        return vals;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SchemaIdentifier)) {
            return false;
        }
        SchemaIdentifier other = (SchemaIdentifier) o;
        return eq(resourceSetID, other.resourceSetID) && eq(resourceID, other.resourceID) && eq(targetNamespace, other.targetNamespace);
    }

    private static boolean eq(String a, String b) {
        // Two null parts count as equal; a null and a non-null part do not.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because identifiers with equal parts print the same string.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // A null targetNamespace gives the two-part form, and a null resourceID prints as "null".
        return resourceSetID + "#" + resourceID + (targetNamespace == null ? "" : "#" + targetNamespace);
    }
}
