/*
 * Registers four named constants valued 0 to 3 under this class through l.a, with Integer as the
 * value type; the private constructor allows no instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the explicitly set sensitivity level for the email message.
 * 
 */
public final class MapiSensitivity extends l
{
	static
	{
		l.a(new d (MapiSensitivity.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
			}
		});
	}

	private MapiSensitivity() {}
}
