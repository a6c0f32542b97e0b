/*
 * Shows a web-service policy as a JFace tree inside an SWT composite. init must run first: it
 * creates the viewer and makes its tree fill and grab the space of its grid cell, with column
 * headers shown. setPolicy then translates the policy into a source model, wraps that model in a
 * normalized tree content provider, and hands it to the viewer. Any exception from translation or
 * model building is printed, and the viewer keeps its earlier provider.
 */
package com.fenlefen.client.policy.gui;

import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelGenerator;
import com.sun.xml.ws.policy.sourcemodel.PolicySourceModel;
import com.fenlefen.client.policy.tree.NormalizedPolicyTreeModel;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class PolicyTree {
	private TreeViewer tv;
	private ITreeContentProvider npm;
	
	public void init(Composite c) {
	    GridData gridData = new GridData();
	    gridData.horizontalAlignment = GridData.FILL;
	    gridData.verticalAlignment = GridData.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.grabExcessVerticalSpace = true;
		tv = new TreeViewer(c);
		Tree t = tv.getTree();
		t.setLayoutData(gridData);
		t.setHeaderVisible(true);
	}
	
	public void setPolicy(Policy p) {
		try {
			PolicySourceModel psm = PolicyModelGenerator.getGenerator().translate(p);
			// Prints the translated model's root node to standard output.
			System.out.println(psm.getRootNode());
			npm = new NormalizedPolicyTreeModel(psm);
			tv.setContentProvider(npm);
			// Setting an input makes the viewer ask the new content provider for the root elements
			// of that input object.
			tv.setInput("top");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
