/*
 * Defines a type that cannot be instantiated; its static initializer passes the base class a
 * descriptor for AclScopeType with Integer values and four constants, 0 to 3.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class AclScopeType extends l
{
	private AclScopeType()
	{
	}
	static
	{
		l.a(new l.d(AclScopeType.class, Integer.class)
		{
			{
				addConstant(EncodedStrings.decode(new byte[]{}), 0L);
				addConstant(EncodedStrings.decode(new byte[]{}), 1L);
				addConstant(EncodedStrings.decode(new byte[]{}), 2L);
				addConstant(EncodedStrings.decode(new byte[]{}), 3L);
			}
		});
	}
}
