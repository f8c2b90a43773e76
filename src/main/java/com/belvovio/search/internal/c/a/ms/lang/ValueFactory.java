/*
 * Adapts the runtime Factory: create() forwards to createValue, which subclasses implement.
 */
package com.belvovio.search.internal.c.a.ms.lang;

/** Creates a default instance of a value type: yzm() is the creating method. */
public abstract class ValueFactory<T> extends com.belvovio.search.internal.compat.runtime.ms.lang.Factory<T> {
    public abstract T createValue();

    @Override
    public T create() {
        return createValue();
    }
}
