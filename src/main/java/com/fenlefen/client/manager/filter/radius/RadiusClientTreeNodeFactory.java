/*
 * Supplies the declarative node configuration for a TreeNodeFactory by reading treenodes.xml from
 * the class path.
 */
package com.fenlefen.client.manager.filter.radius;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;

import java.io.InputStream;

import org.eclipse.jface.viewers.TreeViewer;

public class RadiusClientTreeNodeFactory extends TreeNodeFactory {

	public RadiusClientTreeNodeFactory ( Manager manager, TreeViewer tree )
	 {
		 super( manager, tree );
	 }

	@Override
	protected InputStream getDeclarativeTreeNodeConfig() {
		return getClass().getResourceAsStream( "treenodes.xml" );
	}
}
