/*
 * Maps UI objects such as tree items, table entries, REST API entries and values to entity store
 * keys, then checks those keys against the dependency-merge state held by the Manager singleton's
 * ProjectLoader. getESPK is the common entry point: every check first resolves a key through it,
 * then, when dependencies are loaded, converts it with getPortableESPK and looks it up in the
 * merger's key sets or its main project store. When there is no loader or it has no dependencies,
 * the checks fall back to fixed answers instead of touching the merger. It also installs
 * dependency filters on viewers and drops KPS properties from unresolved property sets.
 */
package com.fenlefen.client.manager.filter.util;

import com.axway.apigw.archive.tools.Diffs;
import com.axway.apigw.archive.tools.MergeAPIProjects;
import com.axway.apigw.archive.tools.ProjectLoader;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.DependencyFilter;
import com.fenlefen.client.manager.filter.alert.AlertTreeNode;
import com.fenlefen.client.manager.filter.attribute.RegularExpressionItem;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.softref.tree.EntityRefTreeItem;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.coreapireg.esdao.RESTAPI;
import com.fenlefen.coreapireg.esdao.RESTAPIMethod;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.rr.URIMap;
import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.StructuredViewer;

public class FilterUtils
{
    /**
     * Prefix for a shorthand key; getESPK appends an RRTreeItem's blob ID to it, so blob ID "abc"
     * gives "/[ResourceRepository]/[ResourceBlobGroup]/[ResourceBlob]ID=abc".
     */
    private static final String SHORTHAND_BLOB_ID = "/[ResourceRepository]/[ResourceBlobGroup]/[ResourceBlob]ID=";

    /**
     * True only when the object resolves to a real key, dependencies are loaded, and the portable
     * form of that key is among the merger's additional keys.
     */
    public static boolean isDependentItem(Object object)
    {
        boolean isDependentItem;
        Manager mgr = Manager.getInstance();
        ESPK pk = getESPK(mgr, object);
        ProjectLoader projLoader = mgr.getProjectLoader();
        // getESPK returns ES_NULL_PK for any object it cannot resolve, so unrecognised objects
        // always count as not dependent.
        if (pk == null || pk.equals(EntityStore.ES_NULL_PK) || projLoader==null || !projLoader.hasDependencies())
            isDependentItem = false;
        else{
            MergeAPIProjects merger = projLoader.getMerger();
            EntityStore es = mgr.getEntityStore();
            PortableESPK softRef = getPortableESPK(es, pk);
            // The lookup uses the portable key, not the store-local ESPK, because the merger's
            // sets are queried with PortableESPK values.
            isDependentItem = merger.getAllAdditionalPKs().contains(softRef);
        }
        return isDependentItem;
    }

    /**
     * With a blank project_id, true if any project's diff keys contain the item; otherwise true if
     * the merger's main project store holds the entity, and project_id itself is not used beyond
     * that blank test.
     */
    public static boolean isDuplicatedItem(Object object, String project_id){
        boolean isDuplicatedItem = false;
        Manager mgr = Manager.getInstance();
        ESPK pk = getESPK(mgr, object);
        ProjectLoader projLoader = mgr.getProjectLoader();
        if (pk == null || pk.equals(EntityStore.ES_NULL_PK) || projLoader==null || !projLoader.hasDependencies())
            return false;
        MergeAPIProjects merger = projLoader.getMerger();
        EntityStore es = mgr.getEntityStore();
        PortableESPK softRef = getPortableESPK(es, pk);
        //no project given: check the diffs of all projects
        if (StringUtils.isBlank(project_id)) {
            // The loop stops at the first project whose diff contains the key, so the order of
            // projects does not change the result.
            Iterator itr = merger.getProjDiffs().values().iterator();
            while (itr.hasNext()) {
                Diffs projectDiff = (Diffs) itr.next();
                if (projectDiff.getDiffPKS().getAllPKs().contains(softRef)) {
                    isDuplicatedItem = true;
                    break;
                }
            }
        } else {
            //otherwise check the main project store
            EntityStore store = merger.getMainProjStore();
            try {
                // A lookup failure is logged and leaves the result false.
                if (store.getEntity(softRef) != null)
                    isDuplicatedItem = true;
            } catch (EntityStoreException ese) {
                Trace.error(ese);
            }
        }
        return isDuplicatedItem;
    }

    public static boolean isDependentOrDuplicatedItem(Object objectToFind, String projectFileName) {
        // The duplicate check runs only when the item is not dependent, because || stops at the
        // first true.
        return  (isDependentItem(objectToFind) || isDuplicatedItem(objectToFind, projectFileName));
    }

    /**
     * Defaults to true: the item counts as contained when it has no real key, when no dependencies
     * are loaded, or when the project name is blank.
     */
    public static boolean containsItem(Object objectToFind, String projectFileName){
        boolean containsItem = true;
        Manager mgr = Manager.getInstance();
        ESPK pk = getESPK(mgr, objectToFind);
        ProjectLoader projLoader = mgr.getProjectLoader();
        if (pk == null || pk.equals(EntityStore.ES_NULL_PK) || projLoader==null || !projLoader.hasDependencies())
            return true;
        MergeAPIProjects merger = projLoader.getMerger();
        EntityStore es = mgr.getEntityStore();
        PortableESPK softRef = getPortableESPK(es, pk);
        //check if the given project contains the item
        if (StringUtils.isNotBlank(projectFileName)) {
            // projectFileName serves as the key into the merger's per-project diff map.
            Diffs diff = merger.getProjDiffs().get(projectFileName);
            containsItem = diff.getDiffPKS().getAllPKs().contains(softRef);
        }
        return containsItem;
    }

