/*
 * Registers two decoded constant names with the values 0 and 1 through l.a; the private
 * constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class TokenType extends l
{
	static
	{
		l.a(new l.d(TokenType.class, Integer.class)
		{
			{
                            addConstant(StringDecoder.decode(new byte[]{}), 0L);
                            addConstant(StringDecoder.decode(new byte[]{}), 1L);
			}
		});
	}

	private TokenType()
	{
	}
}
