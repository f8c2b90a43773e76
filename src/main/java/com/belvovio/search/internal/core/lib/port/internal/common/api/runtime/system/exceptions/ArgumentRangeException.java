/*
 * Names OutOfRangeArgumentException in this package; the constructor passes the offending
 * parameter's name straight to it.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

/** Argument out of range (named form of the runtime's exceptions.R). */
public class ArgumentRangeException extends OutOfRangeArgumentException
{
	public ArgumentRangeException(String paramName)
	{
		super(paramName);
	}
}
