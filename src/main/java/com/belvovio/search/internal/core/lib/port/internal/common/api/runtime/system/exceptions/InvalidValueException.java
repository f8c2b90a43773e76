/*
 * Names P in this package; the constructor passes the message straight to it.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/** A value outside the allowed set (named form of the runtime's exceptions.P). */
public class InvalidValueException extends P
{
	public InvalidValueException(String message)
	{
		super(message);
	}
}
