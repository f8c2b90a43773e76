/*
 * Gives P a name in this package with only the message constructor, unlike the two-constructor
 * form in the bundle package.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/** Invalid argument (named form of the runtime's exceptions.P). */
public class ArgumentException extends P
{
	public ArgumentException(String message)
	{
		super(message);
	}
}
