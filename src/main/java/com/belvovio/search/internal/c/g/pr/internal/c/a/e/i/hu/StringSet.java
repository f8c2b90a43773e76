/*
 * Stores the given strings in a LinkedHashSet, so duplicates collapse into one entry kept at its
 * first position.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A fixed set of strings, in the order given. */
public final class StringSet {
    private final Set<String> items = new LinkedHashSet<>();

    public StringSet(String... items) {
        Collections.addAll(this.items, items);
    }
}
