package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Asynchronous operation result: state of an operation started to run in the background. */
public interface q
{
}
