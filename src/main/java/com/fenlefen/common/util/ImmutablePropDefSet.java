package com.fenlefen.common.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A fixed set of property definitions, ordered by name.
 */
public class ImmutablePropDefSet extends AbstractSet<PropDef> {
    private final Set<PropDef> props;

    public ImmutablePropDefSet(Set<PropDef> props) {
        this.props = Collections.unmodifiableSet(new TreeSet<PropDef>(props));
    }

    @Override
    public Iterator<PropDef> iterator() {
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
