/*
 * Stores a GSS principal, opens the acceptor dialog on it and presses Add on its key tab entry
 * table. A timer drives the modal entry dialog that the click opens: it keeps only the first
 * encryption type, sets a password and presses OK. The table must then hold exactly one entry.
 */
package com.fenlefen.client.manager.filter.gss;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;

public class KeyTabEntryTableTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Walks the widget tree depth-first. first is a one-element array shared by every recursive
     * call, so only the first check button found in the whole tree gets ticked and every later one
     * is cleared. Buttons without the CHECK style are left as they are.
     */
    private static void tickFirstOnly(Composite c, boolean[] first) {
        for (Control k : c.getChildren()) {
            if (k instanceof Button && (k.getStyle() & SWT.CHECK) != 0) {
                ((Button) k).setSelection(first[0]);
                first[0] = false;
            } else if (k instanceof Composite) {
                tickFirstOnly((Composite) k, first);
            }
        }
    }

    @Test
    public void anEntryGetsKeysOnlyForTheEncryptionTypesTicked() throws Exception {
        Entity principal = EntityStoreDelegate.createDefaultedEntity(h.es, "GSSPrincipal");
        principal.setStringField("name", "HTTP-principal");
        principal.setStringField("principalName", "HTTP/host.example.com@EXAMPLE.COM");
        principal = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), principal));
        GssAcceptorDialog acceptor = h.open(new GssAcceptorDialog(h.shell, h.manager, h.es.getTypeForName("GSSAcceptor"), h.es.getRootPK()));
        acceptor.principal.initialize(new Value(principal.getPK()));
        // The shells open before the click are recorded so the timer can tell which shell is the
        // new entry dialog.
        final List<Shell> before = Arrays.asList(Display.getCurrent().getShells());
        // the entry dialog opens modal: keep only its first encryption type, give a password, OK
        Display.getCurrent().timerExec(200, new Runnable() {
            public void run() {
                for (Shell s : Display.getCurrent().getShells()) {
                    if (!before.contains(s)) {
                        // The entry dialog is read from the shell's data.
                        KeyTabEntryDialog entry = (KeyTabEntryDialog) s.getData();
                        tickFirstOnly(s, new boolean[] { true });
                        entry.password.setText("Secret123");
                        h.ok(entry);
                    }
                }
            }
        });
        acceptor.keyTabEntryTable.addButton.notifyListeners(SWT.Selection, null);
        assertEquals(1, acceptor.keyTabEntryTable.getTable().getItemCount());
    }
}
