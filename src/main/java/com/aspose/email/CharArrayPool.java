/*
 * Supplies char arrays: allocateChars creates a new array of the requested length on each call.
 */
package com.aspose.email;

public class CharArrayPool
{
	public char[] allocateChars(int charCount)
	{
		return new char[charCount];
	}

	public void release(char[]  array)
	{
	}

	public static CharArrayPool create()
	{
		return new CharArrayPool();
	}
}
