/*
 * XMLEntityStore keeps its whole content in memory: typeDefs holds the definition elements, types
 * the EntityType objects built from them, entities the stored entities by key, and children the
 * child keys of every entity in sibling order. The file is a full serialization rebuilt by write()
 * after each change made outside a transaction, so connect or initialize must run first to build
 * the types and the root. Each change goes through normalized and checkKeys, updates the maps,
 * persists through changed() and then passes copies of the entities to the listeners registered on
 * the keys involved. Export writes references and parents as paths instead of ids; import reads
 * them back with new ids and resolves hard references afterwards through fixRefs.
 */
package com.fenlefen.es;

import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An entity store kept in one XML file that holds both the type definitions and the entities;
 * every change is written back (at commit when inside a transaction). The URL given to connect
 * is the file's path; a file that does not exist yet is created from the shipped type
 * definitions (the files types/index.txt beside this class lists) with its root entity and the
 * entities of types/initial.xml below it. A null URL keeps the store in memory only.
 */
public class XMLEntityStore implements EntityStore {
    /** Name of the base type every type extends. */
    static final String BASE_TYPE = "Entity";
    /** Type of the root entity. */
    static final String ROOT_TYPE = "Root";

    /**
     * Null for a store kept only in memory; write() then returns without doing anything.
     */
    private File file;
    // type definition elements by type name, in the order they were read
    private final Map<String, Element> typeDefs = new LinkedHashMap<String, Element>();
    /**
     * Replaced by a new map on each rebuild, so an EntityType fetched earlier is a different
     * object from the current one of the same name; EntityType equality goes by name.
     */
    private Map<String, EntityType> types = new HashMap<String, EntityType>();
    /**
     * Insertion order decides the order in which findReferringEntities and the delete check visit
     * entities.
     */
    private Map<ESPK, Entity> entities = new LinkedHashMap<ESPK, Entity>();
    /**
     * Every stored entity has an entry here, empty for a leaf; listChildren, collect and
     * writeEntity look entries up without a null check.
     */
    private Map<ESPK, List<ESPK>> children = new HashMap<ESPK, List<ESPK>>();
    private PK rootPK;
    /**
     * Raised above every id read by load and readEntity, and written to the file, so a new key
     * never repeats one already used.
     */
    private long nextId = 1;
    // keys of deleted entities, each with the sibling that followed it: an entity that still
    // carries one gets it back, in its place, when added again, so undo and redo give back the
    // same store
    private Map<ESPK, ESPK> deletedKeys = new HashMap<ESPK, ESPK>();
    private final Map<ESPK, List<ESChangeListener>> listeners = new HashMap<ESPK, List<ESChangeListener>>();
    /**
     * Counts nested startTransaction calls; only the outermost one takes a snapshot and only the
     * outermost commit writes the file.
     */
    private int txDepth;
    private Snapshot snapshot;

    /** A store key: a number unique in its store. */
    static final class PK implements ESPK {
        final long id;

        PK(long id) {
            this.id = id;
        }

        public boolean equals(Object o) {
            return o instanceof PK && ((PK) o).id == id;
        }

        public int hashCode() {
            return (int) (id ^ (id >>> 32));
        }

        public String toString() {
            return Long.toString(id);
        }
    }

    /**
     * Holds deep copies of the entities and copies of the child lists, plus the root key and the
     * next id; types, listeners and deletedKeys are not part of it.
     */
    private static class Snapshot {
        Map<ESPK, Entity> entities;
        Map<ESPK, List<ESPK>> children;
        PK rootPK;
        long nextId;
    }

