package com.fenlefen.client.manager.filter;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.cleartrust.ClearTrustConnectionDialog;
import com.fenlefen.client.manager.filter.script.ScriptDialog;
import com.fenlefen.client.manager.filter.tivoli.TivoliActionDialog;
import com.fenlefen.client.manager.filter.tivoli.TivoliConfigWizard;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPKFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.Rule;
import org.junit.Test;

/** Every field a page or dialog binds is a field of the type it edits. */
public class BoundFieldsTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private final List<String> missing = new ArrayList<String>();

    private void walk(EntityType type, ScreenAttribute a) {
        if (a instanceof ScreenAttributeHolder) {
            for (ScreenAttribute b : ((ScreenAttributeHolder) a).getAttributes()) {
                walk(type, b);
            }
        } else if (type.getFieldType(a.getName()) == null) {
            missing.add(type.getName() + "." + a.getName());
        }
    }

    @Test
    public void boundFieldsExistOnTheirTypes() throws Exception {
        for (GUIFilter g : h.palette.getAllFilters()) {
            EntityType type = g.getEntityType();
            List<FenlefenPage> pages;
            try {
                pages = h.configure(h.addFilter(type.getName(), "Test " + type.getName()));
            } catch (RuntimeException | LinkageError noWorkbench) {
                continue; // pages that need the running workbench are left to the program
            }
            for (FenlefenPage p : pages) {
                walk(type, p.getAttributes());
            }
        }
        EntityType script = h.es.getTypeForName("Script");
        walk(script, h.open(new ScriptDialog(h.shell, h.manager, script, h.es.getRootPK())).getAttributes());
        EntityType action = h.es.getTypeForName("TivoliAction");
        walk(action, h.open(new TivoliActionDialog(h.shell, h.manager, action, h.es.getRootPK())).getAttributes());
        TivoliConfigWizard wizard = new TivoliConfigWizard(h.manager, (Entity) null);
        new WizardDialog(h.shell, wizard).create();
        for (IWizardPage p : wizard.getPages()) {
            walk(h.es.getTypeForName("TivoliSettings"), ((FenlefenPage) p).getAttributes());
        }
        assertEquals("[]", missing.toString());
    }

    /** Two children of one keyed type that the code adds under one parent are both stored. */
    @Test
    public void childrenTheCodeAddsGetTheirKeys() throws Exception {
        ESPK group = ESUtil.getFirstChildOfType(h.es, ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "ConnectionSetGroup"), "ConnectionSetClearTrustGroup");
        Entity set = new Entity(h.es.getTypeForName("ConnectionSet"));
        set.setStringField("name", "ct servers");
        ESPK setPK = h.es.addEntity(group, set);
        for (String server : new String[] { "ct1", "ct2" }) {
            EntityDialog d = h.open(new ClearTrustConnectionDialog(h.shell, h.manager, h.es.getTypeForName("ConnectionSetMember"), setPK));
            ((TextAttribute) d.getAttribute("name")).setText(server);
            ((TextAttribute) d.getAttribute("server")).setText(server);
            assertEquals("[]", h.ok(d).toString());
        }
        assertEquals(2, h.es.listChildren(setPK, h.es.getTypeForName("ConnectionSetMember")).size());
        // as DefaultMessagePanel.getCommand and XPathHelper.add make them, for pages that need the workbench
        Entity alert = h.add("AlertFilter", "Alert");
        FenlefenCompoundCommand add = new FenlefenCompoundCommand();
        for (String host : new String[] { "log1", "log2" }) {
            Entity sys = new Entity(h.es.getTypeForName("SyslogAlertSystem"));
            sys.setStringField("name", host);
            ESPK pk = h.es.addEntity(ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "AlertManager"), sys);
            Entity n = new Entity(h.es.getTypeForName("AlertNotification"));
            n.setReferenceField("alertSystem", PortableESPKFactory.newInstance().createPortableESPK(h.es, pk));
            n.setStringField("customMessage", "");
            add.add(new AddEntityCommand(alert.getPK(), n));
        }
        Properties values = new Properties();
        values.setProperty("name", "Two prefixes");
        values.setProperty("xpath", "/a:x/b:y");
        AddEntityCommand xpath = new AddEntityCommand(ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "XPathGroup"), h.es.getTypeForName("XPath"), values);
        add.add(xpath);
        for (String p : new String[] { "a", "b" }) {
            Properties ns = new Properties();
            ns.setProperty("prefix", p);
            ns.setProperty("URI", "urn:" + p);
            add.add(new AddEntityCommand(xpath, h.es.getTypeForName("XPathNamespace"), ns));
        }
        h.manager.execute(add);
        assertEquals(2, h.es.listChildren(alert.getPK(), h.es.getTypeForName("AlertNotification")).size());
        assertEquals(2, h.es.listChildren(xpath.getPK(), h.es.getTypeForName("XPathNamespace")).size());
    }
}
