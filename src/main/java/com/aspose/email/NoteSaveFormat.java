/*
 * Declares an enumeration-style type with exactly one constant, valued 0, set up at class load.
 */
package com.aspose.email;

/**
 * Defines members of Note save formats.
 */
public final class NoteSaveFormat extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l
{
	static
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(NoteSaveFormat.class, Integer.class) {{ addConstant(StringDecoder.a(new byte[]{}) , 0L);      ;}});
	}

	/**
	 * Being private, this constructor keeps the single constant as the only value.
	 */
	private NoteSaveFormat( )
	{
	}

}
