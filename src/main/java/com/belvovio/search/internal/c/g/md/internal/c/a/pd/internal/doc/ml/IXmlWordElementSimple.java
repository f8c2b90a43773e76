/*
 * Interface for elements whose value converts to one string.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

/**
 * An element whose value can be written out as one string.
 */
public interface IXmlWordElementSimple
{
	String getValueAsString();
}
