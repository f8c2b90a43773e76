/*
 * Holds a start and an end value of type i. copyStartTo and copyEndTo pass the stored value to the
 * argument's X method, and toString formats both through T.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public class Range
{
	/**
	 * Start of the range.
	 */
	private i start = new i();

	void copyStartTo(i src)
	{
		src.X(start);
	}
	/**
	 * End of the range.
	 */
	private i end = new i();
	void copyEndTo(i src)
	{
		src.X(end);
	}

	@Override
	public String toString()
	{
		return T.a(StringDecoder.decode(new byte[] {}), new Object[] { b.toObject(start), b.toObject(end) });
	}
}
