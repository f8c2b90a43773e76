/*
 * Registers one constant, with a decoded name and the value 0, in its static block through l.a;
 * the private constructor allows no instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class TaskSaveFormat extends l
{
	static
	{
		l.a(new l.d(TaskSaveFormat.class, Integer.class)
		{
			{
                                addConstant(StringDecoder.decode(new byte[] {}), 0L);
			}
		});
	}

	private TaskSaveFormat()
	{
	}
}
