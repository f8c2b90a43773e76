/*
 * Wraps one StringBuilder in the runtime builder's call shapes: every mutator returns this for
 * chaining, null text counts as empty, remove takes a start and a length, and replace and
 * appendFormat build whole strings that are written back or appended.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;

/** Mutable text (the runtime's StringBuilder): append/insert/remove by start and length, replace, and appendFormat with composite {0} format; the other builder names extend it. */
public class TextBuilder implements CharSequence
{
	private final StringBuilder sb;

	public TextBuilder()
	{
		sb = new StringBuilder();
	}

	public TextBuilder(int capacity)
	{
		sb = new StringBuilder(capacity);
	}

	public TextBuilder(String value)
	{
		sb = new StringBuilder(value == null ? "" : value);
	}

	public TextBuilder append(String value)
	{
		// Unlike StringBuilder.append(null), which adds the text null, a null value adds nothing.
		sb.append(value == null ? "" : value);
		return this;
	}

	public TextBuilder appendFormat(String format, Object... args)
	{
		sb.append(StringHelper.format(format, args));
		return this;
	}

	/** Puts a header line before the text built so far. */
	public TextBuilder appendHeader(String value)
	{
		// Insertion at 0 means a second header lands before the first.
		return insert(0, value);
	}

	public TextBuilder insert(int index, String value)
	{
		sb.insert(index, value == null ? "" : value);
		return this;
	}

	/** Removes length characters from startIndex. */
	public TextBuilder remove(int startIndex, int length)
	{
		// Bounds are checked up front: on a builder of length 5, remove(3, 3) throws, since 3 + 3
		// > 5.
		if (startIndex < 0 || length < 0 || startIndex + length > sb.length())
		{
			throw new IndexOutOfBoundsException("startIndex/length");
		}
		sb.delete(startIndex, startIndex + length);
		return this;
	}

	/** Replaces every occurrence of oldValue (a null newValue removes it). */
	public TextBuilder replace(String oldValue, String newValue)
	{
		// An empty oldValue is refused because it would match between every pair of characters.
		if (oldValue == null || oldValue.isEmpty())
		{
			throw new IllegalArgumentException("oldValue");
		}
		// String.replace works left to right without rescanning replaced text, so replacing aa
		// with b in aaa gives ba.
		String replaced = sb.toString().replace(oldValue, newValue == null ? "" : newValue);
		sb.setLength(0);
		sb.append(replaced);
		return this;
	}

	@Override
	public int length()
	{
		return sb.length();
	}

	public int getLength()
	{
		return sb.length();
	}

	public void setLength(int length)
	{
		sb.setLength(length);
	}

	@Override
	public char charAt(int index)
	{
		return sb.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end)
	{
		return sb.subSequence(start, end);
	}

	@Override
	public String toString()
	{
		return sb.toString();
	}
}
