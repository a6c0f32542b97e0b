/*
 * Writes leveled log lines to System.err with a per-thread indent, and swallows every failure so
 * logging cannot break its caller.
 */
package com.fenlefen.trace;

import java.io.PrintStream;

/**
 * Static logging facade. Writes to standard error; debug output only when the
 * system property <code>fenlefen.trace.debug</code> is true. Never throws.
 */
public final class Trace {
    /**
     * Read once when the class loads, so setting the property afterwards does not turn debug
     * output on.
     */
    private static final boolean debugEnabled = Boolean.getBoolean("fenlefen.trace.debug");
    /**
     * Each thread keeps its own nesting depth, starting at 0, so indentEnter and indentLeave must
     * be paired on the same thread.
     */
    private static final ThreadLocal<Integer> indent = new ThreadLocal<Integer>() {
        protected Integer initialValue() {
            return 0;
        }
    };

    private Trace() {
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void indentEnter() {
        indent.set(indent.get() + 1);
    }

    public static void indentLeave() {
        // Clamps at 0, so an extra leave cannot push the depth negative.
        indent.set(Math.max(0, indent.get() - 1));
    }

    public static void fatal(String msg) {
        log("FATAL", msg, null);
    }

    public static void fatal(String msg, Throwable t) {
        log("FATAL", msg, t);
    }

    public static void error(String msg) {
        log("ERROR", msg, null);
    }

    public static void error(Throwable t) {
        log("ERROR", null, t);
    }

    public static void error(String msg, Throwable t) {
        log("ERROR", msg, t);
    }

    public static void info(String msg) {
        log("INFO", msg, null);
    }

    public static void always(String msg) {
        log("ALWAYS", msg, null);
    }

    public static void debug(String msg) {
        if (debugEnabled)
            log("DEBUG", msg, null);
    }

    public static void debug(Throwable t) {
        if (debugEnabled)
            log("DEBUG", null, t);
    }

    public static void debug(String msg, Throwable t) {
        if (debugEnabled)
            log("DEBUG", msg, t);
    }

    private static void log(String level, String msg, Throwable t) {
        try {
            PrintStream out = System.err;
            StringBuilder line = new StringBuilder(level).append(' ');
            // Two spaces per level after the level word: at depth 2, error("x") prints "ERROR"
            // then five spaces then "x".
            for (int i = indent.get(); i > 0; i--)
                line.append("  ");
            // A call with only a throwable prints its toString as the message line.
            line.append(msg != null ? msg : String.valueOf(t));
            // Locking System.err keeps one call's line and stack trace together when several
            // threads log at once.
            synchronized (out) {
                out.println(line);
                if (t != null)
                    t.printStackTrace(out);
            }
        } catch (Throwable ignored) {
            // logging must never fail its caller
        }
    }
}
