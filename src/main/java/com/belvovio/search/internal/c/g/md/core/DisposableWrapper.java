/*
 * Adapts any object to the disposable interface R; dispose() hands the wrapped instance to the
 * subclass's disposeInstance.
 */
package com.belvovio.search.internal.c.g.md.core;

public abstract class DisposableWrapper<T> implements com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R {
    private final T instance;

    DisposableWrapper(T instance) {
        this.instance = instance;
    }

    @Override
    public void dispose() {
        // A null instance makes dispose() do nothing, so disposeInstance is never called with
        // null.
        if (instance != null) {
            disposeInstance(instance);
        }
    }

    protected abstract void disposeInstance(T t);
}
