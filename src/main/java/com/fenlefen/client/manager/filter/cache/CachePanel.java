/*
 * Shows cache entities under a given entity as a one-column table with add, edit and delete
 * buttons. The constructor runs createUI, which builds the outer panel, a bold title above the
 * table via getTablePanel, and the add button's image. setEntity hands the entity to
 * CacheTablePanel.initialize, and clear forwards to the table's clear. Pressing add opens a pop-up
 * menu whose items set typeToAdd and call the inherited add, and getAddDialog then reads typeToAdd
 * to pick a local or distributed cache dialog. Editing picks the dialog from the selected entity's
 * type, and allowDelete refuses deletion while anything refers to the cache.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.DecoratingLabelProvider;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.FenlefenPanel;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public class CachePanel extends FenlefenPanel implements ManagerView {

    /**
     * The outer composite from createPanel; getPanel and getControl both return it.
     */
    private Composite panel = null;
    private CacheTablePanel cacheTablePanel = null;
    /**
     * Loaded in createUI and set on the add button in createButtonBar.
     */
    private Image menuImage = null;
	
    public CacheTablePanel getCacheTablePanel() {
        return cacheTablePanel;
    }

    public CachePanel(Composite parent) {
        createUI(parent);
    }

    @Override
    public String getType() {
        return "CacheView";
    }
	
    public Composite getPanel() {
        return panel;
    }
	
    public String getTitle() {
        return ___2("CACHE_PANEL_TILE");
    }
	
    public void createUI(Composite parent) {
        // createPanel comes from FenlefenPanel; the one-column grid stacks the table area inside
        // it.
        panel = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        panel.setLayout(layout);
		
        getTablePanel(panel);
        
        // Loads popup_menu.gif from beside JFace's PopupDialog class. The add button shows it
        // because pressing add opens a menu instead of a dialog.
        menuImage = ImageDescriptor.createFromFile(PopupDialog.class, 
                           "images/popup_menu.gif").createImage();
    }	

    public void getTablePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
		
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
		
        container.setLayoutData(getFillSpanGrid(1));		
		
        Label label = new Label(container, SWT.NONE);
        // This is the bold form of the default font from the JFace font registry. The registry
        // owns it, so the label only borrows it.
        Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
        label.setFont(f);
        
        label.setText(getTitle());
        
        // Created and stored during construction, so setEntity and clear reach a built table once
        // the constructor returns.
        cacheTablePanel = new CacheTablePanel();
        Composite table = cacheTablePanel.createControl(container);
        table.setLayoutData(getFillSpanGrid(1));		
		
    }	
	
    @Override
    public Control getControl() {
        return panel;
    }

    @Override
    public void setEntity(Entity entity) {
        // Exceptions from initialize are logged, with the message at error level and the stack at
        // debug level, and are not passed on to the caller.
        try {
            cacheTablePanel.initialize(entity);
        }
        catch (Exception exp) {
            Trace.error("Problem setting the caches in the panel " + exp.getMessage());
            Trace.debug(exp);
        }
    }	

    @Override
    public void clear() {
        // Guards against a panel whose table was never created.
        if (cacheTablePanel != null) {
            cacheTablePanel.clear();
        }
    }

    /**
     * A table of cache entities with a single name column, which is also the sort column. The add
     * and edit dialogs depend on whether the entity is a local or a distributed cache.
     */
    public class CacheTablePanel extends TablePage {

        private static final int	ADD_CACHE_LOCAL = 0;
        private static final int	ADD_CACHE_DISTRIBUTED = 1;

        /**
         * Records which kind the next add creates. It starts at ADD_CACHE_LOCAL, and getAddDialog
         * treats any other value as distributed.
         */
        int typeToAdd = 0;
		
        public CacheTablePanel() {}
		
        @Override
        public String getChildType()    {return "Cache";}

        @Override
        public String[] getColumnProperties()  {return new String[] { "name" };}

        @Override
        public String[] getSortColumns()       {return new String[] { "name" };}

        @Override
        public Composite createControl(Composite parent) {
            // Lets TablePage build the table first; the lines below then make it fill both
            // directions, show grid lines and use a type-aware label provider.
            Composite composite = super.createControl(parent);			
			
            GridData gridData = new GridData();
            gridData.horizontalAlignment = GridData.FILL;
            gridData.verticalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;
            getTableViewer().getTable().setLayoutData(gridData);
            getTableViewer().getTable().setLinesVisible(true);

            EntityTableLabelProvider labelProvider = new EntityTableLabelProvider(getTable()) {
                @Override
                public Image getColumnImage(Object element, int column_index)
                {
                    // Rows that are not EntityTableEntry objects get no icon.
                    if (element == null ||
                        !(element instanceof EntityTableEntry)) {
                        return null;
                    }
                    
                    EntityTableEntry entry = (EntityTableEntry) element;
                    Entity entity = entry.getEntity();
                    
                    // The icon depends only on the entity type, not on column_index. With the
                    // single name column, a Cache row gets local_cache, a DistributedCache row
                    // gets distibuted_cache, and any other type gets none.
                    if (entity.getType().getName().equals("Cache")) {
                        return Images.get("local_cache");                        
                    }
                    else if (entity.getType().getName().equals("DistributedCache")) {
                        return Images.get("distibuted_cache");                        
                    }
                    
                    return null;
                }
            };

            // Wraps the provider with the workbench decorator registered as entity.ref.decorator,
            // so labels from labelProvider pass through it.
            ILabelDecorator labelDecorator = PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator("entity.ref.decorator");
            getTableViewer().setLabelProvider(new DecoratingLabelProvider(labelProvider, labelDecorator));
			
            return composite;
        }
		
        @Override
        public void createColumns(Table table) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(CachePanel.this.___2("CACHE_NAME_COLUMN"));
            // 400 pixels wide and left-aligned; this one column matches the single name property
            // in getColumnProperties.
            column.setWidth(400);
        }

        @Override
        public ButtonBar createButtonBar(Composite parent, TableViewer table) {
            // Inside the anonymous ButtonBar, edit and delete would resolve to the bar's own
            // methods, so the page is captured here to forward those calls to TablePage.
            final TablePage page = this;
            // Assigned to the inherited buttonBar field, which displayAddMenu reads to find the
            // add button; add goes to the menu rather than to TablePage.add.
            buttonBar = new ButtonBar(parent, table) {
					            @Override
					            public void add() {
						            CacheTablePanel.this.displayAddMenu();
					            }
					
					            @Override
					            public void edit() {
						            page.edit();
					            }
					
					            @Override
					            public void delete() {
						            page.delete();
					            }			
				            };
			
            Button button = buttonBar.getAddButton();
            button.setImage(menuImage);
			
            return buttonBar;
        }
		
        private void displayAddMenu() {
            // A new pop-up menu with a local item and a distributed item is built on every call
            // and disposed at the end.
            Button button = buttonBar.getAddButton();            

            Menu menu = new Menu(button.getShell(), SWT.POP_UP);
            MenuItem addLocalItem = new MenuItem(menu, SWT.PUSH);
            addLocalItem.setText(CachePanel.this.___2("CACHE_ADD_MENU_LOCAL"));
            addLocalItem.setImage(Images.get("local_cache"));

            addLocalItem.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent event) {
                        addLocalCache();
                    }
                });
			
			
            MenuItem addDistribItem = new MenuItem(menu, SWT.PUSH);
            addDistribItem.setText(CachePanel.this.___2("CACHE_ADD_MENU_DISTRIBUTED"));
            addDistribItem.setImage(Images.get("distibuted_cache"));
			
            addDistribItem.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent event) {
                        addDistributedCache();
                    }
                });
			
            Rectangle rect = button.getBounds();
            menu.setLocation(button.toDisplay(rect.x, rect.y + rect.height));
            menu.setVisible(true);
            // A nested event loop makes the method block until the menu is hidden or disposed.
            // readAndDispatch returns false when no event is waiting, and sleep then idles the
            // thread.
            while (!menu.isDisposed() && menu.isVisible()) {
                if (!Display.getCurrent().readAndDispatch()) {
                    Display.getCurrent().sleep();
                }
            }
            menu.dispose();
        }

        /**
         * typeToAdd is not reset after add, so it keeps the last kind chosen.
         */
        public void addLocalCache() {
            typeToAdd = ADD_CACHE_LOCAL;
            this.add();            
        }

        public void addDistributedCache() {
            typeToAdd = ADD_CACHE_DISTRIBUTED;
            this.add();            
        }

        /**
         * The type argument is ignored. The type is looked up by name in the selected entity store
         * according to typeToAdd, and key.getPK() becomes the new entity's parent key.
         */
        @Override
        public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
        {
            if (typeToAdd == ADD_CACHE_LOCAL) {

                EntityType cacheType = null;

                try {
                    cacheType = getManager().getSelectedEntityStore().getTypeForName("Cache");
                }
                catch (EntityStoreException e) {
                    // A failed lookup is only logged; the dialog is still created, with a null
                    // type.
                    Trace.error(e);
                }
                return new LocalCacheDialog(shell, manager, cacheType, key.getPK());
                                
            } else {
                EntityType distributedCacheType = null;

                try {
                    distributedCacheType = getManager().getSelectedEntityStore().getTypeForName("DistributedCache");
                }
                catch (EntityStoreException e) {
                    Trace.error(e);
                }
            
                return new DistributedCacheDialog(shell, manager, distributedCacheType, key.getPK());
            }
        }

        @Override
        public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
        {
            // The dialog follows the selected entity's type name, and any type other than Cache or
            // DistributedCache returns null.
            if (selected.getType().getName().equals("Cache")) {
                return new LocalCacheDialog(shell, manager, selected);
            }
            else if (selected.getType().getName().equals("DistributedCache")) {
                return new DistributedCacheDialog(shell, manager, selected);
            }
            
            return null;
        }

        @Override
        public String getDeleteConfirmMsg(Entity entity) {
            // The same confirmation text is used whatever entity is selected.
            return CachePanel.this.___2("CACHE_DELETE_SELECTED_CONFIRM");
        }

        @Override
        public boolean allowDelete(Entity entity) {
            // Counts what refers to this entity's key. Any referrer blocks deletion: an error
            // naming the referrers and the cache is shown and the method returns false, otherwise
            // it returns true. For example, a cache named main used by one other entity is
            // refused, and ___3 receives that entity's name and main.
            ReferenceCount refCount = new ReferenceCount(getManager(), entity.getPK());
            if (refCount.hasRefers()) {
                String names = refCount.getRefersNamesAsString();
                String name = entity.getStringValue("name");
                MsgBox.showError(CachePanel.this.___3("CACHE_CAN_NOT_DELETE_REFERING", names, name),
                                 CachePanel.this.___2("CACHE_ERROR"));
                return false;
            }
            return true;
        }
    }
}
