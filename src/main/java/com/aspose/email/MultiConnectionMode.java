/*
 * Declares an enumeration-style type with two constants, valued 0 and 1, which are set up once
 * when the class is loaded.
 */
package com.aspose.email;

/**
 * Specifies operations of multi connection.
 */
public final class MultiConnectionMode extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l
{
	static
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(MultiConnectionMode.class, Integer.class) {{ addConstant(StringDecoder.a(new byte[]{}) , 0L);addConstant(StringDecoder.a(new byte[]{}) , 1L);      ;}});
	}

	/**
	 * Being private, this constructor leaves the constants as the only values.
	 */
	private MultiConnectionMode( )
	{
	}

}
