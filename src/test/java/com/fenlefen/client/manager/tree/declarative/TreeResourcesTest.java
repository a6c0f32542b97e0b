/*
 * Checks that every node type named in four factories' tree definitions has an image key that
 * resolves to an existing image file. It also checks that a global string and an action-group
 * label resolve. The Loader subclass reads each factory's treenodes.xml from beside the factory
 * class. It then gathers the parent types, the types with actions and the child types into one
 * set.
 */
package com.fenlefen.client.manager.tree.declarative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.app.ConfigurationTreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.DefaultSelectionTreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.inboundtransport.InboundTransportTreeNodeFactory;
import com.fenlefen.client.manager.tree.selection.virtualhost.VirtualHostTreeNodeFactory;

import java.io.InputStream;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.Test;

public class TreeResourcesTest {

    /** Reads a tree definition the way its factory does, relative to the factory's class. */
    static class Loader extends TreeNodeFactory {
        private final Class<?> owner;

        Loader(Class<?> owner) {
            // Both super arguments are null because only config loading is used here.
            super(null, null);
            this.owner = owner;
        }

        protected InputStream getDeclarativeTreeNodeConfig() {
            // getResourceAsStream resolves the plain name against the owner's package, so each
            // factory's own treenodes.xml is read.
            return owner.getResourceAsStream("treenodes.xml");
        }

        Set<String> types() {
            // loadConfig fills childTypesForNode and actionsForNode, which are read straight after
            // it.
            loadConfig();
            Set<String> types = new HashSet<String>(childTypesForNode.keySet());
            types.addAll(actionsForNode.keySet());
            // Child types are added too, since a type may appear only as a child and never as a
            // key.
            for (Set<String> children : childTypesForNode.values()) {
                types.addAll(children);
            }
            return types;
        }
    }

    @Test
    public void everyTypeOfEveryTreeHasARegisteredImage() {
        ResourceBundle images = ResourceBundle.getBundle("com.fenlefen.client.manager.images");
        Class<?>[] owners = { ConfigurationTreeNodeFactory.class, DefaultSelectionTreeNodeFactory.class,
                VirtualHostTreeNodeFactory.class, InboundTransportTreeNodeFactory.class };
        for (Class<?> owner : owners) {
            Set<String> types = new Loader(owner).types();
            // Each definition must include a Root type, and the owner's name in the message shows
            // which file lacks one.
            assertTrue(owner.getName(), types.contains("Root"));
            for (String type : types) {
                // DeclarativeTreeNode.getRegisteredImageName fails on a type without an image.
                String image = TreeLabelFactory.getInstance().getResourceForType(type, TreeLabelFactory.KEY_IMAGE);
                assertNotNull(type + " has no image", image);
                // The images bundle maps the image key to a path that is resolved against the
                // Images class; ResourceBundle.getString throws MissingResourceException for a key
                // it lacks, which fails the test.
                String path = images.getString(image);
                assertNotNull(image + " has no file", Images.class.getResource(path));
            }
        }
    }

    @Test
    public void globalStringsAndActionGroupsResolve() {
        assertEquals("OK", GlobalResources.BUTTON_OK);
        assertEquals("New", TreeLabelFactory.getInstance().getLabelForActionGroup("new"));
    }
}
