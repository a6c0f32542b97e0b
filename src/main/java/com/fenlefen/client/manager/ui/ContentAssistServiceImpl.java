/*
 * Builds right-click menu entries for SWT Text fields. It adds the standard cut, copy, paste and
 * select-all items, plus an "Insert" cascade whose single item opens a filterable tree dialog of
 * ContentAssistTreeNode entries. Picking a non-group node in the dialog produces "${value}", and
 * when the dialog closes with OK that string is inserted into the text. A key-sorted TreeMap holds
 * registered root nodes for callers, but the menu builders take their node directly. Labels come
 * from a ResourceBase bound to this class, and getString falls back to the key itself.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

@SuppressWarnings("deprecation")
public class ContentAssistServiceImpl implements ContentAssistService 
{
    /**
     * Modal picker over the children of one root node. OK starts disabled and is enabled only
     * while a non-CASCADE node is selected, so an OK result always carries a selector string.
     */
    @SuppressWarnings("serial")
	class ContentAssistSelectorDialog extends TitleAreaDialog 
    {
        /**
         * Initial width and height in pixels, returned unchanged by getInitialSize.
         */
        protected final Point DEFAULT_INITIAL_DIALOG_SIZE = new Point(620, 500); 
        private TreeViewer treeViewer;
        private ContentAssistTreeNode rootNode;
        /**
         * Stays empty until a pickable node is selected, and is reset on every selection change.
         */
        private String selectorString = "";

        /**
         * Creates a new content assist selector dialog.
         * 
         * @param shell parent shell
         * @param root root node whose children are offered for selection
         */
        public ContentAssistSelectorDialog(Shell shell, ContentAssistTreeNode root) 
        {            
            super(shell);
            // Adds SWT.RESIZE to the inherited style so the user can resize the dialog and the
            // filled tree grows with it.
            this.setShellStyle(super.getShellStyle() | SWT.RESIZE);
            this.rootNode = root;
        }

        public String getSelectorString()
        {
            return selectorString;
        }

        protected Control createContents(Composite parent)
        {
            // The title area exists only after super.createContents has run, so setTitle and
            // setMessage must follow it.
            Control contents = super.createContents(parent);
            String title = "Insert "+rootNode.getName();
            getShell().setText(title);
            setTitle(title);
            displayDefaultMessage();

            return contents;
        }

        private void displayDefaultMessage() 
        {
            // The resource pattern is formatted with the root name as its argument.
            setMessage(getFormattedString("CONTENT_ASSIST_SERVICE_SELECTOR_DEFAULT_TITLE", rootNode.getName()));
        }

        protected Control createDialogArea(Composite parent)
        {
            Composite c_base = (Composite)super.createDialogArea(parent);

            GridData gd = new GridData();
            gd.horizontalAlignment = GridData.FILL;
            gd.grabExcessHorizontalSpace = true;
            gd.verticalAlignment = GridData.FILL;
            gd.grabExcessVerticalSpace = true;

            c_base.setLayout(new GridLayout());
            c_base.setLayoutData(gd);

            // FilteredTree puts a pattern text box above the tree and hides rows that don't match;
            // SWT.SINGLE limits the selection to one item.
            FilteredTree filterTree = new FilteredTree(c_base, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE, new PatternFilter());
            treeViewer = filterTree.getViewer();
            treeViewer.setContentProvider(new ContentAssistContentProvider());
            treeViewer.setLabelProvider(new ContentAssistLabelProvider());

            final Tree tree = treeViewer.getTree();
            tree.setLayoutData(gd);
            tree.setHeaderVisible(true);
            tree.setLinesVisible(true);

            tree.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(SelectionEvent e)
                {
                    // Clearing first means that deselecting, or selecting a CASCADE group, leaves
                    // OK disabled and the string empty.
                    selectorString = "";
                    getButton(OK).setEnabled(false);
                    
                    TreeItem [] treeItems = tree.getSelection();
                    if (treeItems.length > 0) {
                        ContentAssistTreeNode node = (ContentAssistTreeNode) treeItems[0].getData();
                        // For example, a leaf whose value is "user.name" yields "${user.name}",
                        // the same text shown in column 1.
                        if (node.getType() != SWT.CASCADE) {
                            selectorString = "${"+node.getValue()+"}";
                            getButton(OK).setEnabled(true);
                        }
                    }
                }
            });

            // Column order must match the label provider's indexes: 0 is the name (headed with the
            // root's name) and 1 is the selector string.
            TreeColumn col1 = new TreeColumn(tree, SWT.LEFT);
            col1.setText(rootNode.getName());
            col1.setWidth(370);
            TreeColumn col2 = new TreeColumn(tree, SWT.LEFT);
            col2.setText(getString("CONTENT_ASSIST_SERVICE_SELECTOR_STRING_COLUMN"));
            col2.setWidth(180);

            // Setting the input must come after both providers are attached, because setInput asks
            // the content provider for rows.
            refresh();

            return c_base;
        }

        private void refresh()
        {
            // The root itself is not shown. getElements returns its children as the top-level
            // rows, and expandToLevel(2) opens those rows so their children are visible too.
            treeViewer.setInput(rootNode);
            treeViewer.expandToLevel(2);
        }

        protected Point getInitialSize()
        {
            return DEFAULT_INITIAL_DIALOG_SIZE;
        }

        protected void buttonPressed(int buttonId) 
        {
            super.buttonPressed(buttonId);        
        }

        protected void createButtonsForButtonBar(Composite parent)
        {
            // OK is created disabled and the selection listener enables it. Cancel is made the
            // default button, so pressing Enter with nothing chosen cancels.
            createButton(parent, OK, IDialogConstants.OK_LABEL, false).setEnabled(false);
            createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, true);
        }
    }

	/**
	 * Sorted by key. getTreeNodes hands out this map itself, so callers' changes go straight into
	 * it.
	 */
	Map<String, ContentAssistTreeNode> treeMap = new TreeMap<String, ContentAssistTreeNode>();
    ResourceBase resourceBase = new ResourceBase(this.getClass());

    public Map<String, ContentAssistTreeNode>getTreeNodes()
    {
        return treeMap;
    }

    public void putTreeNode(final String key, final ContentAssistTreeNode tree)
    {
        treeMap.put(key, tree);
    }

    public void removeTreeNode(final String key)
    {
        treeMap.remove(key);
    }	

    /**
     * Adds one cascade item labelled from resources, with a submenu that holds a single entry
     * named after the node plus "...". Each click builds a fresh dialog on the Manager's shell, so
     * no selection carries over between clicks.
     */
    @SuppressWarnings("unused")
	public void createInsertionMenuItem(final Text text, Menu topMenu, final ContentAssistTreeNode node) 
    {
        MenuItem insertionItem = new MenuItem(topMenu, SWT.CASCADE);
        insertionItem.setText(getString("CONTENT_ASSIST_SERVICE_INSERT_MENU"));
        Menu newMenu = new Menu(topMenu);
        insertionItem.setMenu(newMenu);

        MenuItem item = new MenuItem(newMenu, SWT.NONE);
        item.setText(node.getName()+"...");
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event){
                ContentAssistSelectorDialog dialog = new ContentAssistSelectorDialog(Manager.getInstance().getShell(), node);
                if (dialog.open() == Window.OK) {
                    // Runs only on OK, which is reachable only with a pickable node selected, so
                    // the inserted string is never empty here.
                    text.insert(dialog.getSelectorString());
                }
            }
        });
    }

    /**
     * Appends, in order: cut, copy, paste, a separator, then select all, each acting directly on
     * the given Text. The copy label is read from JFaceResources instead of this class's bundle.
     */
    public void createStandardMenuItems(final Text text, Menu menu)
    {
        MenuItem cutItem = new MenuItem(menu, SWT.NONE);
        cutItem.setText(getString("CONTENT_ASSIST_SERVICE_CUT_MENU"));
        cutItem.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent event) {
                text.cut();
            }
        });
        MenuItem copyItem = new MenuItem(menu, SWT.NONE);
        copyItem.setText(JFaceResources.getString("copy"));
        copyItem.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent event) {
                text.copy();
            }
        });
        MenuItem pasteItem = new MenuItem(menu, SWT.NONE);
        pasteItem.setText(getString("CONTENT_ASSIST_SERVICE_PASTE_MENU"));
        pasteItem.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent event) {
                text.paste();
            }
        });
        new MenuItem(menu, SWT.SEPARATOR);
        MenuItem selectAllItem = new MenuItem(menu, SWT.NONE);
        selectAllItem.setText(getString("CONTENT_ASSIST_SERVICE_SELECT_ALL_MENU"));
        selectAllItem.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent event) 
            {
                text.selectAll();
            }
        });
    }   

    public void removeAll() 
    {
        treeMap.clear();
    }

    /**
     * Any lookup failure is logged and the key is returned, so a missing label shows the key
     * rather than failing menu construction. getFormattedString has no such fallback.
     */
    public String getString(String name){
        try {
        	return resourceBase.getResourceString(name);
		} catch (Exception e) {
			Trace.error("no resource for tag "+name+": "+e.getMessage());
			return name;
		}
	}
        
    public String getFormattedString(String name, Object... args){
    	return resourceBase.getResourceString(name, args);
    }
  
    /**
     * Reads the Swing child list of each node. Any element that isn't a ContentAssistTreeNode has
     * no children.
     */
    class ContentAssistContentProvider implements ITreeContentProvider
    {
        public Object[] getChildren(Object element)
        {
			if (element instanceof ContentAssistTreeNode) {
        		ContentAssistTreeNode item = (ContentAssistTreeNode) element;

        		Object[] children = new Object[item.getChildCount()];
        		for (int i = 0; i < item.getChildCount(); i++) {
        			ContentAssistTreeNode child = (ContentAssistTreeNode) item.getChildAt(i);
        			children[i] = child;
        		}
        		return children;
        	} else
        		return new Object[0];
        }

        /**
         * Delegating to getChildren makes the input node's children the top-level rows.
         */
        public Object[] getElements(Object element)
        {
            return getChildren(element);
        }
        
        public boolean hasChildren(Object element)
        {
            // Builds the full child array only to test whether it is empty.
            Object[] children = getChildren(element);
            if (children.length > 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * No parent links are given, so the viewer only walks the tree downward from the input.
         */
        public Object getParent(Object element) 
        {
            return null;
        }

        public void dispose() {}

        public void inputChanged(Viewer v, Object old_input, Object new_input)
        {
        }
    }

    class ContentAssistLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public ContentAssistLabelProvider() {}

        /**
         * Only the name column shows an icon, which is chosen by the node's type.
         */
        public Image getColumnImage(Object element, int columnIndex)
        {
            if (element instanceof ContentAssistTreeNode) {
                if (columnIndex == 0) {
                    return ((ContentAssistTreeNode)element).getImage();
                }
            }
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            if (element instanceof ContentAssistTreeNode) {
                ContentAssistTreeNode treeNode = (ContentAssistTreeNode)element;
                if (columnIndex == 0)
                    return treeNode.getName();
                // CASCADE group nodes leave the selector column blank, matching the dialog's rule
                // that groups can't be picked.
                if (columnIndex == 1 && treeNode.getType() != SWT.CASCADE) {
                    return "${"+treeNode.getValue()+"}";
                }
            }
            return "";
        }
    }
}
