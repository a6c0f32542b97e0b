/*
 * Checks that every non-abstract filter type in the shipped filters-core.xml definitions has a
 * palette entry joined to it through its runtime filter. The test opens an XML store in a
 * temporary folder, loads all types into a FilterTypesContainer and indexes the GUI filters by
 * entity type name. It then walks the type elements of the resource and compares each type's class
 * constant, config panel class, type name and property pages with its entry.
 */
package com.fenlefen.client.manager.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.FilterTypesContainer;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CoreFiltersPaletteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void everyShippedCoreFilterTypeReachesThePaletteThroughItsRuntimeFilter() throws Exception {
        // Creates the thread's default display if none exists, so SWT-based GUI filters can be
        // built.
        Display.getDefault();
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        ManagerEntityStore es = (ManagerEntityStore) new ClientManager().registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        FilterTypesContainer types = new FilterTypesContainer();
        types.loadAllTypes(es, new NullProgressMonitor(), es.getSolutionPack());
        Map<String, GUIFilter> palette = new HashMap<String, GUIFilter>();
        for (GUIFilter g : types.getAllFilters()) {
            // A later entry with the same type name replaces an earlier one.
            palette.put(g.getEntityType().getName(), g);
        }

        InputStream in = XMLEntityStore.class.getResourceAsStream("types/filters-core.xml");
        // Each constant element sits inside a type element, so a type with several constants is
        // checked once per constant.
        NodeList constants = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("constant");
        // Guards against a missing or wrong resource, which would let the loop pass with nothing
        // checked.
        assertTrue(constants.getLength() > 30);
        for (int i = 0; i < constants.getLength(); i++) {
            Element typeElement = (Element) constants.item(i).getParentNode();
            if ("true".equals(typeElement.getAttribute("abstract"))) {
                continue;
            }
            String type = typeElement.getAttribute("name");
            DefaultGUIFilter g = (DefaultGUIFilter) palette.get(type);
            assertNotNull(type + " is not in the palette", g);
            EntityType et = es.getTypeForName(type);
            // The first value of the type's class constant must name the runtime filter's class.
            assertEquals(et.getConstantField("class").getValueList().get(0).getData(), g.getFilter().getClass().getName());
            assertEquals(g.getFilter().getConfigPanelClass(), g.getClass());
            assertNotNull(type, g.getTypeName());
            assertTrue(type, g.getPropertyPages().size() > 0);
        }
    }
}
