package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** Reply codes of a SOCKS 5 proxy (RFC 1928). */
final class SocksV5ReplyCode extends l
{
	static
	{
		l.a(new d(SocksV5ReplyCode.class, Byte.class)
		{
			{
				addConstant("Succeeded", 0L);
				addConstant("GeneralFailure", 1L);
				addConstant("NotAllowed", 2L);
				addConstant("NetworkUnreachable", 3L);
				addConstant("HostUnreachable", 4L);
				addConstant("ConnectionRefused", 5L);
				addConstant("TtlExpired", 6L);
				addConstant("CommandNotSupported", 7L);
				addConstant("AddressTypeNotSupported", 8L);
			}
		});
	}

	private SocksV5ReplyCode()
	{
	}
}
