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
		sb.append(value == null ? "" : value);
		return this;
	}

	public TextBuilder append(Object value)
	{
		if (value != null)
		{
			sb.append(value);
		}
		return this;
	}

	public TextBuilder append(char value)
	{
		sb.append(value);
		return this;
	}

	public TextBuilder append(char value, int repeatCount)
	{
		for (int i = 0; i < repeatCount; i++)
		{
			sb.append(value);
		}
		return this;
	}

	public TextBuilder append(char[] value)
	{
		if (value != null)
		{
			sb.append(value);
		}
		return this;
	}

	public TextBuilder append(int value)
	{
		sb.append(value);
		return this;
	}

	public TextBuilder append(long value)
	{
		sb.append(value);
		return this;
	}

	public TextBuilder append(boolean value)
	{
		sb.append(value ? "True" : "False");
		return this;
	}

	/** Appends count characters of value from startIndex. */
	public TextBuilder append(String value, int startIndex, int count)
	{
		sb.append(value, startIndex, startIndex + count);
		return this;
	}

	public TextBuilder appendFormat(String format, Object... args)
	{
		sb.append(StringHelper.format(format, args));
		return this;
	}

	public TextBuilder appendLine()
	{
		sb.append("\r\n");
		return this;
	}

	public TextBuilder appendLine(String value)
	{
		return append(value).appendLine();
	}

	/** Puts a header line before the text built so far. */
	public TextBuilder appendHeader(String value)
	{
		return insert(0, value);
	}

	public TextBuilder insert(int index, String value)
	{
		sb.insert(index, value == null ? "" : value);
		return this;
	}

	public TextBuilder insert(int index, char value)
	{
		sb.insert(index, value);
		return this;
	}

	/** Removes length characters from startIndex. */
	public TextBuilder remove(int startIndex, int length)
	{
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
		if (oldValue == null || oldValue.isEmpty())
		{
			throw new IllegalArgumentException("oldValue");
		}
		String replaced = sb.toString().replace(oldValue, newValue == null ? "" : newValue);
		sb.setLength(0);
		sb.append(replaced);
		return this;
	}

	public TextBuilder replace(char oldChar, char newChar)
	{
		for (int i = 0; i < sb.length(); i++)
		{
			if (sb.charAt(i) == oldChar)
			{
				sb.setCharAt(i, newChar);
			}
		}
		return this;
	}

	public TextBuilder clear()
	{
		sb.setLength(0);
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

	public char get_Item(int index)
	{
		return sb.charAt(index);
	}

	public void set_Item(int index, char value)
	{
		sb.setCharAt(index, value);
	}

	@Override
	public CharSequence subSequence(int start, int end)
	{
		return sb.subSequence(start, end);
	}

	/** length characters from startIndex. */
	public String toString(int startIndex, int length)
	{
		return sb.substring(startIndex, startIndex + length);
	}

	@Override
	public String toString()
	{
		return sb.toString();
	}
}
