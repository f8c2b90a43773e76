/*
 * Declares the SOCKS 5 reply values 0 to 8 as byte constants in a static block; they are the codes
 * SocksV5ConnectRequest.getReplyCode reports, where 0 is success and the others are failures.
 */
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
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
				addConstant(StringDecoder.decode(new byte[]{}), 4L);
				addConstant(StringDecoder.decode(new byte[]{}), 5L);
				addConstant(StringDecoder.decode(new byte[]{}), 6L);
				addConstant(StringDecoder.decode(new byte[]{}), 7L);
				addConstant(StringDecoder.decode(new byte[]{}), 8L);
			}
		});
	}

	private SocksV5ReplyCode()
	{
	}
}
