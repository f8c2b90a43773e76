/*
 * Constant holder whose static initializer passes l.a an l.d with Integer values, adding four
 * constants: -1, 0, 1 and 2.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ImportanceChoices extends l
{
	static
	{
		l.a(new l.d(ImportanceChoices.class, Integer.class)
		{
			{
				addConstant(StringDecoder.decode(new byte[]{}), -1L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0000L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0001L);
				addConstant(StringDecoder.decode(new byte[]{}), 0x0002L);
			}
		});
	}
	private ImportanceChoices()
	{
	}
}
