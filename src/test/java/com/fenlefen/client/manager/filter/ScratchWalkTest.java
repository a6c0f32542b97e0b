package com.fenlefen.client.manager.filter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Rule;
import org.junit.Test;

public class ScratchWalkTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void walk() throws Exception {
        PrintStream err = System.err;
        for (GUIFilter g : s.palette.getAllFilters()) {
            String type = g.getEntityType().getName();
            if (g.getEntityType().isAbstract()) continue;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            System.setErr(new PrintStream(buf, true));
            String ex = null;
            try {
                s.configure(s.addFilter(type, "T " + type));
            } catch (Throwable t) {
                ex = String.valueOf(t);
            } finally {
                System.setErr(err);
            }
            for (String line : buf.toString().split("\n")) {
                if (line.contains("No such field")) System.out.println("WALK " + type + ": " + line);
            }
            if (ex != null) System.out.println("WALKEX " + type + ": " + ex);
        }
    }
}
