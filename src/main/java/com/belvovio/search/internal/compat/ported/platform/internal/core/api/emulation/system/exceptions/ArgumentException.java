/*
 * Gives P the name ArgumentException here. The message and the parameter name pass unchanged to
 * P's constructor.
 */
package com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/** Invalid argument (named form of the runtime's exceptions.P). */
public class ArgumentException extends P
{
	public ArgumentException(String message, String paramName)
	{
		super(message, paramName);
	}
}
