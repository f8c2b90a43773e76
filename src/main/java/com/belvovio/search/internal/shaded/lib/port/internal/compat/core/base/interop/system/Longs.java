/*
 * Static helpers for long hashing and equality; the private constructor prevents instances.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system;

/** Helpers for long values as the runtime's Int64 has them (hash code, equality). */
public final class Longs
{
	private Longs()
	{
	}

	/** The hash code of an Int64: the low and high halves combined by XOR. */
	public static int hash(long value)
	{
		// Example: 0x100000002L gives 2 ^ 1 = 3, and -1L gives -1 ^ -1 = 0; the result always
		// equals Long.hashCode.
		return (int) value ^ (int) (value >> 32);
	}

	public static boolean areEqual(long a, long b)
	{
		return a == b;
	}
}
