/*
 * Delegate base in which each instance is its own one-element invocation list.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Base of delegates: a single delegate's invocation list is itself; combining is left to subclasses. */
public abstract class z {
    public z[] getInvocationList() {
        return new z[] {this};
    }

    protected z combineImpl(z value) {
        throw new com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException("Delegate cannot be combined.");
    }

    protected z removeImpl(z value) {
        // Removing the same instance, compared by identity, leaves null for an empty result; any
        // other value leaves this unchanged.
        return value == this ? null : this;
    }
}