    static boolean isStoreKey(String s) {
        // The 18-digit limit keeps Long.parseLong within range, since the largest long has 19
        // digits; "123" is a store key, while "-1" and "/x" are not.
        if (s.length() == 0 || s.length() > 18) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    static ESPK toStoreKey(String s) {
        return new PK(Long.parseLong(s));
    }

    // ---- connection ----

    public void connect(String url, Properties credentials) throws EntityStoreException {
        if (url == null) {
            file = null;
            initContent();
            return;
        }
        // A "file:" prefix is dropped, so "file:store.xml" and "store.xml" name the same file.
        file = new File(url.startsWith("file:") ? url.substring(5) : url);
        // An existing file is read as it is; otherwise the shipped content is built and written at
        // once, so the file exists after connect.
        if (file.exists()) {
            load(parse(file));
        } else {
            initContent();
            write();
        }
    }

    public void disconnect() throws EntityStoreException {
        // The whole store is written again before the listeners are dropped.
        write();
        listeners.clear();
    }

    public void initialize() throws EntityStoreException {
        initContent();
        write();
    }

    /**
     * Types are kept; all entities are replaced by a new root, and since clearEntities sets nextId
     * back to 1 the root gets key 1.
     */
    public void reset() throws EntityStoreException {
        clearEntities();
        createRoot();
        write();
    }

    private void initContent() throws EntityStoreException {
        // Cleared first so readTypes, which refuses known names when not replacing, does not
        // reject the shipped definitions on a second initialization.
        typeDefs.clear();
        for (Element e : readShippedTypes()) {
            readTypes(e, false);
        }
        // Built once after every document has been read, because a type may extend one defined in
        // a later document.
        rebuildTypes();
        clearEntities();
        createRoot();
        // The initial entities are read as portable data: each gets a new key, and their hard
        // references, written as paths, are resolved by fixRefs only after all are in place, so a
        // reference may name an entity that comes later in the file.
        InputStream in = XMLEntityStore.class.getResourceAsStream("types/initial.xml");
        if (in != null) {
            List<Object[]> refFixes = new ArrayList<Object[]>();
            for (Element el : childElements(parse(in).getDocumentElement(), "entity")) {
                readEntity(el, rootPK, true, refFixes);
            }
            fixRefs(refFixes);
        }
    }

    private void clearEntities() {
        entities = new LinkedHashMap<ESPK, Entity>();
        children = new HashMap<ESPK, List<ESPK>>();
        rootPK = null;
        nextId = 1;
        deletedKeys = new HashMap<ESPK, ESPK>();
    }

    private void createRoot() throws EntityStoreException {
        Entity root = EntityStoreDelegate.createDefaultedEntity(this, getTypeForName(ROOT_TYPE));
        rootPK = new PK(nextId++);
        root.pk = rootPK;
        entities.put(rootPK, root);
        children.put(rootPK, new ArrayList<ESPK>());
    }

    private List<Element> readShippedTypes() throws EntityStoreException {
        List<Element> docs = new ArrayList<Element>();
        InputStream index = XMLEntityStore.class.getResourceAsStream("types/index.txt");
        if (index == null) {
            throw new EntityStoreException("The type definitions are missing (types/index.txt)");
        }
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(index, "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with "#" are skipped; each other line names a
                // file below types/, read in the listed order.
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                InputStream in = XMLEntityStore.class.getResourceAsStream("types/" + line);
                if (in == null) {
                    throw new EntityStoreException("Missing type definitions types/" + line);
                }
                docs.add(parse(in).getDocumentElement());
            }
            r.close();
        } catch (IOException e) {
            throw new EntityStoreException("Unable to read the type definitions", e);
        }
        return docs;
    }

    // ---- types ----

    public EntityType addType(InputStream stream) throws EntityStoreException {
        return typesFrom(stream, false);
    }

    public EntityType updateType(InputStream stream) throws EntityStoreException {
        return typesFrom(stream, true);
    }

    private EntityType typesFrom(InputStream stream, boolean replace) throws EntityStoreException {
        Element docElem = parse(stream).getDocumentElement();
        // readTypes may have put some definitions before it throws, so the saved copy is put back
        // on failure; rebuildTypes assigns types only at its end, so a failed build leaves the
        // current types in place.
        Map<String, Element> saved = new LinkedHashMap<String, Element>(typeDefs);
        List<String> names;
        try {
            names = readTypes(docElem, replace);
            rebuildTypes();
        } catch (EntityStoreException e) {
            typeDefs.clear();
            typeDefs.putAll(saved);
            throw e;
        }
        write();
        // Returns the first type of the document, or null when it held none; the file is written
        // only after the types built.
        return names.isEmpty() ? null : types.get(names.get(0));
    }

    /**
     * Takes the entityType elements of a document (the root itself or its children).
     */
    private List<String> readTypes(Element docElem, boolean replace) throws EntityStoreException {
        List<String> names = new ArrayList<String>();
        List<Element> defs = new ArrayList<Element>();
        // A document whose root element is itself an entityType is taken as a single definition.
        if ("entityType".equals(docElem.getNodeName())) {
            defs.add(docElem);
        } else {
            defs.addAll(childElements(docElem, "entityType"));
        }
        for (Element d : defs) {
            // Whitespace-only text is removed from the kept element and everything below it, so
            // only its elements and real text are copied into the file by writeTo.
            dropBlankText(d);
            String name = d.getAttribute("name");
            // Adding refuses a name already defined and updating refuses an unknown name;
            // definitions earlier in the same document have already been put when a later one
            // fails.
            if (!replace && typeDefs.containsKey(name)) {
                throw new EntityStoreException("Type " + name + " is already defined");
            }
            if (replace && !typeDefs.containsKey(name)) {
                throw new UnknownTypeException(name);
            }
            typeDefs.put(name, d);
            names.add(name);
        }
        return names;
    }

    private void rebuildTypes() throws EntityStoreException {
        Map<String, EntityType> built = new HashMap<String, EntityType>();
        for (String name : typeDefs.keySet()) {
            // build walks to the supertypes first and keeps each result in built, so every type is
            // made once even when several extend it.
            build(name, built, new LinkedHashSet<String>());
        }
        types = built;
        for (Entity e : entities.values()) {
            // Existing entities are moved to the new EntityType object of their type's name, so
            // they see changed field definitions.
            EntityType t = types.get(e.type.getName());
            if (t != null) {
                e.type = t;
            }
        }
    }

