package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Typed enumerator (named form of {@link e}). */
public interface Enumerator<T> extends e<T>
{
}
