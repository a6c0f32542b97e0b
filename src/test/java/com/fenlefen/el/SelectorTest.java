/*
 * Checks how a typed Selector parses "${...}" references in a template, reports them and fills
 * them from a Dictionary. It covers escaped references, references that cannot be resolved, and
 * converting the finished text to a target type such as URL.
 */
package com.fenlefen.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.fenlefen.common.Dictionary;

public class SelectorTest {
    /**
     * Adapts a map to Dictionary: get returns the map entry for the exact name, or null when there
     * is none.
     */
    private static Dictionary dict(final Map<String, ?> values) {
        return new Dictionary() {
            public Object get(String name) {
                return values.get(name);
            }
        };
    }

    @Test
    public void substitutesFieldsAndMarksUnresolvedOnes() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("http.request.uri", "/a");
        values.put("user", Collections.singletonMap("name", "bob"));
        // The dictionary has no "user.name" key, only a "user" map, yet the expected text holds
        // "bob"; "http.request.uri" is stored as one dotted key and "nope" is absent.
        Selector<String> s = new Selector<String>("${http.request.uri} by ${user.name} ${nope}!", String.class);
        assertTrue(s.containsWildcards());
        // References are reported in the order they appear in the template.
        assertEquals(Arrays.asList("http.request.uri", "user.name", "nope"), s.getWildcardRefs());
        assertEquals("/a by bob [invalid field]!", s.substitute(dict(values)));
    }

    @Test
    public void literalWithoutWildcards() {
        // The Java literal is the text a \${b} c; the backslash makes the reference plain text,
        // and the output drops the backslash.
        Selector<String> s = new Selector<String>("a \\${b} c", String.class);
        assertFalse(s.containsWildcards());
        // Nothing is looked up, so the empty dictionary is enough.
        assertEquals("a ${b} c", s.substitute(Dictionary.empty));
    }

    @Test
    public void unconvertibleLiteralFailsInConstructor() throws Exception {
        try {
            // The whole text is a literal, so the test expects conversion to URL to fail in the
            // constructor with a RuntimeException.
            new Selector<URL>("no url", URL.class);
            // AssertionError is not a RuntimeException, so it passes the catch below and fails the
            // test.
            throw new AssertionError("no exception");
        } catch (RuntimeException expected) {
        }
        Selector<URL> s = new Selector<URL>("http://${host}/x", URL.class);
        assertEquals(new URL("http://localhost/x"), s.substitute(dict(Collections.singletonMap("host", "localhost"))));
    }
}
