/*
 * Abstract creator of default value-type instances, which BitOps.newDefault calls through its
 * registry.
 */
package com.belvovio.search.internal.compat.runtime.ms.lang;

/** Creates a new default instance of a value type; registered with BitOps.register. */
public abstract class Factory<T> {
    public abstract T create();
}
