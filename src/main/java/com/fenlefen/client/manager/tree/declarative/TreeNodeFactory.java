package com.fenlefen.client.manager.tree.declarative;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.TreeTypesMap;
import com.fenlefen.common.xml.XmlParserCache;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.es.xes.PortableESPKFactory;
import com.fenlefen.trace.Trace;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.jface.viewers.TreeViewer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads in configuration data about the types of tree nodes we will be
 * instantiating, and creates those tree nodes.
 */
public abstract class TreeNodeFactory extends TreeFactory {

    /**
     * Groups sort and compare by id, so two subgroups with the same id under one parent collapse
     * into the first one added.
     */
    public static class ActionGroup implements Comparable<ActionGroup> {
        public final String id;
        public final Map<String, EditorInfo> actions = new HashMap<String, EditorInfo>();
        public final Set<ActionGroup> groups = new TreeSet<ActionGroup>();
        
        public ActionGroup(String id) {
            this.id = id;
        }
        
        @Override
        public int compareTo(ActionGroup o) {
            return id.compareTo(o.id);
        }
    }
    
    public static class EditorInfo {
        
        final Hashtable<String, String> attributes;

        public String getClassName() {
            return get("class");
        }
        public String getViewerName() {
            return get("viewClass");
        }
        public String getType() {
            return get("type");
        }

        /**
         * An attribute given as an empty string is treated as absent, so callers see null either
         * way.
         */
        public String get(String key) {
            String value = attributes.get(key);
            if (value != null && value.equals("")) return null;
            return value;
        }
        
        public EditorInfo(Hashtable<String, String> attributes) {
            this.attributes = attributes;
        }
    }
    
    private PortableESPKFactory pkf = PortableESPKFactory.newInstance();
    private Map<String, DeclarativeTreeNode> nodesForType = new HashMap<String, DeclarativeTreeNode>();

    /**
     * define an ordered structure which allows us to lookup types of seed entity.
     * the remaining bit of information for a seed entity is its pk.
     * The order of entries represents the order in which they will be 
     * added to the display at the root level. 
     */
    private Map<PortableESPK, String> typeForEntity = new LinkedHashMap<PortableESPK, String>();
    protected Map<String, Set<String>> childTypesForNode = new HashMap<String, Set<String>>();
    protected Map<String, ActionGroup> actionsForNode = new HashMap<String, ActionGroup>();
    
    private Manager manager;
    private TreeViewer tree;
    private Set<String> searches;
    private Set<String> selectableTypes;
    /** Filtered trees: the types whose nodes lead down to a selectable type or a search. */
    private Set<String> leadingTypes = new HashSet<String>();
    
    public TreeNodeFactory(Manager manager, TreeViewer tree) {
        this.manager = manager;
        this.tree = tree;
        // Registers with TreeTypesMap while the object is still being constructed, before subclass
        // fields and the filter sets are assigned.
        TreeTypesMap.registerGenericFactory(this);
    }

    public TreeNodeFactory(Manager manager, TreeViewer tree, Set<String> selectableTypes, Set<String> searches) {
        this(manager, tree);
        this.selectableTypes = selectableTypes;
        this.searches = searches;
    }

    protected void loadConfig() {
        super.loadConfig();
        Trace.debug("Number of treenode templates - types: " + nodesForType.size() +
                    "  seeds: " + typeForEntity.size());
    }
    
    /**
     * using this factory (which has been primed to read info on types of interest) 
     * create a tree of nodes.
     * @param rootTreeNode
     * @return a list of the top level nodes added to the tree
     */
    public List<DeclarativeTreeNode> createNodes(DefaultMutableTreeNode rootTreeNode) {
    	loadConfig();
        return createSeedNodes(rootTreeNode);
    }

    /**
     * Load the declarative tree node config, keeping only the tree nodes
     * for the selectable types and searches and the groups above them.
     */
    protected void loadFilteredConfig() {
        InputStream is = getDeclarativeTreeNodeConfig();
        Document doc;
        try {
            doc = XmlParserCache.getDocument(XmlParserCache.getSource(is, "utf-8"));
        } catch(Exception e) {
            Trace.error("Couldn't parse treenodes defn file", e);
            return;
        }
        parseDoc(doc.getDocumentElement(), false);
        if (selectableTypes != null) {
            leadingTypes.addAll(selectableTypes);
        }
        leadingTypes.addAll(searches);
        // a group is kept when one of its child types is kept, until no more groups are added
        for (boolean grown = true; grown;) {
            grown = false;
            for (Map.Entry<String, Set<String>> n : childTypesForNode.entrySet()) {
                if (!leadingTypes.contains(n.getKey()) && !Collections.disjoint(n.getValue(), leadingTypes)) {
                    grown = leadingTypes.add(n.getKey());
                }
            }
        }
        nodesForType.keySet().retainAll(leadingTypes);
        Trace.debug("Number of treenode templates - types: " + nodesForType.size() +
                "  seeds: " + typeForEntity.size());
    }    

