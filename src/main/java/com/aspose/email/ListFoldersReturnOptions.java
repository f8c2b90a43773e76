/*
 * Registers three named return options for folder listing, valued 0 to 2, with l.a in a static
 * block. The private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** 
 Return options for listing folders.
*/
public final class ListFoldersReturnOptions extends l
{
	private ListFoldersReturnOptions()
	{
	}

	static
	{
		l.a(new l.c(ListFoldersReturnOptions.class, Integer.class)
		{
				{
					addConstant(StringDecoder.decode(new byte[] {}), 0L);
					addConstant(StringDecoder.decode(new byte[] {}), 1L);
					addConstant(StringDecoder.decode(new byte[] {}), 2L);
				}
		});
	}
}
