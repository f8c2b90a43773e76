/*
 * A static block passes l.a a table of this class's four Integer-typed constants, valued 0 through
 * 3.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class UserRole extends l
{
	static
	{
		l.a(new l.d(UserRole.class, Integer.class)
		{
			{
				addConstant(zbla.a(new byte[]{}), 0L);

				addConstant(zbla.a(new byte[]{}), 1L);

				addConstant(zbla.a(new byte[]{}), 2L);

				addConstant(zbla.a(new byte[]{}), 3L);
			}
		});
	}

	/**
	 * Being private, this constructor stops other classes from creating instances.
	 */
	private UserRole()
	{
	}
}
