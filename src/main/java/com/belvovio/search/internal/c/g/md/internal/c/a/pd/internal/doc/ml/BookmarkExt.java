/*
 * Plain mutable record of one bookmark boundary: its name, whether it starts or ends, and a long
 * value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

public class BookmarkExt
{
	public long BookmarkCp;
	public BookmarkType BookmarkType;
	public String BookmarkName;
}
