/*
 * Declares five integer-backed constants, values 0 through 4, passed to l.a in an anonymous d for
 * this class. ExchangeQueryBuilder uses this type for its task-status comparison field.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

@SuppressWarnings("ALL")
public final class ExchangeTaskStatus extends l 
{
	static
	{
		l.a(new d(ExchangeTaskStatus.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
				addConstant(StringDecoder.decode(new byte[]{}), 4L);
			}
		});
	}

	private ExchangeTaskStatus()
	{}
}
