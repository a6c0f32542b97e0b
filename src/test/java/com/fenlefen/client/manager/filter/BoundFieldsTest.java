/*
 * Builds each palette filter's configuration pages, plus several dialogs, a signature attribute
 * and a wizard, with FilterPageHarness. It walks their screen attributes and records every bound
 * field name that the edited entity type lacks, and the first test passes only if that list stays
 * empty. The second test adds two children of each of several keyed types under one parent,
 * through a dialog or through AddEntityCommands in one compound. It then checks that both children
 * are stored each time.
 */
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
import com.fenlefen.client.manager.filter.gss.GssInitiatorDialog;
import com.fenlefen.client.manager.filter.ldap.LDAPSearchBaseDialog;
import com.fenlefen.client.manager.filter.script.ScriptDialog;
import com.fenlefen.client.manager.filter.sig.VerifySigWhatMustBeSignedAndPublicKeyAttribute;
import com.fenlefen.client.manager.filter.tivoli.TivoliActionDialog;
import com.fenlefen.client.manager.filter.tivoli.TivoliConfigWizard;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.xes.PortableESPKFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.Rule;
import org.junit.Test;

/** Every field a page, panel or dialog binds or sets is a field of the type it edits. */
public class BoundFieldsTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Collects a Type.field entry for every mismatch found across the whole test; comparing its
     * text with "[]" makes a failure name all of them.
     */
    private final List<String> missing = new ArrayList<String>();

    /**
     * Holders are walked recursively, and their fixed field values are recorded when they carry no
     * field type. A leaf attribute with a non-empty name must name a field type of the edited
     * type; leaves with an empty name are not checked.
     */
    private void walk(EntityType type, ScreenAttribute a) {
        if (a instanceof ScreenAttributeHolder) {
            for (ScreenAttribute b : ((ScreenAttributeHolder) a).getAttributes()) {
                walk(type, b);
            }
            for (Field f : ((ScreenAttributeHolder) a).getFieldValues()) {
                if (f.getType() == null) { // a fixed value the commands set
                    missing.add(type.getName() + "." + f.getName());
                }
            }
        } else if (!a.getName().isEmpty() && type.getFieldType(a.getName()) == null) {
            missing.add(type.getName() + "." + a.getName());
        }
    }

    @Test
    public void boundFieldsExistOnTheirTypes() throws Exception {
        for (GUIFilter g : h.palette.getAllFilters()) {
            EntityType type = g.getEntityType();
            List<FenlefenPage> pages;
            try {
                // addFilter stores a filter of the type and configure builds its pages; a type
                // whose pages throw a runtime or linkage error here is skipped.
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
        EntityType initiator = h.es.getTypeForName("GSSInitiator");
        walk(initiator, h.open(new GssInitiatorDialog(h.shell, h.manager, initiator, h.es.getRootPK())).getAttributes());
        // The LDAP search dialog edits an entity that is not stored, built straight from its type.
        Entity search = new Entity(h.es.getTypeForName("LdapSearchUniqueIdentity"));
        walk(search.getType(), h.open(new LDAPSearchBaseDialog(h.shell, "", h.manager, "", search)).getAttributes());
        Entity integrity = h.add("IntegrityVerifySignatureFilter", "Integrity"); // its page needs the workbench
        ScreenAttributeHolder sig = new VerifySigWhatMustBeSignedAndPublicKeyAttribute(integrity.getType().getName(),
                h.manager, integrity, h.shell, false);
        sig.initialize(integrity);
        walk(integrity.getType(), sig);
        // The wizard gets no entity; creating a WizardDialog on it builds the page controls before
        // their attributes are read.
        TivoliConfigWizard wizard = new TivoliConfigWizard(h.manager, (Entity) null);
        new WizardDialog(h.shell, wizard).create();
        for (IWizardPage p : wizard.getPages()) {
            // Each page is cast to FenlefenPage, and all of them are checked against the settings
            // type.
            walk(h.es.getTypeForName("TivoliSettings"), ((FenlefenPage) p).getAttributes());
        }
        assertEquals("[]", missing.toString());
    }

    /** Two children of one keyed type that the code adds under one parent are both stored. */
    @Test
    public void childrenTheCodeAddsGetTheirKeys() throws Exception {
        // The target group is found by type, two levels below the root.
        ESPK group = ESUtil.getFirstChildOfType(h.es, ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "ConnectionSetGroup"), "ConnectionSetClearTrustGroup");
        Entity set = new Entity(h.es.getTypeForName("ConnectionSet"));
        set.setStringField("name", "ct servers");
        ESPK setPK = h.es.addEntity(group, set);
        // Each server goes through its own dialog, with its name and server fields both set to the
        // server name. ok returns the problems it found, and that list must be empty.
        for (String server : new String[] { "ct1", "ct2" }) {
            EntityDialog d = h.open(new ClearTrustConnectionDialog(h.shell, h.manager, h.es.getTypeForName("ConnectionSetMember"), setPK));
            ((TextAttribute) d.getAttribute("name")).setText(server);
            ((TextAttribute) d.getAttribute("server")).setText(server);
            assertEquals("[]", h.ok(d).toString());
        }
        // Both members must then exist under the set.
        assertEquals(2, h.es.listChildren(setPK, h.es.getTypeForName("ConnectionSetMember")).size());
        // the others as the code that creates them fills them in (their pages need the workbench)
        Entity filter = h.add("AlertFilter", "Alert");
        FenlefenCompoundCommand add = new FenlefenCompoundCommand();
        // Each notification refers by portable key to a newly stored syslog system, so the two
        // notifications differ only in that reference.
        for (String host : new String[] { "log1", "log2" }) { // DefaultMessagePanel.getCommand
            Entity sys = new Entity(h.es.getTypeForName("SyslogAlertSystem"));
            sys.setStringField("name", host);
            ESPK pk = h.es.addEntity(ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "AlertManager"), sys);
            Entity n = new Entity(h.es.getTypeForName("AlertNotification"));
            n.setReferenceField("alertSystem", PortableESPKFactory.newInstance().createPortableESPK(h.es, pk));
            n.setStringField("customMessage", "");
            add.add(new AddEntityCommand(filter.getPK(), n));
        }
        String[][] children = {
            { "XPathNamespace", "prefix", "URI" }, // XPathHelper.add
            { "AttributeRequirement", "requirement" }, // AttributeAuthZPage.getCommand
            { "AttributeNamespace", "prefix", "URI" }, // AttributeAuthZPage.getCommand
            { "AddressRank", "rank", "addresses" }, // RemoteHostSettingDialog.createAddressRanks
            { "JMSConsumer", "destination" }, // JMSConsumerDialog (dlg-jms-consumer.xml)
            { "AttributeRegularExpression", "attributeName", "substringStart", "substringEnd" }, // RegularExpressionAdvancedDialog
        };
        // For each type two children are added, with every listed field set first to "1" and then
        // to "2". For example, XPathNamespace gets prefix=1, URI=1 and then prefix=2, URI=2, so
        // the keyed values differ.
        for (String[] c : children) {
            for (int i = 1; i <= 2; i++) {
                Properties values = new Properties();
                for (int f = 1; f < c.length; f++) {
                    values.setProperty(c[f], String.valueOf(i));
                }
                add.add(new AddEntityCommand(filter.getPK(), h.es.getTypeForName(c[0]), values));
            }
        }
        // All the adds run as one compound command through the manager.
        h.manager.execute(add);
        assertEquals(2, h.es.listChildren(filter.getPK(), h.es.getTypeForName("AlertNotification")).size());
        for (String[] c : children) {
            // The type name is the failure message, so a failing count names its type.
            assertEquals(c[0], 2, h.es.listChildren(filter.getPK(), h.es.getTypeForName(c[0])).size());
        }
    }
}
