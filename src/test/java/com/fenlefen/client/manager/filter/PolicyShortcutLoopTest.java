/*
 * Links two policies through CircuitDelegateFilter shortcuts. It checks that the circuit store
 * refuses a shortcut that would close a loop, and that the manager's store-wide check finds a loop
 * already stored and reports it in one message box.
 */
package com.fenlefen.client.manager.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.es.Entity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;

public class PolicyShortcutLoopTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    private void call(Entity shortcut, Entity policy) throws Exception {
        Entity e = s.es.getEntity(shortcut.getPK());
        e.setReferenceField("circuitPK", s.es.asSoftRef(policy.getPK()));
        s.es.updateEntity(e);
    }

    @Test
    public void aShortcutThatClosesALoopIsRefusedAndALoopInTheStoreIsReported() throws Exception {
        DefaultGUIFilter callB = s.addFilter("CircuitDelegateFilter", "Call B");
        DefaultGUIFilter callA = s.addFilter("CircuitDelegateFilter", "Call A");
        // Policy a holds Call B and policy b holds Call A.
        Entity a = s.es.getEntity(callB.getEntity().getParentPK());
        Entity b = s.es.getEntity(callA.getEntity().getParentPK());
        // After this a calls b, so a shortcut in b to a would make a to b to a.
        call(callB.getEntity(), b);
        // what the policy shortcut page asks before it takes A for the shortcut in B
        assertFalse(s.es.getCircuitStore().allowCircuitDelegate(b.getPK(), a.getPK()));

        // a loop that the store already holds is reported by the store-wide check
        call(callA.getEntity(), a);
        // Runs under answeringMessages so the report box is closed and its text kept.
        boolean found = s.answeringMessages(new Callable<Boolean>() {
            public Boolean call() {
                return s.manager.checkForCircuitCycles();
            }
        });
        assertTrue(found);
        assertEquals(1, s.messages.size());
        assertTrue(s.messages.get(0), s.messages.get(0).contains("refers to itself"));
    }
}
