/*
 * Declares an enumeration-style type with five consecutive constants, valued 0 through 4.
 */
package com.aspose.email;

/**
 * Defines colors of notes.
 */
public final class NoteColor extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l
{
	static
	{
		// Adds the five constants in ascending order, each with a name from StringDecoder, to a
		// descriptor keyed by this class with Integer values, then passes it to l.a.
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(NoteColor.class, Integer.class) {{ addConstant(StringDecoder.a(new byte[]{}) , 0L);addConstant(StringDecoder.a(new byte[]{}) , 1L);addConstant(StringDecoder.a(new byte[]{}) , 2L);addConstant(StringDecoder.a(new byte[]{}) , 3L);addConstant(StringDecoder.a(new byte[]{}) , 4L);      ;}});
	}

	/**
	 * Being private, this constructor blocks outside instantiation.
	 */
	private NoteColor( )
	{
	}

}
