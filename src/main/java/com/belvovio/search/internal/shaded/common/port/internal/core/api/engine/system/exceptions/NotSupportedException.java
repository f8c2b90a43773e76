/*
 * Exposes the runtime exception j under this package's name, with only a no-argument constructor.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.exceptions;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;

/** Operation not supported (named form of the runtime's exceptions.j). */
public class NotSupportedException extends j
{
	public NotSupportedException()
	{
	}
}
