/*
 * Gives j a name in this package. Its only constructor hands the message to j.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;

/** Operation not supported (named form of the runtime's exceptions.j). */
public class NotSupportedException extends j
{
	public NotSupportedException(String message)
	{
		super(message);
	}
}
