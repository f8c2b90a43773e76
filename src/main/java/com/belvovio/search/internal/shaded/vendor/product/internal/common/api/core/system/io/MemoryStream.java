/*
 * Gives d a name in this package. Unlike the other MemoryStream forms here, it has no empty
 * constructor, so a buffer argument is always required.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/** Memory stream under this package's name (named form of the runtime's memory stream io.d). */
public class MemoryStream extends d
{
	public MemoryStream(byte[] buffer)
	{
		super(buffer);
	}
}
