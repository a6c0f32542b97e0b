package com.fenlefen.es.xes;

import com.fenlefen.common.Dictionary;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.ShorthandKeyFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A key that names an entity by its path of types and key values from the root, so it stays
 * valid across stores and reloads. Its string form is the shorthand key "/[Type]k=v/[Child]k=v";
 * "/" is the root. A string that is not a path (an alias such as "system.policy.request") is kept
 * as it is. Its key values can be read as a Dictionary (labels of soft references). Keys sort by
 * their shorthand string, the same string equals compares.
 */
public class PortableESPK implements ESPK, Dictionary, Comparable<PortableESPK> {
    /**
     * The root key has no segments.
     */
    public static final PortableESPK ROOT_KEY = new PortableESPK("/");

    // each segment: type name, then {field, value} pairs (unescaped)
    private final List<Segment> segments = new ArrayList<Segment>();
    private final String alias;

    private static class Segment {
        String type;
        List<String[]> keyValues;
    }

    /**
     * Reads a key from its shorthand string.
     */
    public PortableESPK(String shorthand) {
        // A path starting with "[" parses like one starting with "/", so both print with a leading
        // "/". Anything else is an alias.
        if (shorthand.startsWith("/") || shorthand.startsWith("[")) {
            alias = null;
            for (String s : ShorthandKeyFinder.splitSegments(shorthand)) {
                int close = s.indexOf(']');
                Segment seg = new Segment();
                // A segment without "]" gives close -1, and substring throws
                // StringIndexOutOfBoundsException.
                seg.type = s.substring(1, close);
                seg.keyValues = ShorthandKeyFinder.parseKeyValues(s.substring(close + 1));
                segments.add(seg);
            }
        } else {
            alias = shorthand;
        }
    }

    private PortableESPK(List<Segment> segs) {
        alias = null;
        // Copies the list, so a subList passed in is not kept as a live view.
        segments.addAll(segs);
    }

    /**
     * @return the portable key of the entity pk names in the store, pk itself when it is
     *         portable already, or null when pk names no entity
     */
    public static PortableESPK toPortableKey(EntityStore es, ESPK pk) {
        // Returned as is, without checking that it names an entity in es.
        if (pk instanceof PortableESPK) {
            return (PortableESPK) pk;
        }
        if (pk == null || pk == EntityStore.ES_NULL_PK) {
            return null;
        }
        List<Segment> segs = new ArrayList<Segment>();
        try {
            ESPK root = es.getRootPK();
            Entity e = es.getEntity(pk);
            // Climbs from the entity to the root, inserting each level at the front so segments
            // run root-first. The root itself yields no segments, i.e. "/".
            while (e != null && !e.getPK().equals(root)) {
                Segment seg = new Segment();
                seg.type = e.getType().getName();
                seg.keyValues = new ArrayList<String[]>();
                for (String k : e.getType().getKeyFieldNames()) {
                    String v = e.getStringValue(k);
                    // Key fields with a null value are left out of the segment.
                    if (v != null) {
                        seg.keyValues.add(new String[] { k, v });
                    }
                }
                segs.add(0, seg);
                // A missing parent ends the climb before the root, and the result is null.
                e = e.getParentPK() == null ? null : es.getEntity(e.getParentPK());
            }
            if (e == null) {
                return null;
            }
        } catch (EntityStoreException ex) {
            // Store errors come back as null, not as an exception.
            return null;
        }
        return new PortableESPK(segs);
    }

    /**
     * @return the key of the parent entity; null for the root
     */
    public PortableESPK getParentPK() {
        // An alias has no parent, and neither does the root.
        if (alias != null || segments.isEmpty()) {
            return null;
        }
        return new PortableESPK(segments.subList(0, segments.size() - 1));
    }

    /**
     * @return the key value of the referenced entity for the field, as held in this key
     */
    public Object get(String name) {
        return getFieldValueOfReferencedEntity(name);
    }

    public String getTypeNameOfReferencedEntity() {
        // An alias has no segments, so this is null for it.
        return segments.isEmpty() ? null : last().type;
    }

    /**
     * @return the value the referenced entity has for the key field, as held in this key
     */
    public String getFieldValueOfReferencedEntity(String fieldName) {
        if (segments.isEmpty()) {
            return null;
        }
        for (String[] kv : last().keyValues) {
            if (kv[0].equals(fieldName)) {
                return kv[1];
            }
        }
        return null;
    }

    /**
     * @return the key values of the referenced entity, e.g. "My Policy"
     */
    public String getEntityKeyString() {
        if (alias != null) {
            return alias;
        }
        if (segments.isEmpty()) {
            return "/";
        }
        // Values only, names dropped: "[Policy]name=My Policy" gives "My Policy".
        return values(last());
    }

    /**
     * @return a short form for display: "Type:values" per segment
     */
    public String terse() {
        if (alias != null) {
            return alias;
        }
        StringBuilder b = new StringBuilder();
        for (Segment s : segments) {
            b.append("/").append(s.type);
            String v = values(s);
            // A segment without key values gives just "/Type".
            if (v.length() > 0) {
                b.append(":").append(v);
            }
        }
        return b.length() == 0 ? "/" : b.toString();
    }

    public String toShorthandString() {
        if (alias != null) {
            return alias;
        }
        if (segments.isEmpty()) {
            return "/";
        }
        StringBuilder b = new StringBuilder();
        for (Segment s : segments) {
            b.append("/[").append(s.type).append("]");
            boolean first = true;
            for (String[] kv : s.keyValues) {
                if (!first) {
                    b.append(",");
                }
                first = false;
                // Only values are escaped; field names are written as they are.
                b.append(kv[0]).append("=").append(escapeValue(kv[1]));
            }
        }
        return b.toString();
    }

    private static String escapeValue(String v) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            // Example: "a/b,c" becomes "a\/b\,c", so parseKeyValues does not split at the "," and
            // splitSegments does not split at the "/".
            if (c == '\\' || c == '/' || c == ',') {
                b.append('\\');
            }
            b.append(c);
        }
        return b.toString();
    }

    private static String values(Segment s) {
        StringBuilder b = new StringBuilder();
        for (String[] kv : s.keyValues) {
            if (b.length() > 0) {
                b.append(",");
            }
            // Values are joined unescaped; the result is for display and is not parsed back.
            b.append(kv[1]);
        }
        return b.toString();
    }

    /**
     * Callers check that segments is not empty first.
     */
    private Segment last() {
        return segments.get(segments.size() - 1);
    }

    public boolean equals(Object o) {
        // Compares shorthand strings, so a key parsed from "[T]k=v" equals one parsed from
        // "/[T]k=v".
        return o instanceof PortableESPK && toShorthandString().equals(((PortableESPK) o).toShorthandString());
    }

    public int compareTo(PortableESPK o) {
        return toShorthandString().compareTo(o.toShorthandString());
    }

    public int hashCode() {
        // Built from the same string as equals, so equal keys have equal hashes.
        return toShorthandString().hashCode();
    }

    public String toString() {
        return toShorthandString();
    }
}
