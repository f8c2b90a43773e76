/*
 * Extends NamedObject with a private list of ObjectNode children, created empty in the
 * constructor, and an integer level read through getLevel.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public abstract class ObjectBase extends NamedObject {
    public ObjectBase() { this.children = new ObjectList<ObjectNode>();
    }

    private ObjectList<ObjectNode> children;
    private int level;

    public final int getLevel() {
        return this.level;
    }
}
