/*
 * Checks that the content provider loads an entity item's children lazily. Listing the root or
 * asking hasChildren does not load the item, the first getChildren loads it once, and later calls
 * reuse what was loaded. A test subclass counts its loads.
 */
package com.fenlefen.client.manager.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.action.IMenuManager;
import org.junit.Test;

public class TreeItemContentProviderTest {

    /** An entity item whose children appear only when it is asked to load them. */
    private static class LazyItem extends EntityTreeItem {
        /**
         * Number of loadChildren calls so far, read by the test.
         */
        int loads;

        LazyItem() {
            super(null, null);
        }

        public void loadChildren() {
            loads++;
            // Each load adds one more child, so a second load would show as a count of 2.
            add(new DefaultTreeItem("child", null, null));
        }

        public void fillContextMenu(IMenuManager mgr, ClassLoader loader) {
        }

        protected String getRegisteredImageName() {
            return "folder";
        }
    }

    @Test
    public void entityItemsLoadTheirChildrenWhenFirstAskedAndOnlyThen() {
        TreeItemContentProvider provider = new TreeItemContentProvider();
        DefaultTreeItem root = new DefaultTreeItem("root", null, null);
        LazyItem lazy = new LazyItem();
        root.add(lazy);

        assertArrayEquals(new Object[] { lazy }, provider.getElements(root));
        // hasChildren must answer true before anything is loaded, and the zero count right after
        // it shows that it did not load.
        assertTrue(provider.hasChildren(lazy));
        assertEquals(0, lazy.loads);

        Object[] children = provider.getChildren(lazy);
        assertEquals(1, children.length);
        assertEquals(lazy, provider.getParent(children[0]));
        // The second call must not load again, so the count stays at 1.
        provider.getChildren(lazy);
        assertEquals(1, lazy.loads);
        // The plain child item reports no children.
        assertFalse(provider.hasChildren(children[0]));
    }
}
