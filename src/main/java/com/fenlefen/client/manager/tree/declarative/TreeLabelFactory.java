/*
 * Singleton that loads per-type and per-action-group resource strings from the packaged
 * resources.xml and answers label, image and resource lookups for tree items. Parsing fills two
 * maps keyed by type name and group id, each mapping child element names to their text. Entity
 * labels come from an instanceName template filled from the entity's values, falling back to a
 * bracketed type name and key description. The NetService type is labelled with the branded
 * product name of the selected store instead.
 */
package com.fenlefen.client.manager.tree.declarative;

import com.fenlefen.circuit.Filter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.common.BrandingResources;
import com.fenlefen.common.Dictionary;
import com.fenlefen.el.Selector;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.PassphraseTest;
import com.fenlefen.trace.Trace;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class TreeLabelFactory
    extends TreeFactory
{
    public static final String KEY_TYPE_NAME = "typeName";
    public static final String KEY_ENTITY_NAME = "instanceName";
    public static final String KEY_IMAGE = "image";
    private static TreeLabelFactory instance;
    /**
     * Maps type name to resource name to text; filled once, by the constructor.
     */
    Map<String, Map<String, String>> resourcesForType = new HashMap<String, Map<String, String>>();
    Map<String, Map<String, String>> resourcesForActionGroup = new HashMap<String, Map<String, String>>();

    @Override
    protected InputStream getDeclarativeTreeNodeConfig() {
        // Resolved relative to this class's package.
        return getClass().getResourceAsStream("resources.xml");
    }

    /**
     * Created on the first call; later calls reuse the parsed maps.
     */
    public static TreeLabelFactory getInstance() {
        if (instance == null) {
            instance = new TreeLabelFactory();
        }
        return instance;
    }

    private TreeLabelFactory() {
        // Field initializers have already run before this body, so the maps exist when parseDoc
        // fills them.
        loadConfig();
    }

    @Override
    protected void parseDoc(Element element) {
        // getElementsByTagName matches all descendants, so type and actionGroup elements at any
        // depth below resources are collected.
        if (element.getLocalName().equals("resources")) {
            NodeList typeList = element.getElementsByTagName("type");
            for (int i = 0; i < typeList.getLength(); i++) {
                Element typeElement = (Element)typeList.item(i);
                String typename = typeElement.getAttribute("name");
                setResources(typeElement, typename, this.resourcesForType);
            }

            typeList = element.getElementsByTagName("actionGroup");
            for (int j = 0; j < typeList.getLength(); j++) {
                Element groupElement = (Element)typeList.item(j);
                String groupID = groupElement.getAttribute("id");
                setResources(groupElement, groupID, this.resourcesForActionGroup);
            }
        } else {
            // search deeper for the "resources" element
            NodeList childNodes = element.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                // Type 1 is the DOM element node type, so text and comment nodes are skipped.
                if (node.getNodeType() == 1)
                    parseDoc((Element)node);
            }
        }
    }

    /**
     * Each child element's local name becomes a resource key and its text the value; a repeated
     * child name keeps its last value. The first declaration of a key wins, and later ones are
     * only logged.
     */
    private void setResources(Element element, String key, Map<String, Map<String, String>> resourceMap) {
        Map<String, String> resources = new HashMap<String, String>();
        NodeList childNodes = element.getChildNodes();
        Trace.indentEnter(); int i;
        for (i = 0; i < childNodes.getLength(); i++) {
            if (childNodes.item(i).getNodeType() == 1) {
                Element resourceElement = (Element)childNodes.item(i);
                String resourceName = resourceElement.getLocalName();
                String value = resourceElement.getTextContent();
                resources.put(resourceName, value);
            }
        }
        Trace.indentLeave();
        if (resourceMap.containsKey(key)) {
            Trace.info("Redeclaration for key: " + key);
        } else {
            resourceMap.put(key, resources);
        }
    }

    /**
     * Types without resources get "configuration"; a type with resources but no image entry gets
     * null.
     */
    public String getImageName(String type) {
        if (this.resourcesForType.containsKey(type)) {
            Map<String, String> resources = this.resourcesForType.get(type);
            return resources.get("image");
        }

        return "configuration";
    }

    public Image getImageForEntity(Entity e) {
        EntityType type = e.getType();

        // Only filter types without their own resources qualify; their image comes from the filter
        // class's config panel. Any other case, or a failure, returns null.
        if (!this.resourcesForType.containsKey(type.getName()) && type.isDescendantOfType(
            "Filter")) {
            String className = e.getStringValue("class");

            try {
                Filter filter = (Filter)Class.forName(className).newInstance();
                Class configPanelClass = filter.getConfigPanelClass();
                GUIFilter guiFilter = (GUIFilter)configPanelClass.newInstance();
                return guiFilter.getSmallImage();
            } catch (Exception ex) {
                Trace.error("Problem instantiating filter '" + className + "':", ex);
            }
        }

        return null;
    }

    /**
     * Climbs supertypes until one has an entry, then uses only that entry. For example, if A has
     * no entry and its supertype B has an entry without "tooltip", the result is null even when
     * B's supertype defines one.
     */
    public String getResourceForType(EntityType type, String resource) {
        Map<String, String> map = this.resourcesForType.get(type.getName());
        while (map == null && type != null) {
            type = type.getSuperType();
            if (type != null) {
                map = this.resourcesForType.get(type.getName());
            }
        }
        if (map != null) {
            return map.get(resource);
        }
        return null;
    }

    /**
     * Falls back to the referenced entity's key string.
     */
    public String getLabel(PortableESPK pk) {
        String label = getLabel(pk.getTypeNameOfReferencedEntity(), pk);
        return (label != null) ? label : pk.getEntityKeyString();
    }

    /**
     * includeType only chooses the fallback: "[Type] key" or just the key description.
     */
    public String getLabel(Entity e, boolean includeType) {
        String label = getLabelForType(e.getType().getName());
        if (label == null) {
            label = getLabel(e.getType().getName(), e);
        }
        if (includeType)
        {
            return (label != null) ? label : ("[" + e
                .getType().getName() + "] " + e.getKeyDescription());
        }
        return (label != null) ? label : e.getKeyDescription();
    }

    public String getLabel(Entity e) {
        String label = getLabelForType(e.getType().getName());
        if (label == null) {
            label = getLabel(e.getType().getName(), e);
        }
        return (label != null) ? label : ("[" + e
            .getType().getName() + "] " + e.getKeyDescription());
    }

    private String getLabel(String type, Dictionary d) {
        if (this.resourcesForType.containsKey(type)) {
            Map<String, String> resources = this.resourcesForType.get(type);

            String label = resources.get("instanceName");
            if (label != null) {
                // Selector fills the template's expressions with values taken from the dictionary.
                return (String)(new Selector(label, String.class)).substitute(d);
            }
        }
        return null;
    }

    public boolean hasResources(String typename) {
        return this.resourcesForType.containsKey(typename);
    }

    /**
     * Only instanceName for NetService is redirected; other keys are read from the type's own
     * entry without climbing supertypes.
     */
    public String getResourceForType(String type, String key) {
        String label;
        if (key.equals("instanceName")) {
            label = getLabelForType(type);
            if (label != null) {
                return label;
            }
        }
        Map<String, String> map = this.resourcesForType.get(type);
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    private String getLabelForType(String type) {
        // NetService is labelled with the product name; other types return null, meaning no fixed
        // label.
        return "NetService".equals(type) ? getProductName() : null;
    }

    /**
     * Falls back to the group id itself, logging an error.
     */
    public String getLabelForActionGroup(String groupID) {
        Map<String, String> map = this.resourcesForActionGroup.get(groupID);
        if (map != null) {
            String i18n = map.get("name");
            if (i18n != null) {
                return i18n;
            }
        }

        Trace.error("No resource mapping available for actionGroup, id: " + groupID);
        return groupID;
    }

    public String getProductName() {
        try {
            // Any failure reading the configuration entity or resolving the name is traced and
            // yields null, so callers fall back to their template or default labels.
            String productKey = PassphraseTest.getESConfigurationEntity(Manager.getInstance().getSelectedEntityStore()).getStringValue("productKey");

            return BrandingResources.getProductDisplayName(productKey);
        } catch (Throwable t) {
            Trace.error(t);

            return null;
        }
    }
}
