/*
 * Supplies TreeNodeFactory with the declarative tree description, read as a resource relative to
 * this class's package; getResourceAsStream returns null when the file is absent.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;

import java.io.InputStream;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * Builds the main configuration tree from treenodes.xml beside this class.
 */
public class ConfigurationTreeNodeFactory extends TreeNodeFactory {

	public ConfigurationTreeNodeFactory(Manager manager, TreeViewer viewer) {
		super(manager, viewer);
	}

	@Override
	protected InputStream getDeclarativeTreeNodeConfig() {
		return ConfigurationTreeNodeFactory.class.getResourceAsStream("treenodes.xml");
	}
}
