/*
 * Swing tree node holding one issuer name, used as a grouping folder and ordered by that name.
 */
package com.fenlefen.common.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class IssuerTreeNode extends DefaultMutableTreeNode implements Comparable<IssuerTreeNode>
{

  private String issuer;
	
	private static final long serialVersionUID = -7791148405812794231L;

	public IssuerTreeNode(String issuer)
	{
		super(issuer);
		this.issuer = issuer;
	}
	
	public IssuerTreeNode()
	{
	}
	
	public String getIssuer()
	{
		if(issuer!=null)
			return issuer;
		return null;
	}

	@Override
	public int compareTo(IssuerTreeNode o)
	{
		// Same ordering as CertTreeNode: case-insensitive, then a case-sensitive tie-break. Both
		// nodes need a non-null issuer.
		int result = this.issuer.compareToIgnoreCase(o.issuer);

		if (result == 0)
			result = this.issuer.compareTo(o.issuer);

		return result;
	}
}
