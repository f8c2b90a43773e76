/*
 * Declares security options as short-typed constants 0, 1, 2, 4 and 256; apart from 0, each is a
 * distinct single bit, so they combine without overlap.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class SecurityOptions extends l
{
	static
	{
		l.a(new l.d(SecurityOptions.class, Short.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[] {}), 0L);
				addConstant(StringDecoder.decode(new byte[] {}), 1L);
				addConstant(StringDecoder.decode(new byte[] {}), 2L);
				addConstant(StringDecoder.decode(new byte[] {}), 4L);
				addConstant(StringDecoder.decode(new byte[] {}), 256L);
			
			}
		});
	}

	private SecurityOptions()
	{
		super();
	}
}
