/*
 * Any type with a single dispose() method can stand in here.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Disposable: an object holding resources that {@link #dispose()} releases. */
public interface s
{
	void dispose();
}