    /**
     * using this factory (which has been primed to read info on selectable types and searches) 
     * create a tree of nodes, leaving out nodes for types that are not of interest.
     * @param rootTreeNode
     * @return list of nodes created
     */
    public List<DeclarativeTreeNode> createFilteredNodes(DefaultMutableTreeNode rootTreeNode) {
        loadFilteredConfig();
        return createSeedNodes(rootTreeNode);
    }    
    
    public void createNodes(DefaultMutableTreeNode rootTreeNode, Entity parentEntity, 
            String typeNameForSeed) {
    	loadConfig();
        createSeedNodes(rootTreeNode, parentEntity, typeNameForSeed);
    }    

    /**
     * create tree nodes for only a strict subset of the seed entities
     * @param rootTreeNode
     */
    private void createSeedNodes(DefaultMutableTreeNode rootTreeNode, Entity parentEntity, 
    									   String typeNameForSeed)  {
        EntityStore es = manager.getSelectedEntityStore();
        try {
            EntityType seedType = es.getTypeForName(typeNameForSeed);
            // Only children of parentEntity of exactly the seed type become nodes.
            for (ESPK childPK : es.listChildren(parentEntity.getPK(), seedType)) {
                Entity child = es.getEntity(childPK);
                
                // create a TreeNode object for the child entity                           
                DeclarativeTreeNode tn = nodesForType.get(typeNameForSeed);
                tn = processNode(tn, child);
                rootTreeNode.add(tn);
                tn.loadChildren();
                
            }
        } catch (UnknownTypeException ute) {
            Trace.debug("Seed type [" + ute.getTypeName() + "] unknown. ");
        } catch (EntityStoreException ese) {
            Trace.error("Problem building declarative tree from seeds", ese);
        }
    }
    
    /**
     * create tree nodes for all of the seed entities
     * @param rootTreeNode
     * @return list of nodes created
     */

    private List<DeclarativeTreeNode> createSeedNodes(DefaultMutableTreeNode rootTreeNode)  {
        List<DeclarativeTreeNode> newNodes = new ArrayList<DeclarativeTreeNode>();
        EntityStore es = manager.getSelectedEntityStore();
        try {
            // Seeds are visited in the order they appeared in the definition file, which fixes the
            // order of the top-level nodes.
            for (PortableESPK pk : typeForEntity.keySet()) {
            	// A seed whose entity is not in the selected store is skipped instead of aborting
            	// the whole tree.
            	ESPK realKey = EntityStoreDelegate.getEntityForKey(es, pk);
                if (realKey == null) {
                    Trace.debug("Couldn't seed tree with node for key '" + pk + 
                            "' as this entity doesn't exist in the store - continuing...");
                    continue;
                }
                Entity e = es.getEntity(realKey);
                String typeName = typeForEntity.get(pk);
                if (isRenderable(typeName) && nodesForType.containsKey(typeName)) {                	
                	addSeedNodes(typeName, rootTreeNode, newNodes, e);
                }
            }    
            return newNodes;
        } catch (EntityStoreException ese) {
            Trace.error("Problem building declarative tree from seeds", ese);
        }
        return newNodes;
    }

    private boolean isRenderable(String typeName) {
        // A type is hidden only when searches is set and lacks it, selectableTypes is also set
        // and lacks it, and it is no group leading to them. A null type name, or a null searches
        // set, always renders.
        if (typeName != null && searches != null && !searches.contains(typeName)) {
            if (selectableTypes != null && !selectableTypes.contains(typeName) && !leadingTypes.contains(typeName)) {
                return false;
            }
        } 
        return true;
    }

    private void addSeedNodes(String typeName,
                              DefaultMutableTreeNode rootTreeNode, List<DeclarativeTreeNode> newNodes, Entity e) {
        DeclarativeTreeNode tn = nodesForType.get(typeName);
        tn = processNode(tn, e);
        rootTreeNode.add(tn);
        tn.loadChildren();
        newNodes.add(tn);
    }

