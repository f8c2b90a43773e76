package com.belvovio.search.internal.core.api.ms.lang;

/** Base of value types: Clone() gives a copy, CloneTo() copies into another instance. */
public abstract class Struct extends com.belvovio.search.internal.compat.dotnet.ms.lang.ValueType {
}
