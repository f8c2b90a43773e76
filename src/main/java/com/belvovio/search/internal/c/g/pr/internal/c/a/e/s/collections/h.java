/*
 * An iterator that can also be moved back to its start with reset. dispose does nothing by
 * default, so implementers only need to add reset.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.util.Iterator;

/** Enumerator: an iterator that can be reset to its start and disposed. */
public interface h<T> extends Iterator<T>, s
{
	/** Moves back before the first element. */
	void reset();

	default void dispose()
	{
	}
}
