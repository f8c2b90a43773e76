/*
 * Registers two named integer constants, 1 and 16, through l.a when the class is initialized; the
 * values are not consecutive.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ConnectionState extends l
{
	private ConnectionState()
	{
	}
	static
	{
		l.a(new d(ConnectionState.class, Integer.class)
		{{
			addConstant(StringDecoder.decode(new byte[]{ }), 1L);
			addConstant(StringDecoder.decode(new byte[]{ }), 16L);
		}});
	}
}
