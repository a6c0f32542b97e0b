/*
 * Wraps an XPathHelper editor in an entity dialog that creates or edits one XPath expression. The
 * constructors set where the dialog starts from: an existing key, a parent entity plus a type
 * name, or an entity type with an optional key holder. The optional boolean is passed to the
 * helper as its showEncTypes argument. createDialogArea builds the helper and gives it the return
 * type, so setReturnType must be called before the dialog opens. Pressing OK validates through the
 * helper and closes the dialog only when the helper's update succeeds.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class XPathDialog extends EntityDialog {
	XPathHelper xpathhelper = null;
	EntityType xpathGroupType = null;
	boolean showEncTypes = false;
	/**
	 * Result type passed to the helper when the dialog area is built; defaults to a node set.
	 */
	QName returnType = XPathConstants.NODESET;

	public void setReturnType(QName qn) {
		this.returnType = qn;
	}

	public XPathDialog(Shell parentShell, Manager manager, ESPK xpk)
	{
		super(parentShell, "XPATH_EXPRESSION_TITLE", manager, xpk);
	}

	public XPathDialog(Shell parentShell, Manager manager, Entity parent, String typeName)
	{
		super(parentShell, "XPATH_EXPRESSION_TITLE", manager, parent);
		// If the type lookup throws, the error is only traced, and the parent's key is not copied
		// into key by this constructor.
		try {
			this.xpathGroupType = manager.getSelectedEntityStore().getTypeForName(typeName);
			this.key = parent.getPK();
		} catch (EntityStoreException e) {
			Trace.error(e);
		}
	}

	public XPathDialog(Shell parentShell, Manager manager, Entity parent, String typeName, boolean showEncTypes)
	{
		this(parentShell, manager, parent, typeName);
		this.showEncTypes = showEncTypes;
	}
	public XPathDialog(Shell parentShell, Manager manager, EntityType xpathGroupType)
	{
		super(parentShell, "XPATH_EXPRESSION_TITLE", manager, xpathGroupType, EntityStore.ES_NULL_PK);
		this.xpathGroupType = xpathGroupType;
	}


	public XPathDialog(Shell parentShell, Manager manager, EntityType xpathGroupType, KeyHolder kh)
	{
		super(parentShell, "XPATH_EXPRESSION_TITLE", manager, xpathGroupType, kh);
		this.xpathGroupType = xpathGroupType;
	}

	public XPathDialog(Shell parentShell, Manager manager, EntityType xpathGroupType, KeyHolder kh, boolean showEncTypes)
	{
		super(parentShell, "XPATH_EXPRESSION_TITLE", manager, xpathGroupType, kh);
		this.xpathGroupType = xpathGroupType;
		this.showEncTypes = showEncTypes;
	}

	public boolean close() {
		xpathhelper.dispose();
		return super.close();
	}
	
        public String getHelpID() {
            return "xpathpage.help";
        }
        
	public ESPK getXPathKey() {
		if(xpathhelper == null)
			return null;
		// The key comes from the helper's key holder, not from the dialog's own key field, and is
		// null before the dialog area has been built.
		return xpathhelper.getKeyHolder().getPK();
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);

		// A set key wins over the group type. The parent-entity constructor sets both, so in that
		// case the helper is built from the parent's key.
		if(key != null) {
			xpathhelper = new XPathHelper(composite, manager, key, true, showEncTypes);
		} else if(this.xpathGroupType != null) {
			xpathhelper = new XPathHelper(composite, manager, this.xpathGroupType, true, showEncTypes);
		}

		xpathhelper.setReturnType(this.returnType);
		return composite;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{
		// A failed validation returns without closing, so the user can correct the expression.
		if (!xpathhelper.validate())
			return;

		// The wait cursor is stopped on both branches, so it does not stay on when the update
		// fails and the dialog remains open.
		startWaitCursor();
		if(xpathhelper.updateXPath(isEdit)){
			stopWaitCursor();
			super.okPressed();
		}else {
			stopWaitCursor();
		}
	}
}
