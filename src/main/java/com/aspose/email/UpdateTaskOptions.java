/*
 * A static block passes l.a a table of this class's two Integer-typed constants, valued 0 and 1.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class UpdateTaskOptions extends l
{
	static
	{
		l.a(new l.c(UpdateTaskOptions.class, Integer.class)
		{
			{
				addConstant(zbla.a(new byte[]{}), 0L);

				addConstant(zbla.a(new byte[]{}), 1L);
			}
		});
	}

	private UpdateTaskOptions()
	{
	}
}
