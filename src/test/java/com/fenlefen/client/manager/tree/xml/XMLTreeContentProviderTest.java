/*
 * Loads XML from a string or a file and checks the tree that the content provider exposes. The
 * root node is labelled with the XML declaration. Each element becomes a start tag node, which
 * holds the element's content, followed by a sibling end tag node that links back to it. Text
 * becomes a leaf node under its element's start tag.
 */
package com.fenlefen.client.manager.tree.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class XMLTreeContentProviderTest {

    private static String label(Object node) {
        return ((TreeNode) node).getValue();
    }

    @Test
    public void documentBecomesTagAndTextNodesWithPlainLabels() throws Exception {
        XMLLoader loader = new XMLLoader();
        // The encoding passed with the string shows up in the declaration label of the root.
        loader.populate("<a:root xmlns:a=\"urn:x\" id=\"1\"><b>t</b></a:root>", "utf-8");
        XMLTreeContentProvider provider = new XMLTreeContentProvider();

        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>", label(loader.getRoot()));
        Object[] top = provider.getElements(loader.getRoot());
        // The two top-level nodes are the start and end tags of the document element; its content
        // hangs under the start tag only.
        assertEquals(2, top.length);
        // ordinary attributes come before namespace declarations
        assertEquals("<a:root id=\"1\" xmlns:a=\"urn:x\">", label(top[0]));
        assertEquals("</a:root>", label(top[1]));
        assertFalse(provider.hasChildren(top[1]));

        Object[] inside = provider.getChildren(top[0]);
        assertEquals("<b>", label(inside[0]));
        assertEquals("</b>", label(inside[1]));
        assertTrue(provider.hasChildren(inside[0]));
        assertEquals("t", label(provider.getChildren(inside[0])[0]));
        // Both the parent of a child and the start tag of an end node resolve to the same start
        // tag node.
        assertEquals(top[0], provider.getParent(inside[0]));
        assertEquals(top[0], ((EndTagNode) top[1]).getStartTag());
    }

    @Test
    public void aFileIsReadInTheEncodingItDeclares() throws Exception {
        File file = File.createTempFile("latin1", ".xml");
        file.deleteOnExit();
        // In ISO-8859-1 the é is one byte that is not valid UTF-8 here, so "café" only comes back
        // if the loader honours the declared encoding.
        Files.write(file.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><b>caf\u00e9</b>".getBytes("ISO-8859-1"));
        XMLLoader loader = new XMLLoader();
        loader.populate(file);
        Object[] top = new XMLTreeContentProvider().getElements(loader.getRoot());
        assertEquals("caf\u00e9", label(new XMLTreeContentProvider().getChildren(top[0])[0]));
    }
}
