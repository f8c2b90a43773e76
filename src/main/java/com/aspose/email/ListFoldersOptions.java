/*
 * Registers four named list-folder options with l.a in a static block. Their values are 0, 1, 2
 * and 4. The private constructor prevents instances, so only the registered constants are used.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** 
 <p>Options which define behaviour of List Folders operation.</p>
*/
public final class ListFoldersOptions extends l
{
	private ListFoldersOptions()
	{
	}

	static
	{
		l.a(new l.c(ListFoldersOptions.class, Integer.class)
		{
				{
					addConstant(StringDecoder.decode(new byte[] {}), 0L);
					addConstant(StringDecoder.decode(new byte[] {}), 1L);
					addConstant(StringDecoder.decode(new byte[] {}), 2L);
					addConstant(StringDecoder.decode(new byte[] {}), 4L);
				}
		});
	}
}
