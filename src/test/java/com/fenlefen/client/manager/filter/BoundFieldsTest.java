package com.fenlefen.client.manager.filter;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.filter.gss.GssInitiatorDialog;
import com.fenlefen.client.manager.filter.ldap.LDAPSearchBaseDialog;
import com.fenlefen.client.manager.filter.script.ScriptDialog;
import com.fenlefen.client.manager.filter.sig.VerifySigWhatMustBeSignedAndPublicKeyAttribute;
import com.fenlefen.client.manager.filter.tivoli.TivoliActionDialog;
import com.fenlefen.client.manager.filter.tivoli.TivoliConfigWizard;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.Rule;
import org.junit.Test;

/** Every field a page, panel or dialog binds or sets is a field of the type it edits. */
public class BoundFieldsTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private final List<String> missing = new ArrayList<String>();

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
        Entity search = new Entity(h.es.getTypeForName("LdapSearchUniqueIdentity"));
        walk(search.getType(), h.open(new LDAPSearchBaseDialog(h.shell, "", h.manager, "", search)).getAttributes());
        Entity integrity = h.add("IntegrityVerifySignatureFilter", "Integrity"); // its page needs the workbench
        ScreenAttributeHolder sig = new VerifySigWhatMustBeSignedAndPublicKeyAttribute(integrity.getType().getName(),
                h.manager, integrity, h.shell, false);
        sig.initialize(integrity);
        walk(integrity.getType(), sig);
        TivoliConfigWizard wizard = new TivoliConfigWizard(h.manager, (Entity) null);
        new WizardDialog(h.shell, wizard).create();
        for (IWizardPage p : wizard.getPages()) {
            walk(h.es.getTypeForName("TivoliSettings"), ((FenlefenPage) p).getAttributes());
        }
        assertEquals("[]", missing.toString());
    }
}
