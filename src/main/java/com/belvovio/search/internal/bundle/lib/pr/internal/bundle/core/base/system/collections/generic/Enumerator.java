package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.system.collections.generic;

/** The runtime's typed enumerator under this name. */
public interface Enumerator<T> extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.Enumerator<T> {
}
