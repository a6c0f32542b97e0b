/*
 * Shows one XPath entity as a leaf tree node whose tooltip is its xpath string. Its menu has
 * actions to view or edit the entity in an XPathDialog and to delete it. Deletion first looks up
 * the entities that refer to the XPath and refuses if there are any, naming them in an error box.
 * Otherwise it asks for confirmation and runs one compound command that removes the XPath's direct
 * children and then the XPath itself.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.tree.TreeAction;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Tree item for a single XPath expression
 */
public class XPathItem extends XPathTreeItem{

	public XPathItem(Entity e, Manager manager, TreeViewer tree) throws EntityStoreException
	{
		super(e, manager, tree);
		setGenericActionsMask(1);
		setAllowsChildren(false);
	}

	protected String getRegisteredImageName()
	{
		return "xpath";
	}

	public void fillContextMenu(IMenuManager m, ClassLoader cl)
	{
		fillGenericActions(m);
		m.add(new Separator());
		m.add(new EditXPathAction(this));
		m.add(new DeleteXPathAction(this));
	}

	protected String getToolTipResource()
	{
		// The tooltip is the entity's xpath attribute itself, not a resource key.
		return getEntity().getStringValue("xpath");
	}

	public class EditXPathAction extends TreeAction
	{
		public EditXPathAction(TreeItem item)
		{
			super(item);
		}

		/**
		 * Edit is always enabled. For read-only items only the label changes to View, and the same
		 * dialog opens.
		 */
		public boolean isEnabled() {
			return true;
		}
		
		public String getText()
		{
			if(item.isReadOnly())
				return GlobalResources.BUTTON_VIEW;
			else
				return GlobalResources.BUTTON_EDIT;
		}

		public void run()
		{
                        Trace.debug("Editing an existing XPath " + getEntity().get("name") + " [" + getEntity().getPK() + "]");

                        try{
                            // Opening by key uses the dialog constructor that starts from the
                            // existing entity. The item's return type is set before open because
                            // the dialog reads it while building its area.
                            XPathDialog dlg = new XPathDialog(getShell(), getManager(), getEntity().getPK());
                            dlg.setReturnType(XPathItem.this.getReturnType());
                            if (dlg.open() == org.eclipse.jface.window.Window.OK)
                            {
                                Trace.debug("XPath edited: " + dlg.getXPathKey());
                            }
                        } catch (Exception exp){
                            Trace.error(exp);
                        }
                        return;
		}
	}

	public class DeleteXPathAction extends TreeAction
	{
		public DeleteXPathAction(TreeItem item)
		{
			super(item);
		}

		public String getText()
		{
			return GlobalResources.BUTTON_DELETE;
		}

		public void run()
		{                    		
                    String xpathName = getEntity().getStringValue("name");
                    Trace.debug("Deleting the existing XPath " + xpathName);
                    final ESPK pk = getEntity().getPK();
                    try{
                        EntityStore store = getManager().getSelectedEntityStore();
                        // Referrers are gathered before the confirmation question, so a referenced
                        // XPath is reported without the user being asked.
                        Collection<ESPK> referers = store.findReferringEntities(pk);
                        
                        // Any referrer blocks deletion. The message lists referrers one per entry,
                        // each preceded by a newline.
                        if (referers.size() > 0) {
                            StringBuffer buf = new StringBuffer();
                            Iterator<ESPK> it = referers.iterator();
                            while (  it.hasNext() ) {
                                ESPK rpk = it.next();
                                // The XPath's own key is skipped only when the store returns that
                                // same key object.
                                if ( getEntity().getPK() == rpk )
                                    continue;
                                buf.append('\n');
                                Entity re = store.getEntity(rpk);
                                // A referrer with a name attribute is shown by that name. An
                                // EnvironmentalizedFieldReference is named through its parent's
                                // entityPk reference, for example "MyFilter (environmentalized)".
                                // Any other referrer is shown as the entity's string form.
                                if ( re.containsKey("name") ) {
                                    buf.append(store.getEntity(rpk).getStringValue("name"));
                                } else if ( re.getType().getName().equals("EnvironmentalizedFieldReference") ) {
                                    ESPK parent = re.getParentPK();
                                    Entity parentEnvEntity = store.getEntity(parent);
                                    ESPK entityPk = parentEnvEntity.getReferenceValue("entityPk");
                                    Entity entity = store.getEntity(entityPk);  
                                    buf.append(entity.getStringValue("name") + " (environmentalized)");
                                } else {
                                    // unsupported
                                    buf.append("Reference in unsupported entity " + re);
                                }
                            }
                            
                            Trace.debug("Unable to delete " + pk + " as it is referenced by: " + buf.toString());
                            MsgBox.showError(formatString("HAS_REFS_MSG", buf.toString()), getString("HAS_REFS_TITLE"));
                            return;
                        }
                        
			// Declining returns before any command is built, so the store is left unchanged.
			if (!MsgBox.askQuestionWithDefault(formatString("XPATH_DELETE_MSG", xpathName),
                                                           getString("XPATH_DELETE_WARNING_TITLE"),
                                                           1))
                            return;

			FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
			// First delete the child entities
			Collection children = store.listChildren(pk, null);
			for (Iterator it = children.iterator(); it.hasNext(); )
			{
                            ESPK cpk = (ESPK) it.next();
                            Trace.debug("Creating delete cmd for " + cpk);
                            DeleteEntityCommand delete = new DeleteEntityCommand(cpk);
                            cmd.add(delete);
			}

			Trace.debug("Creating cmd to remove the xpath " + pk);
			DeleteEntityCommand delete = new DeleteEntityCommand(pk);
			cmd.add(delete);

			// All the deletes go to the manager in one compound command rather than one at a time.
			getManager().execute(cmd);
                } catch (Throwable exp){
                    // Any Throwable, including runtime errors from the entity lookups, is shown in
                    // an error box and traced, and nothing is rethrown to the tree action.
                    MsgBox.showError("Problem when deleting the xpath: "+ exp.getMessage(), "Deletion Error", exp);
                    Trace.error("Problem when deleting the xpath: "+ exp.getMessage());
                    Trace.debug(exp);
                }
		}
	}
}
