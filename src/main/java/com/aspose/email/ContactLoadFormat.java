/*
 * Passes three named constants with the values 0, 1 and 2, tied to this class and Integer, to the
 * base class once, when the class loads.
 */
package com.aspose.email;

/// <summary>
/// Specifies Contact file format.
/// </summary>
public final class ContactLoadFormat extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l
{
	static
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(ContactLoadFormat.class, Integer.class) {{
			addConstant(StringDecoder.decode(new byte[] {}), 0L);
			addConstant(StringDecoder.decode(new byte[] {}), 1L);
			addConstant(StringDecoder.decode(new byte[] {}), 2L);
		}});
	}
	
	/**
	 * Private, so no code outside this class can create instances.
	 */
	private ContactLoadFormat()
	{
	}
}
