/*
 * Base class for XPath group and XPath tree items. It adds a return type that defaults to a node
 * set. The subclasses pass this return type to the XPathDialog their actions open, so
 * setReturnType must be called before such an action runs.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.EntityTreeItem;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;

import org.eclipse.jface.viewers.TreeViewer;

public abstract class XPathTreeItem extends EntityTreeItem 
{
	private QName returnType = XPathConstants.NODESET;

	public XPathTreeItem(Entity e, Manager manager, TreeViewer tree) throws EntityStoreException {
		super(e, manager, tree, 0);
	}

	public QName getReturnType() {
		return returnType;
	}

	public void setReturnType(QName qn) {
		this.returnType = qn;
	}
}
