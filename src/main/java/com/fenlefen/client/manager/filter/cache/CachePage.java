/*
 * Base class for cache-related wizard pages, holding the rule that only Cache and DistributedCache
 * entities may be chosen. getCacheToUsePanel adds a label and a required reference field named
 * cacheToUse, with CacheManager as its only search type. The inner CacheSelectorAttribute offers
 * the same choice as a tree. The static getCacheSelectorAttribute builds a soft-reference tree
 * selector over the same types. All three read the static selectableTypes set.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.ESPKTreeSelectorAttribute;
import com.fenlefen.client.manager.attr.SoftRefAttribute;
import com.fenlefen.client.manager.attr.SoftRefTreeAttribute;
import com.fenlefen.client.manager.softref.SoftRefTreeSelector;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.DefaultSelectionTreeNodeFactory;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class CachePage extends FenlefenPage {

	public CachePage(String id) {
		super(id);
	}
	
    /**
     * Filled once by the static block below; each of its three users is handed this same set.
     */
    private static final Set<String> selectableTypes = new HashSet<String>();

    static {
        selectableTypes.add("DistributedCache");
        selectableTypes.add("Cache");
    }

    protected Composite getCacheToUsePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        // Three columns: the label takes one and the reference field spans the other two.
        layout.numColumns = 3;
        container.setLayout(layout);

        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));

        Label label = new Label(container, SWT.NONE);
        label.setText(___2("SELECT_CACHE_TO_USE_LABEL"));
        
        Set<String> searches = new HashSet<String>(Arrays.asList(new String[] { "CacheManager" }));
        ESPKReferenceSummaryAttribute urlAttr = ESPKReferenceSummaryAttribute.createScreenAttribute(
								container, selectableTypes, "cacheToUse", searches, 
        						this.getManager(), ___2("SELECT_CACHE_TO_USE_DISPLAY_NAME"));
        urlAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        this.addRequiredAttribute(urlAttr);

        return container;
    }

    public class CacheSelectorAttribute extends ESPKTreeSelectorAttribute {

        public CacheSelectorAttribute(String name, Composite parent, Manager manager)
        {
            // With no parent given, the selector starts from EntityStore.ES_NULL_PK.
            this(name, parent, manager, EntityStore.ES_NULL_PK);
        }

        public CacheSelectorAttribute(String name, Composite parent, Manager manager, ESPK parentPK)
        {
            super(name, parent, manager, parentPK, true);
        }
		
        @Override
        public TreeNodeFactory getTreeNodeFactory(Manager manager, TreeViewer treeViewer) {
            // Searchables come from getSearchableTypes, but selectable types come from the static
            // set and not from getSelectableTypes. Both hold Cache and DistributedCache, so
            // overriding getSelectableTypes alone would not change what this factory accepts.
            Set<String> searchables = new HashSet<String>(Arrays.asList(getSearchableTypes()));
            return new DefaultSelectionTreeNodeFactory(manager, treeViewer, CachePage.selectableTypes, searchables);
        }
		
        @Override
        public String[] getSelectableTypes() {
            return new String[] { "Cache", "DistributedCache" };
        }
		
        @Override
        public String[] getSearchableTypes() {
            return new String[] { "CacheManager" };
        }
    }

    /**
     * The selector is attached to the attribute before initialize runs, and the path string passed
     * to initialize gives the tree its starting point.
     */
    public static SoftRefAttribute getCacheSelectorAttribute(Manager manager, Composite container, String fieldName) {
        SoftRefTreeAttribute attr = new SoftRefTreeAttribute(fieldName);
		
        SoftRefTreeSelector tree = new SoftRefTreeSelector(manager, container, 
                                                           selectableTypes);
        attr.setSelector(tree);
        tree.initialize("/[CacheManager]name=Cache Manager/[Cache]");
        return attr;
    }
}
