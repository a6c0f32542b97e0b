/*
 * Holds static registries that answer which tree node types can accept a given set of entity type
 * names. getCompatibleNodes runs each registered class's type set through isCompatible, then adds
 * the generic factory's answer, so registerGenericFactory must be called before it.
 */
package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps fully-qualified tree item class names to the set of entity type names
 * they can hold, and to their node type names.
 */
public class TreeTypesMap {
	private static Map<String, Set<String>> classToSet = new HashMap<String, Set<String>>();;
	private static Map<String, String> classToNodeTypeName = new HashMap<String, String>();;
	private static TreeNodeFactory factory;

	public static void registerGenericFactory(TreeNodeFactory nodeFactory) {
		factory = nodeFactory;
	}

	/**
	 * Registering the same class again replaces both its type set and its node name.
	 */
	public static void registerChildTypes(@SuppressWarnings("rawtypes") Class clazz, String nodeTypeName, Set<String> types) {
		classToSet.put(clazz.getName(), types);
		classToNodeTypeName.put(clazz.getName(), nodeTypeName);
	}

	public static Set<String> getCompatibleNodes(EntityStore es, Set<String> types) throws EntityStoreException {
		Set<String> nodes = new HashSet<String>();
		for (String className : classToSet.keySet()) {
			Set<String> compatibleTypes = classToSet.get(className);
			if (isCompatible(es, compatibleTypes, types)) {
				nodes.add(classToNodeTypeName.get(className));
			}
		}
		nodes.addAll(factory.getCompatibleNodes(es, types));
		return nodes;
	}

	/**
	 * Each name in typesIn must be in typeNames, either itself or through one of its supertypes,
	 * and an empty typesIn yields true; for example, a subtype whose direct supertype is listed
	 * matches after one climb.
	 */
	public static boolean isCompatible(EntityStore es, Set<String> typeNames, Set<String> typesIn) throws EntityStoreException {
		boolean compatible = true;
		for (String typeName : typesIn) {
			compatible = typeNames.contains(typeName);
			if (!compatible) {
				EntityType t = es.getTypeForName(typeName);
				while (t != null && !compatible) {
					typeName = t.getName();
					compatible = typeNames.contains(typeName);
					if (!compatible) {
						t = t.getSuperType();
					}
				}
				// The supertype chain ran out with no match, so the whole set fails.
				if (t == null) {
					return false;
				}
			}

		}
		return compatible;
	}

	/**
	 * Returns null for a class that was never registered.
	 */
	public static Set<String> getTypes(String className) {
		return classToSet.get(className);
	}
}
