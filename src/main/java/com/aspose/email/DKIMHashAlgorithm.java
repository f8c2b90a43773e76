package com.aspose.email;

/// <summary>
/// Defines the DKIM protocol sign headers hash algorithm used while creating DKIM signatures </summary>
public final class DKIMHashAlgorithm extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l
{
	static
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(DKIMHashAlgorithm.class, Integer.class) {{
			addConstant(StringDecoder.decode(new byte[] {}), 0L);
			addConstant(StringDecoder.decode(new byte[] {}), 1L);
		}});
	}
	
	private DKIMHashAlgorithm()
	{
	}
}
