/*
 * Holds a dictionary from string keys to lists of NamedGroup. It is created once in the
 * constructor and returned by reference, so callers fill it directly.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public class GroupIndex {
    public GroupIndex() {
        this.groups = new Dictionary2<String, ObjectList<NamedGroup>>();
    }

    private Dictionary2<String, ObjectList<NamedGroup>> groups;

    public final Dictionary2<String, ObjectList<NamedGroup>> getGroups() {
        return this.groups;
    }
}
