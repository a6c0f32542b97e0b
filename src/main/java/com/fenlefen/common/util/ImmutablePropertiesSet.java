package com.fenlefen.common.util;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A fixed set of property names.
 */
public class ImmutablePropertiesSet extends AbstractSet<String> {
    private final Set<String> props;

    public ImmutablePropertiesSet(String[] props) {
        this.props = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(props)));
    }

    @Override
    public Iterator<String> iterator() {
        return props.iterator();
    }

    @Override
    public int size() {
        return props.size();
    }

    @Override
    public boolean contains(Object o) {
        return props.contains(o);
    }
}
