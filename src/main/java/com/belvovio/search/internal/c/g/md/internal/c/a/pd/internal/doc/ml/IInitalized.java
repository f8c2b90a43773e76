/*
 * Contract for objects that report whether they have been set up.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

public interface IInitalized
{
	boolean isInitilized();
}
