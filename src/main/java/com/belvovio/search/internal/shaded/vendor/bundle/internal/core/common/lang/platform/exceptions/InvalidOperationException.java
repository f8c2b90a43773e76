/*
 * Gives the exception base f this package's name, passing the message unchanged to its constructor
 * and adding nothing else.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;

/** Operation not valid in the object's current state (named form of the runtime's exceptions.f). */
public class InvalidOperationException extends f
{
	public InvalidOperationException(String message)
	{
		super(message);
	}
}
