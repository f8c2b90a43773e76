package com.belvovio.search.internal.compat.api.ms.lang;

/** Creates a default instance of a value type; see compat.runtime.ms.lang.Factory. */
public abstract class ObjectFactory<T> extends com.belvovio.search.internal.compat.runtime.ms.lang.Factory<T> {
}
