package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Collection interface (named form of {@link b}). */
public interface GenericCollection<T> extends b<T>
{
}
