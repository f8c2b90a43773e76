package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Disposable (named form of {@link s}). */
public interface IDisposable extends s
{
}
