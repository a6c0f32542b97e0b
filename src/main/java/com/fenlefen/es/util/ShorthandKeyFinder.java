package com.fenlefen.es.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Finds entities by shorthand keys: "/" is the root, "/[Type]name=x/[Child]k=v,k2=w" a path from
 * the root, a path without the leading "/" is relative to a start entity, "[Type]" alone matches
 * every child of the type (subtypes included) and "[Type]**" matches entities of the type at one
 * or more nested levels. A backslash escapes the next character.
 */
public class ShorthandKeyFinder {
    /**
     * A "," starts a new pair only if the text after it begins with a field name and "=". DOTALL
     * lets a value that holds line breaks still match. Example: "name=a,b,c=d" gives "name=a,b"
     * and "c=d".
     */
    private static final Pattern KEY_START = Pattern.compile("[A-Za-z_][A-Za-z0-9_.\\-]*=.*", Pattern.DOTALL);

    private final EntityStore es;

    public ShorthandKeyFinder(EntityStore es) {
        this.es = es;
    }

    public EntityStore getEntityStore() {
        return es;
    }

    /**
     * Escapes backslashes and every "/" that does not start a segment, so values may hold them.
     */
    public static String escape(String path) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '\\') {
                b.append("\\\\");
            } else if (c == '/' && (i + 1 >= path.length() || path.charAt(i + 1) != '[') && i > 0) {
                b.append("\\/");
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Rejects a path that does not start at the root.
     */
    protected void checkForAbsolutePath(String path) {
        // Null is rejected the same way as a relative path.
        if (path == null || !path.startsWith("/")) {
            throw new IllegalArgumentException("Shorthand key is not an absolute path: " + path);
        }
    }

    public Entity getEntity(String path) throws EntityStoreException {
        return getEntity(es.getRootPK(), path);
    }

    /**
     * @return the first entity the path leads to from startPK, or null
     */
    public Entity getEntity(ESPK startPK, String path) throws EntityStoreException {
        // A new finder per call keeps results of separate lookups apart; all stays false, so the
        // walk stops at the first match.
        SingleEntityPF pf = new SingleEntityPF(this);
        pf.run(startPK, path);
        return pf.getEntity();
    }

    public List<Entity> getEntities(String path) throws EntityStoreException {
        return getEntities(es.getRootPK(), path);
    }

    /**
     * @return every entity the path leads to from startPK, in store order
     */
    public List<Entity> getEntities(ESPK startPK, String path) throws EntityStoreException {
        List<Entity> l = new ArrayList<Entity>();
        // Keys whose entity the store no longer returns are skipped.
        for (ESPK pk : findAll(startPK, path)) {
            Entity e = es.getEntity(pk);
            if (e != null) {
                l.add(e);
            }
        }
        return l;
    }

    public Collection<ESPK> getPKs(String path) throws EntityStoreException {
        return findAll(es.getRootPK(), path);
    }

    private Collection<ESPK> findAll(ESPK startPK, String path) throws EntityStoreException {
        SingleEntityPF pf = new SingleEntityPF(this);
        // With all set, a match does not stop the walk, so every matching key is collected.
        pf.all = true;
        pf.run(startPK, path);
        // An insertion-ordered set: walk order, no duplicates.
        return pf.found;
    }

    /**
     * Splits a path into its segments at each unescaped "/[". The segments keep their escapes.
     */
    public static List<String> splitSegments(String path) {
        List<String> segs = new ArrayList<String>();
        // Dropping the leading "/" keeps the first segment from coming out empty; "/" alone gives
        // no segments, which means the root.
        String p = path.startsWith("/") ? path.substring(1) : path;
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            // An escaped character stays with its backslash; a lone trailing backslash falls
            // through and is kept as is.
            if (c == '\\' && i + 1 < p.length()) {
                cur.append(c).append(p.charAt(++i));
            } else if (c == '/' && i + 1 < p.length() && p.charAt(i + 1) == '[') {
                segs.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        // An empty trailing segment is not added, so "" also gives no segments.
        if (cur.length() > 0) {
            segs.add(cur.toString());
        }
        return segs;
    }

    /**
     * Reads "k=v,k2=w" (escaped) into unescaped {name, value} pairs. A "," starts a new pair only
     * when a field name and "=" follow it.
     */
    public static List<String[]> parseKeyValues(String text) {
        List<String[]> kvs = new ArrayList<String[]>();
        // No pairs means "[Type]" alone builds no field filter and matches every child of the
        // type.
        if (text == null || text.length() == 0) {
            return kvs;
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                // Skipping the escaped character means "\," never splits.
                i++;
            } else if (c == ',' && KEY_START.matcher(text.substring(i + 1)).matches()) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The last part is always added; a trailing "," with no name and "=" after it stays in the
        // value.
        parts.add(text.substring(start));
        for (String part : parts) {
            int eq = -1;
            // Only the first unescaped "=" splits: "k=a=b" gives {"k", "a=b"}.
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (c == '\\') {
                    i++;
                } else if (c == '=') {
                    eq = i;
                    break;
                }
            }
            if (eq < 0) {
                // A part without "=" gets a null value.
                kvs.add(new String[] { unescape(part), null });
            } else {
                kvs.add(new String[] { unescape(part.substring(0, eq)), unescape(part.substring(eq + 1)) });
            }
        }
        return kvs;
    }

    /**
     * Drops the backslash of each escaped character.
     */
    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A lone trailing backslash is kept.
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
            }
            b.append(c);
        }
        return b.toString();
    }

    /**
     * Follows a path from a start entity, stopping at the first entity it leads to.
     */
    public static class SingleEntityPF {
        private final ShorthandKeyFinder finder;
        private boolean all;
        /**
         * Insertion-ordered, so the first key is the first match in walk order.
         */
        private final Set<ESPK> found = new LinkedHashSet<ESPK>();
        private Entity entity;

        public SingleEntityPF(ShorthandKeyFinder finder) {
            this.finder = finder;
        }

        /**
         * @return the entity the last process() found, or null
         */
        public Entity getEntity() {
            return entity;
        }

        /**
         * Follows the path from startPK (from the root when the path starts with "/"); failures
         * are traced and leave no entity.
         */
        public void process(ESPK startPK, String path) {
            try {
                run(startPK, path);
            } catch (EntityStoreException e) {
                Trace.error("Unable to follow shorthand key " + path, e);
                entity = null;
            }
        }

        /**
         * @return the children of nodePK of the type holding the values of fvals
         */
        protected Collection<ESPK> findChildren(ESPK nodePK, Field[] fvals, EntityType type) throws EntityStoreException {
            // Both walk and walkNested look children up only through this method, so an override
            // changes every step of the search.
            return finder.getEntityStore().findChildren(nodePK, fvals, type);
        }

        private void run(ESPK startPK, String path) throws EntityStoreException {
            EntityStore store = finder.getEntityStore();
            // Reset first, so one instance can run several paths.
            found.clear();
            entity = null;
            // A leading "/" or a null startPK starts at the root.
            ESPK start = (path.startsWith("/") || startPK == null) ? store.getRootPK() : startPK;
            List<String> segs = splitSegments(path);
            walk(start, segs, 0);
            if (!found.isEmpty()) {
                entity = store.getEntity(found.iterator().next());
            }
        }

        private boolean walk(ESPK node, List<String> segs, int i) throws EntityStoreException {
            // Every segment is used up, so this node matches; true tells the callers to stop
            // unless all is set.
            if (i == segs.size()) {
                found.add(node);
                return !all;
            }
            String seg = segs.get(i);
            int close = seg.indexOf(']');
            // A segment without "[" or "]" fails the whole lookup, unlike an unknown type.
            if (!seg.startsWith("[") || close < 0) {
                throw new EntityStoreException("Bad shorthand key segment: " + seg);
            }
            EntityType type;
            try {
                type = finder.getEntityStore().getTypeForName(seg.substring(1, close));
            } catch (UnknownTypeException e) {
                // An unknown type name matches nothing and is not an error.
                return false;
            }
            // What follows "]": "**", key values, or nothing.
            String rest = seg.substring(close + 1);
            if ("**".equals(rest)) {
                return walkNested(node, type, segs, i);
            }
            List<String[]> kvs = parseKeyValues(rest);
            Field[] fvals = new Field[kvs.size()];
            for (int k = 0; k < fvals.length; k++) {
                // The value may be null when its part had no "=".
                fvals[k] = type.createField(kvs.get(k)[0], kvs.get(k)[1]);
            }
            for (ESPK child : findChildren(node, fvals, type)) {
                // A true result passes straight up the recursion and ends the search.
                if (walk(child, segs, i + 1)) {
                    return true;
                }
            }
            return false;
        }

        private boolean walkNested(ESPK node, EntityType type, List<String> segs, int i) throws EntityStoreException {
            for (ESPK child : findChildren(node, new Field[0], type)) {
                // The rest of the path is tried at the child first, then at its same-type
                // children, depth first. So "[T]**" matches at depth 1, 2, and on while each level
                // is of type T.
                if (walk(child, segs, i + 1) || walkNested(child, type, segs, i)) {
                    return true;
                }
            }
            return false;
        }
    }
}
