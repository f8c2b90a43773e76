/*
 * Holds fixed byte sizes; the private constructor prevents instances.
 */
package com.belvovio.search;

/**
 * Byte sizes of stored values: charSize is one UTF-16 character.
 */
public final class SizeConstants
{
	public static final byte charSize = 2;

	private SizeConstants()
	{
	}
}
