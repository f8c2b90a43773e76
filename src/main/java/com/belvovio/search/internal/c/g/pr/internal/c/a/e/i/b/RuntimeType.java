/*
 * Wraps a java Class. forClass obtains the instance from Type.of, and the accessors only read the
 * wrapped class.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Type;

/**
 * The runtime type of a value: one instance per java class (made by {@link Type#of(Class)}),
 * so types compare by reference.
 */
public class RuntimeType {
    private final Class<?> type;

    /**
     * Protected, so instances come from subclasses or this package rather than from callers.
     */
    protected RuntimeType(Class<?> type) {
        this.type = type;
    }

    /** The type object of {@code type}. */
    public static RuntimeType forClass(Class<?> type) {
        return Type.of(type);
    }

    /** The java class this type stands for. */
    public Class<?> getJavaClass() {
        return type;
    }

    /** The short name of the type. */
    public String getSimpleName() {
        return type.getSimpleName();
    }

    @Override
    public String toString() {
        // The full name, such as "java.lang.String", while getSimpleName gives "String".
        return type.getName();
    }
}
