/*
 * Two-valued marker telling whether a bookmark record opens or closes its range.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

public enum BookmarkType
{
	Start,
	End
}