    protected DeclarativeTreeNode createNode(EntityStore es, ESPK pk) {
        DeclarativeTreeNode n = null;
        try {
            Entity e = es.getEntity(pk);
            String typeName = e.getType().toString();
            // Returns null for entity types that have no template, and also when the entity cannot
            // be read.
            n = nodesForType.get(typeName);
            if (n != null) {
                n = processNode(n, e);
            }
        } catch (EntityStoreException ese) {
            Trace.error("Problem building declarative tree for type", ese);
        }
        return n;
    }    
    
    // we don't want to add an instance of a node as a child of more than one parent.
    // so clone the object.
    private DeclarativeTreeNode processNode(DeclarativeTreeNode n, Entity e) {
        n = n.clone();
        n.setEntity(e);
        return n;
    }
    
    /**
     *  reads an XML declarative node definition file and builds up a map 
     *  of tree nodes and categorisation
     */
    protected void parseDoc(Element e) {
        parseDoc(e, false);
    }
    
    /**
     * Dispatches on the element's local name: "treeNode" defines a template, "seedNode" registers
     * a root entity, and any other element is only a container whose child elements are parsed
     * recursively. getLocalName() is null unless the document was parsed namespace-aware.
     */
    private void parseDoc(Element e, boolean isFiltering) {
    	if (e.getLocalName().equals("treeNode")) {
            NodeList l = e.getElementsByTagName("type");
            // Only the first "type" descendant names the template; getElementsByTagName searches
            // the whole subtree, so a nested childTypes type would be picked if no direct type
            // comes first.
            String typename = ((Element) l.item(0)).getAttribute("name");
            // When filtering, a treeNode is kept only if its type is a selectable type or a
            // search; both sets must be non-null here or this throws. Without filtering every
            // treeNode is kept.
            if (isFiltering && (selectableTypes.contains(typename) || searches.contains(typename)) ||
            		           !isFiltering) {
            	String clazz = e.getAttribute("class");
            	DeclarativeTreeNode tn = null;
            	if (clazz.length() > 0) {
            		try {
            			// A custom node class is loaded through the Manager's class loader and
            			// must expose a public constructor taking (TreeNodeFactory, String,
            			// Manager, TreeViewer). Any failure is logged and the type gets no
            			// template, rather than falling back to the default node.
            			Class<?> c = manager.getClass().getClassLoader().loadClass(clazz);
            			Constructor<?> cons = c.getConstructor(new Class[] {TreeNodeFactory.class, String.class, Manager.class, TreeViewer.class });
            			tn = (DeclarativeTreeNode) cons.newInstance(new Object[] {this, typename, manager, tree });
            		} catch (Throwable t) {
            			Trace.error("Unable to create a new DeclarativeTreeNode of type " + clazz, t);
            		}
            	} else {
            		tn = new DeclarativeTreeNode(this, typename, manager, tree);
            	}
            	if (tn != null) {
            		nodesForType.put(typename, tn);
            		setChildTypes(e, tn);
            		setActions(e, tn);
            	}
            }	
    	} else if (e.getLocalName().equals("seedNode")) {
    		String typename = null;
        	NodeList l = e.getElementsByTagName("type");
            if (l.getLength() > 0) {
                typename = ((Element) l.item(0)).getAttribute("name");
            }
            l = e.getElementsByTagName("forEntity");
            if (l.getLength() > 0) {
                l = ((Element) l.item(0)).getChildNodes();
                Element pke = null;
                // Takes the first element child of forEntity as the key definition, skipping text
                // and comment nodes such as whitespace between tags.
                for (int i = 0; i < l.getLength() && pke == null; i++) {
                    if (l.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        pke = (Element) l.item(i);
                    }
                }
                PortableESPK pk = pkf.createPortableESPK(pke);
                // With no explicit type element, the seed uses the type of the entity the key
                // refers to.
                if (typename == null) {
                    typename = pk.getTypeNameOfReferencedEntity();
                }
                // The key is the portable pk, so a second seedNode for the same entity replaces
                // the type but keeps the position of the first one in the insertion order.
                typeForEntity.put(pk, typename);
            }
	    } else {
            NodeList l = e.getChildNodes();
        	for (int i = 0; i < l.getLength(); i++) {
        		Node n = l.item(i);
        		if (n.getNodeType() ==  Node.ELEMENT_NODE) {
        			parseDoc((Element) n, isFiltering);
        		}
        	}
    	}
    }

