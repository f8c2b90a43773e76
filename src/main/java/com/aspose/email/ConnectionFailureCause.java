/*
 * Registers five named integer constants, 0 through 4, through l.a when the class is initialized,
 * each paired with a decoded name; the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ConnectionFailureCause extends l
{
	private ConnectionFailureCause()
	{
	}
	static
	{
		l.a(new d(ConnectionFailureCause.class, Integer.class)
		{{
			addConstant(StringDecoder.decode(new byte[]{ }), 0L);
			addConstant(StringDecoder.decode(new byte[]{ }), 1L);
			addConstant(StringDecoder.decode(new byte[]{ }), 2L);
			addConstant(StringDecoder.decode(new byte[]{ }), 3L);
			addConstant(StringDecoder.decode(new byte[]{ }), 4L);
		}});
	}
}
