/*
 * Gives Q a name in this package. Its only constructor takes the parameter name and passes it to
 * Q.
 */
package com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/** Null argument (named form of the runtime's exceptions.Q). */
public class ArgumentNullException extends Q
{
	public ArgumentNullException(String paramName)
	{
		super(paramName);
	}
}
