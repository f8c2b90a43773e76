package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.R;

/** Argument out of range (named form of the runtime's exceptions.R). */
public class ArgumentOutOfRangeException extends R
{
	public ArgumentOutOfRangeException(String paramName)
	{
		super(paramName);
	}
}
