/*
 * Static holder of one mutable field; the private constructor prevents instances.
 */
package com.belvovio.search.internal.c.g.f.l;

/**
 * Licence runtime state that the search library's License sets when it loads.
 */
public final class a_2 {
	/** Marker of the library that loaded the licence runtime. */
	public static long FuJ;

	private a_2() {
	}
}