    private EntityType build(String name, Map<String, EntityType> built, Set<String> visiting) throws EntityStoreException {
        EntityType t = built.get(name);
        if (t != null) {
            return t;
        }
        Element d = typeDefs.get(name);
        if (d == null) {
            throw new UnknownTypeException(name);
        }
        // visiting holds the names on the current extends chain; meeting a name again, as in A
        // extends B extends A, means a cycle.
        if (!visiting.add(name)) {
            throw new EntityStoreException("Type " + name + " extends itself");
        }
        EntityType sup = null;
        String ext = d.getAttribute("extends");
        // Without an extends attribute the supertype is the base type, except for the base type
        // itself, so every chain of supertypes ends at "Entity".
        if (ext.length() > 0) {
            sup = build(ext, built, visiting);
        } else if (!BASE_TYPE.equals(name)) {
            sup = build(BASE_TYPE, built, visiting);
        }
        Map<String, FieldType> fields = new LinkedHashMap<String, FieldType>();
        for (Element f : childElements(d, "field")) {
            // attr gives null for a missing attribute, so FieldType falls back to cardinality "1"
            // and no default.
            fields.put(f.getAttribute("name"), new FieldType(f.getAttribute("type"), attr(f, "cardinality"), attr(f, "default")));
        }
        Map<String, Field> constants = new LinkedHashMap<String, Field>();
        for (Element c : childElements(d, "constant")) {
            String type = attr(c, "type");
            FieldType ft = new FieldType(type == null ? "string" : type, FieldType.ONE, null);
            Field cf = new Field(ft, c.getAttribute("name"));
            // The constant's value goes into the list directly, without a count check.
            cf.getValueList().add(new Value(c.getAttribute("value")));
            constants.put(cf.getName(), cf);
        }
        Map<String, Object> components = new LinkedHashMap<String, Object>();
        for (Element c : childElements(d, "componentType")) {
            String card = attr(c, "cardinality");
            components.put(c.getAttribute("name"), card == null ? "*" : card);
        }
        String keys = attr(d, "keyFields");
        // A missing keyFields attribute gives null, so the keys are inherited; a blank one gives
        // no keys at all; "name, port" gives {"name", "port"}.
        String[] keyFields = keys == null ? null : (keys.trim().length() == 0 ? new String[0] : keys.trim().split("\\s*,\\s*"));
        t = new EntityType(name, sup, "true".equals(d.getAttribute("abstract")), keyFields, fields, constants, components);
        built.put(name, t);
        return t;
    }

    public EntityType getBaseType() throws EntityStoreException {
        return getTypeForName(BASE_TYPE);
    }

    public boolean hasType(String typeName) {
        return types.containsKey(typeName);
    }

    public EntityType getTypeForName(String name) throws EntityStoreException, UnknownTypeException {
        EntityType t = types.get(name);
        if (t == null) {
            throw new UnknownTypeException(name);
        }
        return t;
    }

    public Collection<String> getSubtypes(String type) throws EntityStoreException {
        // Throws for an unknown type; otherwise lists only direct subtypes, in definition order.
        getTypeForName(type);
        List<String> l = new ArrayList<String>();
        for (String name : typeDefs.keySet()) {
            EntityType sup = types.get(name).getSuperType();
            if (sup != null && sup.getName().equals(type)) {
                l.add(name);
            }
        }
        return l;
    }

    // ---- entities ----

    public ESPK getRootPK() {
        return rootPK;
    }

    public ESPK decodePK(String stringifiedPK) throws EntityStoreException {
        // "-1" is the null key, 1 to 18 digits a store key, and a string starting with "/" a path;
        // anything else, null included, is refused.
        if ("-1".equals(stringifiedPK)) {
            return ES_NULL_PK;
        }
        if (stringifiedPK != null && isStoreKey(stringifiedPK)) {
            return toStoreKey(stringifiedPK);
        }
        if (stringifiedPK != null && stringifiedPK.startsWith("/")) {
            return new PortableESPK(stringifiedPK);
        }
        throw new EntityStoreException("Not a key: " + stringifiedPK);
    }

    public Entity getEntity(ESPK pk) throws EntityStoreException {
        Entity e = stored(pk);
        // A copy is returned so edits by the caller reach the store only through updateEntity.
        return e == null ? null : e.cloneEntity();
    }

    public Entity getEntity(ESPK pk, String[] requiredFieldNames) throws EntityStoreException {
        return getEntity(pk);
    }

    private Entity stored(ESPK pk) throws EntityStoreException {
        if (pk == null || pk == ES_NULL_PK) {
            return null;
        }
        // A path is resolved through ShorthandKeyFinder and the first entity it finds is used; a
        // path not starting with "/" resolves to nothing.
        if (pk instanceof PortableESPK) {
            String shk = ((PortableESPK) pk).toShorthandString();
            if (!shk.startsWith("/")) {
                return null;
            }
            Collection<ESPK> pks = new ShorthandKeyFinder(this).getPKs(shk);
            return pks.isEmpty() ? null : entities.get(pks.iterator().next());
        }
        return entities.get(pk);
    }

    private Entity require(ESPK pk) throws EntityStoreException {
        Entity e = stored(pk);
        if (e == null) {
            throw new EntityStoreException("No entity for key " + pk);
        }
        return e;
    }

    public Collection<ESPK> listChildren(ESPK pk, EntityType type) throws EntityStoreException {
        Entity parent = require(pk);
        List<ESPK> l = new ArrayList<ESPK>();
        // parent.pk is used rather than pk, so a path is first turned into the store key under
        // which the child list is kept.
        for (ESPK c : children.get(parent.pk)) {
            // Subtypes of the asked type are included, since extendsType walks the supertypes.
            if (type == null || entities.get(c).type.extendsType(type.getName())) {
                l.add(c);
            }
        }
        return l;
    }

