/*
 * Gives the exception base Q a descriptive name here, passing the parameter name unchanged to its
 * constructor.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/** Null argument (named form of the runtime's exceptions.Q). */
public class ArgumentNullException extends Q
{
	public ArgumentNullException(String paramName)
	{
		super(paramName);
	}
}
