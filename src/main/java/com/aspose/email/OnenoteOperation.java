/*
 * Creates two distinct j instances at construction and keeps them as primaryBuffer and
 * secondaryBuffer.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.j;

public class OnenoteOperation
{
	private j primaryBuffer;
	private j secondaryBuffer;

	public OnenoteOperation()
	{
		this.primaryBuffer = new j();
		this.secondaryBuffer = new j();
	}
}
