package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

/** Typed enumerator over the elements of a {@link d}. */
public interface e<T> extends h<T>
{
}
