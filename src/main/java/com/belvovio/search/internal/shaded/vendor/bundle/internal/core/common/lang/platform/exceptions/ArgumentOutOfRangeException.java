/*
 * Gives OutOfRangeArgumentException this package's name, handing the parameter name straight to
 * its constructor; it adds no members of its own.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

/** Argument out of range (named form of the runtime's exceptions.R). */
public class ArgumentOutOfRangeException extends OutOfRangeArgumentException
{
	public ArgumentOutOfRangeException(String paramName)
	{
		super(paramName);
	}
}
