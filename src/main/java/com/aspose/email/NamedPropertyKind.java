/*
 * Declares an enumeration-style type with two constants, valued 0 and 1. It has no explicit
 * constructor, so Java supplies a public one.
 */
package com.aspose.email;

/**
 * Specifies the extended MAPI property kind.
 */
public final class NamedPropertyKind extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l
{
	static
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(NamedPropertyKind.class, Integer.class) {{ addConstant(StringDecoder.a(new byte[]{}) , 0L);addConstant(StringDecoder.a(new byte[]{}) , 1L);      ;}});
	}

}
