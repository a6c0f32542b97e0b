/*
 * Builds a panel with a horizontal sash split evenly between a tree and a read-only text box. The
 * tree holds schema and WSDL items. When the selection changes, a listener decodes the first
 * selected item's payload into text and shows it in the box. A context menu is rebuilt from the
 * selected tree items each time it opens. The listener writes the xml field created by
 * getXMLPanel, so both sides are built in createUI before any selection can occur.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.rr.tree.RRTreeItem;
import com.fenlefen.client.manager.rr.tree.SchemasTreeItem;
import com.fenlefen.client.manager.rr.tree.WSDLsTreeItem;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.TreeItemContentProvider;
import com.fenlefen.client.manager.tree.TreeItemLabelProvider;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.soap.SoapBase;
import com.fenlefen.rr.Payload;

import java.io.UnsupportedEncodingException;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Shows the cached schemas and WSDLs in a tree, with the contents of the
 * selected resource in a read-only text box beside it.
 */
public class SchemaCachePanel extends Composite
{
    TreeViewer treeViewer;
    Manager manager;
    StyledText xml;
    /**
     * Resource strings are looked up relative to this class.
     */
    ResourceBase resourceBase = new ResourceBase(getClass());

    public SchemaCachePanel(Manager m, Composite parent)
    {
        super(parent, SWT.NONE);
        manager = m;
        createUI();
    }

    protected void createUI()
    {
        FillLayout layout = new FillLayout();
        setLayout(layout);
        // Render the panel as two sides of this sash.
        SashForm sash = new SashForm(this, SWT.SMOOTH | SWT.HORIZONTAL);
        // The tree is added to the sash first, so it is the left side and the text box the right.
        getTablePanel(sash);
        getXMLPanel(sash);
        // Equal weights give each side half the width.
        sash.setWeights(new int[] { 50, 50 });
    }

    protected void getTablePanel(SashForm sash) 
    {
        Composite composite = new Composite(sash, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        composite.setLayoutData(gridData);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText(getString("SCHEMA_VIEWER_DESCRIPTION"));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        label.setLayoutData(gridData);

        // The style is virtual and bordered; the content and label providers below supply its
        // items.
        treeViewer = new TreeViewer(composite, SWT.VIRTUAL | SWT.BORDER);
        treeViewer.setContentProvider(new TreeItemContentProvider());
        TreeItemLabelProvider provider = new TreeItemLabelProvider();
        ILabelDecorator labelDecorator = PlatformUI.getWorkbench()
            .getDecoratorManager().getLabelDecorator("entity.ref.decorator");
        treeViewer.setLabelProvider(new DecoratingLabelProvider(provider,
            labelDecorator));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        treeViewer.getTree().setLayoutData(gridData);

        // The root wraps the two category items and is passed to setInput, so the tree starts with
        // schemas and then WSDLs.
        DefaultTreeItem root = new DefaultTreeItem("root", manager, treeViewer);
        root.add(new SchemasTreeItem(manager, treeViewer));
        root.add(new WSDLsTreeItem(manager, treeViewer));
        treeViewer.setInput(root);
        // Now for selection and popup menu management.
        ISelectionChangedListener listener = new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
            	// The empty default clears the box whenever the selection is empty, is not an
            	// RRTreeItem, or has no payload.
            	String strval = "";
                IStructuredSelection selection = 
                    (IStructuredSelection)event.getSelection();
                if (selection != null) {
                    Object selected = selection.getFirstElement();
                    if (selected != null && selected instanceof RRTreeItem) {
                        RRTreeItem item = (RRTreeItem)selected;
                        Payload p = item.getMemento().getPayload();
                        if (p != null) {
                            String encoding = p.encoding;
                            try {
                                if (encoding == null) {
                                    // With no declared encoding, SoapBase.getEncoding derives one
                                    // from the payload bytes, given the arguments 0 and 256.
                                    encoding = SoapBase.getEncoding(null, p.data, 0, 256);
                                } 
                                strval = new String(p.data, encoding);
                            } catch (UnsupportedEncodingException e) {
                                // An unknown encoding shows a message with the payload fingerprint
                                // and the encoding name in place of the content.
                                strval = new StringBuilder(
                                    "Unsupported encoding for payload : ").append(
                                     p.fingerprint).append(" encoding: ").append(
                                     encoding).toString();
                            }
                        }
                    }
                }
                // Runs on every selection change, so the initial prompt text is replaced on the
                // first selection.
                xml.setText(strval);
            }
        };
        treeViewer.addSelectionChangedListener(listener);
        MenuManager mm = new MenuManager();
        // The menu is emptied before each showing, so menuAboutToShow refills it from the current
        // selection every time.
        mm.setRemoveAllWhenShown(true);
        mm.addMenuListener(new IMenuListener()
        {
            public void menuAboutToShow(IMenuManager mm)
            {
                fillTreeContextMenu(mm);
            }
        });
        treeViewer.getControl().setMenu(mm.createContextMenu(treeViewer
                .getControl()));
    }
    
    protected void fillTreeContextMenu(IMenuManager manager)
    {
        if (!treeViewer.getSelection().isEmpty()) {
            IStructuredSelection selection = 
                (IStructuredSelection)treeViewer.getSelection();
            // The first selected item builds the menu; for a multiple selection it receives the
            // whole selection.
            TreeItem item = (TreeItem)selection.getFirstElement();
            if (item != null) {
                if (selection.size() == 1) {
                    item.fillContextMenu(manager, null);
                } else {
                    item.fillContextMenuMultiSelection(manager, selection);
                }
            }
        } else {
            // With nothing selected the menu is left empty.
            manager.removeAll();
        }
    }
    
    protected void getXMLPanel(SashForm sash)
    {
        Composite composite = new Composite(sash, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Two columns; the label and the text box each span both.
        layout.numColumns = 2;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText(getString("SCHEMA_VIEWER_CONTENTS_LABEL"));
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        label.setLayoutData(gridData);
        
        xml = new StyledText(composite, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI 
            | SWT.READ_ONLY | SWT.BORDER);
        xml.setText(getString("SCHEMA_VIEWER_SELECT_SCHEMA"));
        gridData = new GridData(GridData.FILL_BOTH);
        // The width and height hints of 400 set the preferred size, while FILL_BOTH lets the box
        // grow beyond it.
        gridData.widthHint = 400;
        gridData.horizontalSpan = 2;
        gridData.heightHint = 400;
        xml.setLayoutData(gridData);
    }

    private String getString(String name)
    {
        return resourceBase.getResourceString(name);
    }
}