    private void setChildTypes(Element e, DeclarativeTreeNode tn) {
        NodeList l = e.getElementsByTagName("childTypes");
        if (l.getLength() == 0) {
            return;
        }

        // Every childTypes element may set a comparator, so when several are present the last one
        // wins; the child type list itself is read only from the first.
        for (int i = 0; i < l.getLength(); i++) {
            Element elem = (Element) l.item(i);
            String className = elem.getAttribute("comparator");
            if (className != null && className.length() > 0) {
                setComparator(className, tn);
            }
        }

        l = ((Element) l.item(0)).getElementsByTagName("type");
        Set<String> childTypes = new HashSet<String>();
        for (int i = 0; i < l.getLength(); i++) {
            Element type = (Element) l.item(i);
            childTypes.add(type.getAttribute("name"));
        }
        // Keyed by the node's type, so a later treeNode for the same type replaces this set.
        childTypesForNode.put(tn.type, childTypes);
    }
    
    private void setActions(Element e, DeclarativeTreeNode tn) {
        NodeList l = e.getElementsByTagName("actions");
        if (l.getLength() > 0) {
            // The top-level group is always named "root"; only the first actions element is read.
            ActionGroup g = new ActionGroup("root");
            fillGroup((Element) l.item(0), g);
            actionsForNode.put(tn.type, g);
        }
    }

    private void fillGroup(Element e, ActionGroup g) {
        NodeList l = e.getChildNodes();
        for (int i = 0; i < l.getLength(); i++) {
            Node node = l.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element res = (Element)node;
                if ("action".equals(res.getLocalName())) {
                    String id = res.getAttribute("id");
                    Hashtable<String, String> attributeValues = getAttributeValues(res);
                    EditorInfo ei = new EditorInfo(attributeValues);
                    String typeName = ei.getType();
                    if (typeName != null) {
                        // Actions with a type get the id "id.type", so the same action id can
                        // appear once per type in a group; for example id "edit" with type
                        // "Policy" becomes "edit.Policy".
                        id = id + "." + typeName;
                    }
                    // Actions for types not renderable under the current filter are left out of
                    // the group.
                    if (isRenderable(typeName)) {                    	
                    	g.actions.put(id, ei);
                    }
                } else if ("group".equals(res.getLocalName())) {
                    ActionGroup sg = new ActionGroup(res.getAttribute("id"));
                    fillGroup(res, sg);
                    g.groups.add(sg);
                }
            }
        }
    }

    Hashtable<String, String> getAttributeValues(Element res) {
		Hashtable<String, String> values = new Hashtable<String, String>();
		NamedNodeMap attributes = res.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attr = attributes.item(i);
			// Keys are local names, so a namespace-prefixed attribute is stored without its
			// prefix; getLocalName() may be null for attributes from a non-namespace-aware parse,
			// and a Hashtable then throws.
			String attrName = attr.getLocalName();
			String value = attr.getNodeValue();
			values.put(attrName, value);
		}
		return values;
	}

	protected void setComparator(String className, DeclarativeTreeNode tn) {
        Class clazz;
        if (className != null && className.length() > 0) {
            try {
                // The comparator class is loaded and initialised through the Manager's class
                // loader and needs a public no-argument constructor; a class that is not a
                // Comparator fails with ClassCastException, which is not caught here.
                clazz = Class.forName(className, true, Manager.getInstance().getClass().getClassLoader());
                tn.setComparator((Comparator) clazz.newInstance());
            } catch (ClassNotFoundException e) {
                Trace.error(e);
            } catch (InstantiationException e) {
                Trace.error(e);
            } catch (IllegalAccessException e) {
                Trace.error(e);
            } 
        }
    }

    /**
     * Fetch (display names) of nodes that are able to hold the types specified.
     * 
     * @param es Entitystore from which entity types can be obtained
     * @param types entity types which have to fit into a node for it to be returned
     * @return node display name
     * @throws EntityStoreException if entity types cannot be obtained 
     */
    public Set<String> getCompatibleNodes(EntityStore es, Set<String> types) 
    	throws EntityStoreException {
        Set<String> nodes = new HashSet<String>();
        // iterate over all seeds
        for (Map.Entry<PortableESPK, String> n : typeForEntity.entrySet()) {
            String typeName = n.getValue();
            
            // now we have types contained by a node
            DeclarativeTreeNode tn = nodesForType.get(typeName);
            // Every seed type is expected to have a template; a seed without one throws here.
            Set<String> compatibleTypes = tn.getQualifiedChildTypes();
            
            // Seeds are checked one by one, so a node is reported if any seed of it can hold all
            // the given types.
            if (TreeTypesMap.isCompatible(es, compatibleTypes, types)) {
                nodes.add(tn.getDisplayName());
            }
        }        
        return nodes;
    }
    
}
