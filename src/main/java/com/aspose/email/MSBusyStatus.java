/*
 * Registers five named busy-status values with l.a through l.d when the class loads. The values
 * are -1, then 0 to 3. The private constructor means the class is never instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** 
 Specifies the busy status.
*/
public final class MSBusyStatus extends l
{
	private MSBusyStatus()
	{
	}

	static
	{
		l.a(new l.d(MSBusyStatus.class, Integer.class)
		{
				{
					addConstant(StringDecoder.decode(new byte[] {}), -1L);
					addConstant(StringDecoder.decode(new byte[] {}), 0L);
					addConstant(StringDecoder.decode(new byte[] {}), 1L);
					addConstant(StringDecoder.decode(new byte[] {}), 2L);
					addConstant(StringDecoder.decode(new byte[] {}), 3L);
				}
		});
	}
}
