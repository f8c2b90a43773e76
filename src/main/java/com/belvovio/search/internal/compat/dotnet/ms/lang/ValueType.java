/*
 * Subclasses supply both copy operations. This base holds no state of its own.
 */
package com.belvovio.search.internal.compat.dotnet.ms.lang;

/** Base of value-like types: Clone() gives a copy and CloneTo() copies into another instance. */
public abstract class ValueType {
    public abstract Object Clone();

    public abstract void CloneTo(Object target);
}
