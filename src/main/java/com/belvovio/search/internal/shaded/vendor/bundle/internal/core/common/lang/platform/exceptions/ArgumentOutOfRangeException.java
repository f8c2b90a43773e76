package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.R;

/** Argument out of range (named form of the runtime's exceptions.R). */
public class ArgumentOutOfRangeException extends R
{
	public ArgumentOutOfRangeException()
	{
	}

	public ArgumentOutOfRangeException(String paramName)
	{
		super(paramName);
	}

	public ArgumentOutOfRangeException(String paramName, String message)
	{
		super(paramName, message);
	}

	public ArgumentOutOfRangeException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
