/*
 * Null checks for arguments: all five entry points call checkNotNull, which throws Q with the
 * argument name and otherwise returns normally.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/** Argument checks of the mail package: a null argument throws ArgumentNullException (Q) naming it. */
final class ArgumentGuard
{
	private ArgumentGuard()
	{
	}

	static void checkNotNull(Object value, String name)
	{
		// Only null is rejected; empty strings and all other values pass.
		if (value == null)
			throw new Q(name);
	}

	static void notNull(Object value, String name)
	{
		checkNotNull(value, name);
	}

	static void check(Object value, String name)
	{
		checkNotNull(value, name);
	}

	static void requireNonNull(Object value, String name)
	{
		checkNotNull(value, name);
	}

	static void checkArgument(Object value, String name)
	{
		checkNotNull(value, name);
	}
}