    public Collection<ESPK> findChildren(ESPK pk, Field[] fvals, EntityType ofType) throws EntityStoreException {
        List<ESPK> l = new ArrayList<ESPK>();
        for (ESPK c : listChildren(pk, ofType)) {
            if (matches(entities.get(c), fvals)) {
                l.add(c);
            }
        }
        return l;
    }

    /**
     * Each field in fvals is compared as a list of strings with the entity's values; when the
     * entity holds no field of that name, the single value from getStringValue is compared
     * instead.
     */
    private static boolean matches(Entity e, Field[] fvals) {
        if (fvals == null) {
            return true;
        }
        for (Field f : fvals) {
            List<String> want = new ArrayList<String>();
            for (Value v : f.getValueList()) {
                want.add(v == null ? null : v.getData());
            }
            List<String> have = e.getStringValues(f.getName());
            if (have.isEmpty() && !e.containsKey(f.getName())) {
                have.add(e.getStringValue(f.getName()));
            }
            if (!blankToEmpty(want).equals(blankToEmpty(have))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A field without value matches an empty value.
     */
    private static List<String> blankToEmpty(List<String> vals) {
        // Null becomes "" and an empty list becomes [""], so a wanted field without values matches
        // an entity field that is empty or null: [] and [null] both compare as [""].
        List<String> l = new ArrayList<String>();
        for (String v : vals) {
            l.add(v == null ? "" : v);
        }
        if (l.isEmpty()) {
            l.add("");
        }
        return l;
    }

    /**
     * @return the entities holding a reference to the target, or a portable reference naming its
     *         path
     */
    public Collection<ESPK> findReferringEntities(ESPK targetEntityPK) throws EntityStoreException {
        Entity target = stored(targetEntityPK);
        List<ESPK> l = new ArrayList<ESPK>();
        if (target == null) {
            return l;
        }
        // A portable reference counts only when it names exactly the target's path, not a path
        // below it.
        PortableESPK path = PortableESPK.toPortableKey(this, target.pk);
        for (Entity e : entities.values()) {
            if (refersTo(e, Collections.<ESPK>singleton(target.pk)) || refersTo(e, path)) {
                l.add(e.pk);
            }
        }
        return l;
    }

    private static boolean refersTo(Entity e, PortableESPK path) {
        for (Field f : e.fields.values()) {
            if (f.isRefType() && f.getRefs().contains(path)) {
                return true;
            }
        }
        return false;
    }

    private static boolean refersTo(Entity e, Set<ESPK> targets) {
        for (Field f : e.fields.values()) {
            // Only hard references are compared by key; soft ones hold paths and are matched by
            // the other refersTo.
            if (f.isRefType() && !f.getType().isSoftRefType()) {
                for (ESPK r : f.getRefs()) {
                    if (targets.contains(r)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public ESPK addEntity(ESPK parentPK, Entity entity) throws EntityStoreException {
        Entity parent = require(parentPK);
        Entity e = normalized(entity);
        checkKeys(parent.pk, e, null, entity);
        // An entity that carries the key of a deleted entity not now in use gets that key back and
        // is put before the sibling that followed it: with children [5, 6, 7], deleting 6 stores 6
        // mapped to 7, and adding it again inserts it at the index of 7, giving [5, 6, 7].
        boolean restored = deletedKeys.containsKey(entity.getPK()) && !entities.containsKey(entity.getPK());
        // The entry is removed in every case, so a deleted key is given back at most once.
        ESPK next = deletedKeys.remove(entity.getPK());
        PK pk = restored ? (PK) entity.getPK() : new PK(nextId++);
        e.pk = pk;
        e.parentPK = parent.pk;
        entities.put(pk, e);
        List<ESPK> siblings = children.get(parent.pk);
        // When no follower was stored, or it is no longer among the siblings, indexOf yields -1
        // and the entity is appended.
        int at = restored && next != null ? siblings.indexOf(next) : -1;
        siblings.add(at < 0 ? siblings.size() : at, pk);
        // Only the entity itself is added; children the passed entity may have are not.
        children.put(pk, new ArrayList<ESPK>());
        changed();
        for (ESChangeListener l : listenersOf(parent.pk)) {
            l.childAdded(e.cloneEntity());
        }
        return pk;
    }

    public void updateEntity(Entity entity) throws EntityStoreException {
        // The stored entity's key, parent and place are kept whatever the passed entity's parent
        // says.
        Entity old = require(entity.getPK());
        Entity e = normalized(entity);
        e.pk = old.pk;
        e.parentPK = old.parentPK;
        // The root has no parent and so no siblings to clash with.
        if (old.parentPK != null) {
            checkKeys(old.parentPK, e, old.pk, entity);
        }
        PortableESPK oldPath = null;
        // A change of key fields changes the entity's path, so the old path is taken before the
        // replacement and the new one after it, and portable references into the branch are moved
        // over.
        if (old.parentPK != null && old.keyFieldsDiffer(e)) {
            oldPath = PortableESPK.toPortableKey(this, old.pk);
        }
        entities.put(old.pk, e);
        if (oldPath != null) {
            rewriteSoftRefs(oldPath.toShorthandString(), PortableESPK.toPortableKey(this, old.pk).toShorthandString());
        }
        changed();
        // Listeners on the entity hear entityUpdated first, then listeners on its parent hear
        // childUpdated, each with its own copy.
        for (ESChangeListener l : listenersOf(e.pk)) {
            l.entityUpdated(e.cloneEntity());
        }
        if (e.parentPK != null) {
            for (ESChangeListener l : listenersOf(e.parentPK)) {
                l.childUpdated(e.cloneEntity());
            }
        }
    }

    /**
     * Points the portable references that lead into the renamed branch at its new path.
     */
    private void rewriteSoftRefs(String oldPrefix, String newPrefix) {
        // Values are replaced inside the stored entities' own lists, so no update is made through
        // updateEntity for these entities.
        for (Entity e : entities.values()) {
            for (Field f : e.fields.values()) {
                if (!f.isRefType() || !f.getType().isSoftRefType()) {
                    continue;
                }
                List<Value> vals = f.getValueList();
                for (int i = 0; i < vals.size(); i++) {
                    ESPK r = vals.get(i) == null ? null : vals.get(i).getRef();
                    if (!(r instanceof PortableESPK)) {
                        continue;
                    }
                    String s = r.toString();
                    // The "/" after the prefix keeps a path that only starts with the same
                    // characters, such as ".../ab" for ".../a", from being moved.
                    if (s.equals(oldPrefix) || s.startsWith(oldPrefix + "/")) {
                        // The new path is the new prefix plus what followed the old one, so
                        // entities below the renamed one keep their relative path.
                        vals.set(i, new Value(new PortableESPK(newPrefix + s.substring(oldPrefix.length()))));
                    }
                }
            }
        }
    }

    public void deleteEntity(ESPK pk) throws EntityStoreException {
        Entity e = require(pk);
        if (e.pk.equals(rootPK)) {
            throw new EntityStoreException("The root entity cannot be deleted");
        }
        List<ESPK> branch = new ArrayList<ESPK>();
        // collect lists the branch depth-first, each entity before its children.
        collect(e.pk, branch);
        Set<ESPK> members = new LinkedHashSet<ESPK>(branch);
        List<ESPK> offenders = new ArrayList<ESPK>();
        for (Entity other : entities.values()) {
            // References from inside the branch do not count; each outside entity with a hard
            // reference into it is listed, and any one stops the delete.
            if (!members.contains(other.pk) && refersTo(other, members)) {
                offenders.add(other.pk);
            }
        }
        if (!offenders.isEmpty()) {
            throw new EntityStoreException("Entity " + e + " cannot be deleted: it is referred to by " + offenders.size() + " other entities", offenders);
        }
        List<ESPK> siblings = children.get(e.parentPK);
        int at = siblings.indexOf(e.pk);
        // After the removal the entry at the same index is the follower: [5, 6, 7] with 6 at index
        // 1 becomes [5, 7], and index 1 then holds 7.
        siblings.remove(at);
        for (ESPK m : branch) {
            entities.remove(m);
            children.remove(m);
            // Entities below the deleted one are stored without a follower, so they are appended
            // when added again.
            deletedKeys.put(m, null);
        }
        deletedKeys.put(e.pk, at < siblings.size() ? siblings.get(at) : null);
        changed();
        // Reverse order reports the deepest entities before their ancestors; the parent's
        // listeners hear childDeleted last.
        for (int i = branch.size() - 1; i >= 0; i--) {
            for (ESChangeListener l : listenersOf(branch.get(i))) {
                l.entityDeleted(branch.get(i));
            }
        }
        for (ESChangeListener l : listenersOf(e.parentPK)) {
            l.childDeleted(e.parentPK, e.pk);
        }
    }

    private void collect(ESPK pk, List<ESPK> out) {
        out.add(pk);
        for (ESPK c : children.get(pk)) {
            collect(c, out);
        }
    }

    /**
     * @return a copy of the entity with the store's type and its reference values as keys
     */
    private Entity normalized(Entity entity) throws EntityStoreException {
        Entity e = entity.cloneEntityFields();
        // The type is replaced by the store's current object of that name, and an unknown name
        // throws UnknownTypeException.
        e.type = getTypeForName(entity.getType().getName());
        for (Field f : e.fields.values()) {
            if (f.isRefType()) {
                boolean soft = f.getType().isSoftRefType();
                List<Value> vals = f.getValueList();
                for (int i = 0; i < vals.size(); i++) {
                    Value v = vals.get(i);
                    String data = v == null ? null : v.getData();
                    // A soft field given a store key as digits gets the path of that entity
                    // instead; when the key names no entity the store key is kept.
                    if (soft && data != null && isStoreKey(data)) {
                        // a portable reference field keeps the path of the entity it names
                        PortableESPK path = PortableESPK.toPortableKey(this, toStoreKey(data));
                        vals.set(i, path != null ? new Value(path) : new Value(toStoreKey(data)));
                    } else if (v == null || v.getRef() == null) {
                        vals.set(i, new Value(Field.toRef(data, soft)));
                    }
                }
            }
        }
        return e;
    }

    /**
     * Refuses e when a sibling of its type has the same key values; the exception names the
     * caller's own entity.
     */
    private void checkKeys(ESPK parentPK, Entity e, ESPK self, Entity callers) throws EntityStoreException {
        String[] keys = e.type.getKeyFieldNames();
        // Types without key fields never clash.
        if (keys.length == 0) {
            return;
        }
        for (ESPK c : children.get(parentPK)) {
            Entity sib = entities.get(c);
            // Only siblings of exactly the same type name are compared, so a subtype with the same
            // key values is allowed; self skips the entity being updated.
            if (c.equals(self) || !sib.type.getName().equals(e.type.getName())) {
                continue;
            }
            if (!sib.keyFieldsDiffer(e)) {
                throw new DuplicateKeysException(callers, c);
            }
        }
    }

    // ---- listeners ----

    public void registerChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
        List<ESChangeListener> l = listeners.get(entityPK);
        if (l == null) {
            l = new ArrayList<ESChangeListener>();
            listeners.put(entityPK, l);
        }
        // Registering the same listener twice for one key keeps a single entry.
        if (!l.contains(listener)) {
            l.add(listener);
        }
    }

    public void deregisterChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
        List<ESChangeListener> l = listeners.get(entityPK);
        if (l != null) {
            l.remove(listener);
        }
    }

    private List<ESChangeListener> listenersOf(ESPK pk) {
        List<ESChangeListener> l = listeners.get(pk);
        // A copy is returned so a listener may register or deregister while being notified without
        // disturbing the loop.
        return l == null ? new ArrayList<ESChangeListener>() : new ArrayList<ESChangeListener>(l);
    }

    // ---- transactions ----

    public void startTransaction() throws EntityStoreException {
        // Entities are copied deeply because updates and rewriteSoftRefs change stored Field lists
        // in place, which a shallow copy would also see.
        if (txDepth++ == 0) {
            snapshot = new Snapshot();
            snapshot.entities = new LinkedHashMap<ESPK, Entity>();
            for (Map.Entry<ESPK, Entity> me : entities.entrySet()) {
                snapshot.entities.put(me.getKey(), me.getValue().cloneEntity());
            }
            snapshot.children = new HashMap<ESPK, List<ESPK>>();
            for (Map.Entry<ESPK, List<ESPK>> me : children.entrySet()) {
                snapshot.children.put(me.getKey(), new ArrayList<ESPK>(me.getValue()));
            }
            snapshot.rootPK = rootPK;
            snapshot.nextId = nextId;
        }
    }

    public void commit() throws EntityStoreException {
        // A commit without a transaction does nothing; inner commits only lower the depth.
        if (txDepth > 0 && --txDepth == 0) {
            snapshot = null;
            write();
        }
    }

    public void rollback() throws EntityStoreException {
        if (txDepth > 0) {
            // A rollback at any depth ends all nesting and puts the snapshot back; changed() wrote
            // nothing during the transaction, so there is nothing to write.
            txDepth = 0;
            entities = snapshot.entities;
            children = snapshot.children;
            rootPK = snapshot.rootPK;
            nextId = snapshot.nextId;
            snapshot = null;
        }
    }

    private void changed() throws EntityStoreException {
        if (txDepth == 0) {
            write();
        }
    }

    // ---- reading and writing ----

    private static DocumentBuilder builder() throws EntityStoreException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Namespaces are read, and external entities and external DTDs are switched off, so
            // parsing reads no other files or addresses named in the document.
            f.setNamespaceAware(true);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return f.newDocumentBuilder();
        } catch (Exception e) {
            throw new EntityStoreException("No XML parser", e);
        }
    }

    private static Document parse(InputStream in) throws EntityStoreException {
        try {
            return builder().parse(in);
        } catch (Exception e) {
            throw new EntityStoreException("Unable to read XML: " + e.getMessage(), e);
        }
    }

    private static Document parse(File f) throws EntityStoreException {
        try {
            return builder().parse(f);
        } catch (Exception e) {
            throw new EntityStoreException("Unable to read the store file " + f + ": " + e.getMessage(), e);
        }
    }

    private void load(Document doc) throws EntityStoreException {
        Element top = doc.getDocumentElement();
        // Types come first because readEntity needs them; the file must hold exactly one top-level
        // entity.
        typeDefs.clear();
        for (Element ts : childElements(top, "entityTypes")) {
            readTypes(ts, false);
        }
        rebuildTypes();
        clearEntities();
        List<Element> roots = childElements(top, "entity");
        if (roots.size() != 1) {
            throw new EntityStoreException("The store file must hold one root entity");
        }
        rootPK = (PK) readEntity(roots.get(0), null, false, null);
        // The saved next id is used unless readEntity already raised nextId beyond it.
        nextId = Math.max(nextId, Long.parseLong(top.getAttribute("nextId")));
    }

    /**
     * Reads an entity element and those below it; with portable set, keys are new and references
     * are paths (resolved later, listed in refFixes).
     */
    private ESPK readEntity(Element el, ESPK parentPK, boolean portable, List<Object[]> refFixes) throws EntityStoreException {
        Entity e = new Entity(getTypeForName(el.getAttribute("type")));
        for (Element fv : childElements(el, "fval")) {
            String name = fv.getAttribute("name");
            FieldType ft = e.type.getFieldType(name);
            if (ft == null) {
                throw new EntityStoreException("Type " + e.type.getName() + " has no field " + name);
            }
            List<Value> vals = new ArrayList<Value>();
            for (Element v : childElements(fv, "value")) {
                // A value marked null becomes an empty Value, the form writeEntity writes for null
                // values.
                if ("true".equals(v.getAttribute("null"))) {
                    vals.add(new Value());
                } else if (ft.isRefType()) {
                    String data = v.getTextContent();
                    // In portable data a hard reference written as a path gets the null key for
                    // now and a fix entry {entity, field name, value index, path}, filled in by
                    // fixRefs once the target may exist; soft references keep their path.
                    if (portable && !ft.isSoftRefType() && data.startsWith("/")) {
                        vals.add(new Value(ES_NULL_PK));
                        refFixes.add(new Object[] { e, name, Integer.valueOf(vals.size() - 1), data });
                    } else {
                        vals.add(new Value(Field.toRef(data, ft.isSoftRefType())));
                    }
                } else {
                    vals.add(new Value(v.getTextContent()));
                }
            }
            // The values go straight into the list, so no cardinality check applies while reading.
            Field f = new Field(ft, name);
            f.getValueList().addAll(vals);
            e.fields.put(name, f);
        }
        PK pk;
        if (portable) {
            // Portable data gets new ids in document order, each parent before its children.
            pk = new PK(nextId++);
        } else {
            pk = new PK(Long.parseLong(el.getAttribute("id")));
            nextId = Math.max(nextId, pk.id + 1);
        }
        e.pk = pk;
        e.parentPK = parentPK;
        entities.put(pk, e);
        children.put(pk, new ArrayList<ESPK>());
        // Children are appended in document order, which keeps sibling order across a reload.
        if (parentPK != null) {
            children.get(parentPK).add(pk);
        }
        for (Element c : childElements(el, "entity")) {
            readEntity(c, pk, portable, refFixes);
        }
        return pk;
    }

    private void write() throws EntityStoreException {
        if (file == null) {
            return;
        }
        try {
            // The document is produced in a buffer first, so a failure while building the XML
            // throws before the file is opened and emptied.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            writeTo(buf, Collections.<ESPK>singletonList(rootPK), false);
            OutputStream out = new FileOutputStream(file);
            try {
                buf.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new EntityStoreException("Unable to write the store file " + file, e);
        }
    }

    private void writeTo(OutputStream out, Collection<ESPK> startNodes, boolean portable) throws EntityStoreException {
        Document doc = builder().newDocument();
        Element top = doc.createElement("entityStore");
        doc.appendChild(top);
        // Saving nextId keeps the ids of deleted entities from being handed out again after a
        // reload.
        top.setAttribute("nextId", Long.toString(nextId));
        Element ts = doc.createElement("entityTypes");
        top.appendChild(ts);
        for (Element d : typeDefs.values()) {
            ts.appendChild(doc.importNode(d, true));
        }
        for (ESPK pk : startNodes) {
            Entity e = require(pk);
            Element el = writeEntity(doc, top, e, portable);
            // Each exported branch names its parent by path, which importData uses to place it.
            if (portable && e.parentPK != null) {
                el.setAttribute("parent", PortableESPK.toPortableKey(this, e.parentPK).toShorthandString());
            }
        }
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (Exception ex) {
            throw new EntityStoreException("Unable to write XML", ex);
        }
    }

    private Element writeEntity(Document doc, Element parent, Entity e, boolean portable) {
        Element el = doc.createElement("entity");
        parent.appendChild(el);
        el.setAttribute("type", e.type.getName());
        // Ids go only into the store file; exported entities get new ids on import.
        if (!portable) {
            el.setAttribute("id", e.pk.toString());
        }
        for (Field f : e.fields.values()) {
            Element fv = doc.createElement("fval");
            fv.setAttribute("name", f.getName());
            el.appendChild(fv);
            boolean hard = f.isRefType() && !f.getType().isSoftRefType();
            for (Value v : f.getValueList()) {
                Element ve = doc.createElement("value");
                fv.appendChild(ve);
                if (v == null || v.isNull()) {
                    ve.setAttribute("null", "true");
                } else if (hard && portable && v.getRef() != ES_NULL_PK) {
                    PortableESPK p = PortableESPK.toPortableKey(this, v.getRef());
                    ve.setTextContent(p == null ? "-1" : p.toShorthandString());
                } else {
                    ve.setTextContent(v.getData());
                }
            }
        }
        for (ESPK c : children.get(e.pk)) {
            writeEntity(doc, el, entities.get(c), portable);
        }
        return el;
    }

    private static List<Element> childElements(Element e, String name) {
        List<Element> l = new ArrayList<Element>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                l.add((Element) n);
            }
        }
        return l;
    }

    private static void dropBlankText(Node n) {
        Node c = n.getFirstChild();
        while (c != null) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0) {
                n.removeChild(c);
            } else {
                dropBlankText(c);
            }
            c = next;
        }
    }

    /**
     * Tells a missing attribute, given as null, from an empty one; getAttribute gives "" for both.
     */
    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    // ---- export and import ----

    /**
     * Writes the type definitions and the branches below startNodes; references to entities are
     * written as paths, and each branch names its parent by path.
     */
    public void exportContents(OutputStream out, Collection<ESPK> startNodes, int flags) throws EntityStoreException {
        writeTo(out, startNodes, true);
    }

    /**
     * Reads an exported document: types not yet known are added, then each branch is added below
     * the parent it names (the root when none; an exported root's children go below this store's
     * root), or, when the parent already holds an entity with the same key, merged into it.
     *
     * @return the keys of the entities added
     */
    public Collection<ESPK> importData(InputStream stream) throws EntityStoreException {
        Element top = parse(stream).getDocumentElement();
        boolean typesAdded = false;
        // Only types unknown by name are added; a known type keeps its current definition.
        for (Element ts : childElements(top, "entityTypes")) {
            for (Element d : childElements(ts, "entityType")) {
                if (!typeDefs.containsKey(d.getAttribute("name"))) {
                    dropBlankText(d);
                    typeDefs.put(d.getAttribute("name"), d);
                    typesAdded = true;
                }
            }
        }
        if (typesAdded) {
            rebuildTypes();
        }
        // Entities are added inside a transaction so a failure takes them all back; the types
        // added above are not part of the snapshot and stay.
        startTransaction();
        boolean done = false;
        try {
            List<ESPK> added = new ArrayList<ESPK>();
            List<Object[]> refFixes = new ArrayList<Object[]>();
            for (Element el : childElements(top, "entity")) {
                String parentPath = attr(el, "parent");
                // An element without a parent attribute and of the root type is a whole exported
                // store.
                if (parentPath == null && ROOT_TYPE.equals(el.getAttribute("type"))) {
                    // a whole store: its root is this store's root
                    for (Element c : childElements(el, "entity")) {
                        merge(c, rootPK, added, refFixes);
                    }
                    continue;
                }
                Entity parent = parentPath == null ? entities.get(rootPK) : stored(new PortableESPK(parentPath));
                if (parent == null) {
                    throw new EntityStoreException("No parent entity " + parentPath + " for imported data");
                }
                merge(el, parent.pk, added, refFixes);
            }
            // Fixes still pending are resolved once every branch is in place; a path that names no
            // entity gives the null key.
            fixRefs(refFixes);
            commit();
            done = true;
            return added;
        } finally {
            if (!done) {
                // done is set only after commit, so any exception, a failing commit included,
                // leads to a rollback.
                rollback();
            }
        }
    }

    /**
     * Points the references read as paths at the entities now holding those paths.
     */
    private void fixRefs(List<Object[]> refFixes) throws EntityStoreException {
        for (Object[] fix : refFixes) {
            Entity e = (Entity) fix[0];
            Entity target = stored(new PortableESPK((String) fix[3]));
            // fix holds the entity, the field name, the index of the value and the path to
            // resolve.
            e.fields.get((String) fix[1]).getValueList().set(((Integer) fix[2]).intValue(), new Value(target == null ? ES_NULL_PK : target.pk));
        }
    }

    private void merge(Element el, ESPK parentPK, List<ESPK> added, List<Object[]> refFixes) throws EntityStoreException {
        // The count taken before reading limits the match to entities already there, since the one
        // just read is appended at the end.
        int before = children.get(parentPK).size();
        ESPK pk = readEntity(el, parentPK, true, refFixes);
        Entity e = entities.get(pk);
        // its references are resolved now too, so that key fields that refer compare
        List<Object[]> own = new ArrayList<Object[]>();
        for (Object[] fix : refFixes) {
            if (fix[0] == e) {
                own.add(fix);
            }
        }
        fixRefs(own);
        ESPK existing = null;
        // an entity without key fields is the one at its place among those of its type
        int place = 0;
        // place counts the earlier sibling elements of the same type: the third such element has
        // place 2 and matches the third existing child of that type.
        for (Node p = el.getPreviousSibling(); p != null; p = p.getPreviousSibling()) {
            if (p instanceof Element && e.type.getName().equals(((Element) p).getAttribute("type"))) {
                place++;
            }
        }
        for (ESPK c : children.get(parentPK).subList(0, before)) {
            Entity sib = entities.get(c);
            // With key fields a match has the same key values; without them the place-th child of
            // the type matches, and place is only lowered when the type matches.
            if (sib.type.getName().equals(e.type.getName()) && (e.type.getKeyFieldNames().length > 0 ? !sib.keyFieldsDiffer(e) : place-- == 0)) {
                existing = c;
            }
        }
        if (existing == null) {
            // No match: the whole branch just read stays, and all its keys count as added.
            List<ESPK> branch = new ArrayList<ESPK>();
            collect(pk, branch);
            added.addAll(branch);
            return;
        }
        // the same entity exists: take the imported fields, then merge the children one by one
        List<ESPK> branch = new ArrayList<ESPK>();
        collect(pk, branch);
        // The copy just read is dropped with its branch; the ids it took are not handed out again.
        children.get(parentPK).remove(pk);
        for (ESPK m : branch) {
            entities.remove(m);
            children.remove(m);
        }
        Entity old = entities.get(existing);
        old.fields.clear();
        // The existing entity takes the imported fields as they are, so fields missing from the
        // import are dropped.
        old.fields.putAll(e.fields);
        for (Object[] fix : refFixes) {
            if (fix[0] == e) {
                // Pending fixes move to the existing entity because its fields are now the ones
                // the fixes must fill, and fixRefs looks the field up on the entity in the entry.
                fix[0] = old;
            }
        }
        for (Element c : childElements(el, "entity")) {
            // The children are read again and merged below the existing entity, each matched
            // against the children already there.
            merge(c, existing, added, refFixes);
        }
    }
}
