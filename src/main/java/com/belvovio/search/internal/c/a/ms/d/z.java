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
        return value == this ? null : this;
    }

    /** a combined with b; a null side gives the other. */
    public static z combine(z a, z b) {
        if (a == null) return b;
        if (b == null) return a;
        return a.combineImpl(b);
    }

    /** source without value. */
    public static z remove(z source, z value) {
        if (source == null) return null;
        if (value == null) return source;
        return source.removeImpl(value);
    }
}
