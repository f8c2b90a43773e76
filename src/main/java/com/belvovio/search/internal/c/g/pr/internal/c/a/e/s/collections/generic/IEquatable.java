package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Equatable: a type whose instances compare themselves with others of the type through equals. */
public interface IEquatable<T>
{
}
