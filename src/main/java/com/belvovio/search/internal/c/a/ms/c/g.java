package com.belvovio.search.internal.c.a.ms.c;

/** Base of value types of type T: Clone() gives a copy, CloneTo() copies into another instance. */
public abstract class g<T> extends com.belvovio.search.internal.compat.dotnet.ms.lang.ValueType {
}
