/*
 * Modal dialog that shows an XPathTreeViewer and returns the XPath the user chose. OK starts
 * disabled and follows the tree: check changes on XPath items and selection changes both enable or
 * disable it. The chosen XPath is read from the tree when the shell is disposed, for any closing
 * button. Callers must call create() before setDefaultSelected, and read getSelectedXPath after
 * open returns.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.es.Entity;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class XPathChooserDialog extends FenlefenDialog {
    private XPathTreeViewer tree;
    /**
     * First holds the default passed to setDefaultSelected, and is then overwritten by the tree's
     * choice when the shell is disposed.
     */
    private Entity           xpath;
    private XPathChooseAttribute attribute; 
    
    public XPathChooserDialog(XPathChooseAttribute attribute)
    {
        super(attribute.getManager().getShell(), attribute.getManager());
        this.attribute = attribute;
        Trace.debug("openning XPath chooser dialog");
        disableHelp();
    }

    public String getHelpID() {
        return "referencechooser.help";
    }

    public Entity getSelectedXPath() {
        return xpath;
    }

    protected Control createDialogArea(Composite parent) {
        Trace.debug("creating XPath chooser dialog area");
        Composite p = createPanel(parent);
        p.setLayout(new GridLayout());
        tree = new XPathTreeViewer(p, manager);
        
        // The tree's widgets are gone once open returns, so the choice is captured while the shell
        // is being disposed, whether OK or Cancel closed it.
        getShell().addListener(SWT.Dispose, new Listener() {
                public void handleEvent(Event event) {
                    xpath = tree.getChoosenXPath();
                }
            });

        tree.addCheckStateListener(new XPathTreeICheckStateListener(this));
        tree.addSelectionChangedListener(new XPathSelectionChangedListener(this));
        return p;
    }
    
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        // OK stays disabled until the tree reports a choice. getButton can return null, so it is
        // checked first.
        Button btnOK = getButton(IDialogConstants.OK_ID);
        if(btnOK != null){
            btnOK.setEnabled(false);
        }
    }

    
    private class XPathTreeICheckStateListener implements ICheckStateListener{
        private final XPathChooserDialog dialog;
        
        public XPathTreeICheckStateListener(XPathChooserDialog dlg){
            dialog = dlg;
        }
        
        /**
         * Only XPathItem elements change the button; the new checked state becomes the OK button's
         * enabled state.
         */
        public void checkStateChanged(CheckStateChangedEvent ev)
        {
            Object elem = ev.getElement();
            if(elem instanceof XPathItem){
                Trace.debug("checked changed to " + ((XPathItem)elem).getDisplayName());
                dialog.updateOKButton(ev.getChecked());
            }
        }
    }
    
    private class XPathSelectionChangedListener implements ISelectionChangedListener{
        private final XPathChooserDialog dialog;
        
        public XPathSelectionChangedListener(XPathChooserDialog dlg){
            dialog = dlg;
        }

        /**
         * Notifies that the selection has changed.
         *
         * @param ev event object describing the change
         */
        public void selectionChanged(SelectionChangedEvent ev)
        {
            // Queries the tree again instead of using the event, so OK follows whether any XPath
            // is currently chosen.
            dialog.updateOKButton(tree.isXPathChoosen());
        }
    }
    
    private void updateOKButton(boolean enabled){
        Button btnOK = getButton(IDialogConstants.OK_ID);
        if(btnOK == null){
            return;
        }
        btnOK.setEnabled(enabled);
    }
    
    /**
     * Needs the tree, so it must run after create(). The group type from the attribute is passed
     * so the tree can locate the entity; that type may be null when the type cannot be resolved.
     */
    public void setDefaultSelected(Entity xpath) {
        Trace.debug("selecting XPath " + xpath + " in the chooser dialog");
        this.xpath = xpath;
        tree.setSelected(xpath, attribute.getGroupType());
    }
}
