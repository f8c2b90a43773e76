package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections;

/** Untyped list (named form of {@link j}). */
public interface IList extends j
{
}
