package com.aspose.email;

/// <summary>
/// Helps you to choose valid option to persist contact in storage.
/// </summary>
public final class ContactSaveFormat extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l
{
	static
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(ContactSaveFormat.class, Integer.class) {{
			addConstant(StringDecoder.decode(new byte[] {}), 0L);
			addConstant(StringDecoder.decode(new byte[] {}), 1L);
			addConstant(StringDecoder.decode(new byte[] {}), 2L);
		}});
	}
	
	private ContactSaveFormat()
	{
	}
}
