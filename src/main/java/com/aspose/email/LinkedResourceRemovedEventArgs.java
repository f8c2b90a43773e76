package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** 
 Represents the result of a linked resource removal operation.
*/
public class LinkedResourceRemovedEventArgs extends o
{
	private i<String> removedContentIds;

	/** 
	 Gets a value indicating a list of Content-ID corresponding to the removed linked resources.
	*/
	public final Iterable<String> getContentIds()
	{
		return removedContentIds;
	}
}
