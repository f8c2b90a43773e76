/*
 * Registers four named constants valued 0 to 3 under this class through l.a, with Integer as the
 * value type; the private constructor allows no instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the track status of a message's recipient.
 * 
 */
public final class MapiRecipientTrackStatus extends l
{
	static
	{
		l.a(new d (MapiRecipientTrackStatus.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[]{}), 0L);
				addConstant(StringDecoder.decode(new byte[]{}), 1L);
				addConstant(StringDecoder.decode(new byte[]{}), 2L);
				addConstant(StringDecoder.decode(new byte[]{}), 3L);
			}
		});
	}

	private MapiRecipientTrackStatus() {}
}