    public static PortableESPK getPortableESPK(EntityStore es, ESPK pk){
        return PortableESPK.toPortableKey(es, pk);
    }

    /**
     * Tests the object's type in order and the first match decides; five types give their key
     * directly, the rest yield an entity whose PK is returned. A null object matches no branch and
     * gives ES_NULL_PK.
     */
    public static ESPK getESPK(Manager mgr, Object object)
    {
        Entity entity = null;
        if (object instanceof ESPK) {
            return (ESPK)object;
        }
        else if (object instanceof EntityRefTreeItem)
            return ((EntityRefTreeItem) object).getPK();
        else if (object instanceof RegularExpressionItem)
            return ((RegularExpressionItem) object).getLibraryReference();
        else if (object instanceof RESTAPI)
            return ((RESTAPI) object).getPk();
        else if (object instanceof  RESTAPIMethod)
            return ((RESTAPIMethod) object).getPK();
        else if (object instanceof RRTreeItem){
            // The shorthand lookup runs against the selected entity store, while the Value branch
            // below uses getEntityStore.
            ShorthandKeyFinder shkf = new ShorthandKeyFinder(mgr.getSelectedEntityStore());
            URIMap uriMap = ((RRTreeItem) object).getMemento().getMap();
            if(uriMap!=null) {
                try {
                    // A failed shorthand lookup is logged and leaves entity null, so the method
                    // returns ES_NULL_PK.
                    entity = shkf.getEntity(SHORTHAND_BLOB_ID + uriMap.blobID);
                } catch (EntityStoreException ese) {
                    Trace.error(ese);
                }
            }
        }else if (object instanceof TreeItem)
            entity = ((TreeItem)object).getEntity();
        else if (object instanceof EntityTableEntry)
            entity = ((EntityTableEntry) object).getEntity();
        else if (object instanceof Entity)
            entity = (Entity) object;
        else if(object instanceof Value){
            ESPK ref = ((Value)object).getRef();
            try {
                // The Value's reference is resolved in the main entity store; a failure leaves
                // entity null.
                entity = mgr.getEntityStore().getEntity(ref);
            } catch (EntityStoreException ese) {
                Trace.error(ese);
            }
        } else if (object instanceof AlertTreeNode)
            entity = ((AlertTreeNode)object).getEntity();
        // ES_NULL_PK, not null, is the "not resolved" result for unknown types, a null URI map and
        // failed lookups.
        return (entity!=null)?entity.getPK():EntityStore.ES_NULL_PK;
    }


    public static void addDependencyFilter(StructuredViewer... viewers){
        // Uses the base DependencyFilter class when the caller does not name a subclass.
        addDependencyFilter(DependencyFilter.class, viewers);
    }

    /**
     * Does nothing unless dependencies are loaded; one filter instance is created and shared by
     * all given viewers, so the class needs an accessible no-argument constructor. If creating it
     * fails, the error is logged and no viewer gets a filter.
     */
    public static void addDependencyFilter(Class<? extends DependencyFilter> dependencyFilterClass, StructuredViewer... viewers){
        Manager mgr = Manager.getInstance();
        ProjectLoader projloader = mgr.getProjectLoader();
        if (projloader != null && projloader.hasDependencies())
            try {
                DependencyFilter filter = dependencyFilterClass.newInstance();
                for (StructuredViewer v : viewers)
                    v.addFilter(filter);
            } catch (InstantiationException | IllegalAccessException e) {
                Trace.error("Cannot instantiate dependency filter", e);
            }
    }

    /**
     * Without dependencies, checks the current entity store with the raw key; with dependencies,
     * checks the merger's main project store with the portable key. Any exception leaves the
     * result false.
     */
    public static boolean itemIsInMainProject(Object o){
        boolean result = false;
        Manager mgr = Manager.getInstance();
        ESPK pk = getESPK(mgr, o);
        EntityStore es = mgr.getEntityStore();
        ProjectLoader projLoader=mgr.getProjectLoader();
        if (pk != null && !pk.equals(EntityStore.ES_NULL_PK) && projLoader!=null) {
            try {
                if (projLoader.hasDependencies()) {
                    MergeAPIProjects merger = projLoader.getMerger();
                    PortableESPK softRef = getPortableESPK(es, pk);
                    result = merger.getMainProjStore().getEntity(softRef) != null;
                }else
                    result = es.getEntity(pk)!=null;
            } catch (Exception ex)      {
                //unknown entities are not reported as errors
                if (ex.getMessage() == null || ex.getMessage().indexOf("Unknown Entity") ==-1)
                    Trace.error(ex);
            }
        }
        return result;
    }

    // KPS properties are not passed on as unresolved properties
    public static Set<PropDef> resolveKPSProperties(Set<PropDef> unresolvedProperties){
        Set<String> kpsPropsNames = Manager.getInstance().getKpsPropNames();
        // Builds a new set, so the input set is left unchanged; being a TreeSet, the result is
        // sorted by PropDef ordering, and entries that compare equal are kept once.
        Set<PropDef> result = new TreeSet<PropDef>();
        for (PropDef prop : unresolvedProperties)
            if (!findKpsNameInSet(prop.getName(), kpsPropsNames))
                result.add(prop);
        return result;
    }

    /**
     * Prefix test: name "a.b" matches KPS name "a.b.c", but not the other way round. An empty KPS
     * set never matches, so every property is kept.
     */
    private static boolean findKpsNameInSet(String name, Set<String> kpsNames){
        for (String kpsName : kpsNames)
            if (kpsName.startsWith(name)) return true;
        return false;
    }


}
