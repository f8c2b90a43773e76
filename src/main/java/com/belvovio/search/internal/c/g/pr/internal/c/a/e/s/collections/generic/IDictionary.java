package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Dictionary interface (named form of {@link c}). */
public interface IDictionary<K, V> extends c<K, V>
{
}
