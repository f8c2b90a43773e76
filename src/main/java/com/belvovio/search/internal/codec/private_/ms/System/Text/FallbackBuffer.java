/*
 * Base for decoder fallback buffers that turn bad bytes into replacement chars. A caller first
 * sets byteOffset and charLimit with setIndexes, then calls decodeFallback to write the
 * replacements or countFallback to count them. Both ask tryFallback to queue chars, then drain
 * them through getNextChar, which returns zero when empty. While draining, both check that
 * surrogates come in high-low pairs.
 */
package com.belvovio.search.internal.codec.private_.ms.System.Text;

import com.belvovio.search.internal.codec.dotnet.runtime.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.private_.convert.CharClass;
import com.belvovio.search.internal.codec.dotnet.runtime.private_.globalization.Culture;

public abstract class FallbackBuffer
{
	/**
	 * The start of the byte range being decoded; subtracting it gives tryFallback the bad byte's
	 * position relative to that start.
	 */
	public int byteOffset;
	/**
	 * The exclusive end of the writable char range used by decodeFallback.
	 */
	public int charLimit;
	
	public abstract boolean tryFallback(byte[] bytes, int index);
	
	public abstract char getNextChar();
	
	public abstract int getCount();
	
	public void drain()
	{
		while (getNextChar() != (char) 0);
	}
	
	/**
	 * Clears the offset and discards any queued replacement chars.
	 */
	public final void reset()
	{
		byteOffset = 0;
		drain();
	}
	
	public final void setIndexes(int byteOffset, int charLimit)
	{
		this.byteOffset = byteOffset;
		this.charLimit = charLimit;
	}
	
	public boolean decodeFallback(byte[] bytes, int index, char[] chars, int[] charIndex)
	{
		// index is the position just past the bad bytes, so index - byteOffset - bytes.length is
		// where they begin within the range. Example: range start 10, one bad byte at 12, index 13
		// gives 2.
		if (tryFallback(bytes, index - byteOffset - bytes.length))
		{
			int charPos = charIndex[0];
			// set while a high surrogate waits for its low surrogate
			boolean expectLowSurrogate = false;
			char ch;
			while ((ch = getNextChar()) != (char) 0)
			{
				if (CharClass.isSurrogate(ch))
				{
					if (CharClass.isHighSurrogate(ch))
					{
						if (expectLowSurrogate)
						{
							throw new ArgumentException2("String contains invalid Unicode code points.");
						}
						expectLowSurrogate = true;
					}
					else
					{
						if (!expectLowSurrogate)
						{
							throw new ArgumentException2("String contains invalid Unicode code points.");
						}
						expectLowSurrogate = false;
					}
				}
				// Running out of room returns false with chars partly written and charIndex
				// unchanged, so the caller can step back.
				if (charPos < charLimit)
				{
					chars[charPos++] = ch;
				}
				else
				{
					return false;
				}
			}
			if (expectLowSurrogate)
			{
				throw new ArgumentException2("String contains invalid Unicode code points.");
			}
			// The caller's char index moves forward only on success.
			charIndex[0] = charPos;
		}
		return true;
	}
	
	public int countFallback(byte[] bytes, int index)
	{
		if (tryFallback(bytes, index - byteOffset - bytes.length))
		{
			int charCount = 0;
			boolean expectLowSurrogate = false;
			char ch;
			while ((ch = getNextChar()) != (char) 0)
			{
				if (CharClass.isSurrogate(ch))
				{
					if (CharClass.isHighSurrogate(ch))
					{
						if (expectLowSurrogate)
						{
							throw new ArgumentException2("String contains invalid Unicode code points.");
						}
						expectLowSurrogate = true;
					}
					else
					{
						if (!expectLowSurrogate)
						{
							throw new ArgumentException2("String contains invalid Unicode code points.");
						}
						expectLowSurrogate = false;
					}
				}
				charCount++;
			}
			if (expectLowSurrogate)
			{
				throw new ArgumentException2("String contains invalid Unicode code points.");
			}
			return charCount;
		}
		// Zero is returned when tryFallback declines the bytes.
		return 0;
	}
	
	public final void throwRecursionError(byte[] bytesUnknown)
	{
		ValueStringBuilder sb = new ValueStringBuilder(bytesUnknown.length * 3);
		int i;
		// At most 20 bytes are listed as \xNN hex pairs separated by spaces, and " ..." is added
		// when the loop reaches that cap.
		for (i = 0; i < bytesUnknown.length && i < 20; i++)
		{
			if (sb.length() > 0)
			{
				sb.append(' ');
			}
			sb.appendFormat(Culture.getFormatCulture(), "\\x{0:X2}", bytesUnknown[i]);
		}
		if (i == 20)
		{
			sb.append(" ...");
		}
		throw new ArgumentException2(StringFormatter.formatMessage("Recursive fallback not allowed for bytes {0}.", sb.toString()), "bytesUnknown");
	}
}
