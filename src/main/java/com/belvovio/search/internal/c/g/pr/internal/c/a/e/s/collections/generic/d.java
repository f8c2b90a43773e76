package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

/** Enumerable: a sequence whose elements an enumerator walks; also a Java Iterable. */
public interface d<T> extends Iterable<T>
{
	/** A typed enumerator over the elements. */
	e<T> nrb();

	/** An untyped enumerator over the elements. */
	h nrc();
}
