package com.belvovio.search.internal.compat.net.ms.lang;

/** Creates a default instance of a value type; see compat.runtime.ms.lang.Factory. */
public abstract class Factory<T> extends com.belvovio.search.internal.compat.runtime.ms.lang.Factory<T> {
}
