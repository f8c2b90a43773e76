/*
 * Declares the SOCKS 4 reply values 90 to 93 as byte constants in a static block; they are the
 * codes SocksConnectRequest.getReplyCode reports.
 */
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
				addConstant(StringDecoder.decode(new byte[]{}), 90L);
				addConstant(StringDecoder.decode(new byte[]{}), 91L);
				addConstant(StringDecoder.decode(new byte[]{}), 92L);
				addConstant(StringDecoder.decode(new byte[]{}), 93L);
			}
		});
	}

	private SocksReplyCode()
	{
	}
}
