package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** Reply codes of a SOCKS 4 proxy. */
final class SocksReplyCode extends l
{
	static
	{
		l.a(new d(SocksReplyCode.class, Byte.class)
		{
			{
				addConstant("RequestGranted", 90L);
				addConstant("RequestRejected", 91L);
				addConstant("IdentdUnreachable", 92L);
				addConstant("IdentdUserMismatch", 93L);
			}
		});
	}

	private SocksReplyCode()
	{
	}
}
