/*
 * Wraps any value, null included, as a q so it can travel where an operation result is expected.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

/** A value handed to a client in place of an operation result. */
class ClientParameter implements q
{
	private final Object value;

	ClientParameter(Object value)
	{
		this.value = value;
	}

	final Object getValue()
	{
		return value;
	}
}
