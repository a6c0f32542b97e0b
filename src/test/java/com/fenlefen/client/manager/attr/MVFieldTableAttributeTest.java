package com.fenlefen.client.manager.attr;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class MVFieldTableAttributeTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /** The members table of the group dialog, on a group not yet stored: a list of references starts empty. */
    @Test
    public void newGroupStartsWithoutMembers() throws Exception {
        // The add, edit and delete hooks stay empty because the test only reads the field the
        // table builds on initialize.
        MVFieldTableAttribute members = new MVFieldTableAttribute("member", "GROUP_MEMBERS_GROUP", h.shell, null, 400) {
            protected void add() {
            }

            protected void edit() {
            }

            protected void delete() {
            }
        };
        // The group entity is never added to the store here.
        members.initialize(new Entity(h.es.getTypeForName("Group")));
        assertEquals(0, members.getField().getValues().length);
    }
}
