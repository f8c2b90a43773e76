/*
 * Decoder fallback that replaces bad bytes with a fixed string, "?" unless another is given. The
 * constructor rejects null and any string whose surrogates are not in high-low pairs.
 * getMaxCharCount is the string's length, and equality and hashing both use the string, compared
 * ordinally.
 */
package com.belvovio.search.internal.codec.private_.ms.System.Text;

import com.belvovio.search.internal.codec.dotnet.runtime.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.dotnet.runtime.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.CharClass;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.codec.dotnet.runtime.private_.lang.TypeUtil;

public final class StringReplacementFallback extends DecoderFallback
{
	private String replacement;
	
	public StringReplacementFallback()
	{
		this("?");
	}
	
	public StringReplacementFallback(String replacement)
	{
		if (replacement == null)
		{
			throw new ArgumentNullException("replacement");
		}
		// set while a high surrogate waits for its low surrogate, or on a stray low surrogate
		boolean expectLowSurrogate = false;
		int i;
		for (i = 0; i < replacement.length(); i++)
		{
			// The loop stops at the first fault with expectLowSurrogate set, so the single test
			// after the loop covers every case. Example: "a" followed by a lone high surrogate
			// ends still expecting a low one and is rejected, and a string starting with a low
			// surrogate is rejected as stray.
			if (CharClass.isSurrogateAt(replacement, i))
			{
				if (CharClass.isHighSurrogateAt(replacement, i))
				{
					if (expectLowSurrogate)
					{
						break;
					}
					expectLowSurrogate = true;
				}
				else
				{
					if (!expectLowSurrogate)
					{
						expectLowSurrogate = true;
						break;
					}
					expectLowSurrogate = false;
				}
			}
			else
			{
				if (expectLowSurrogate)
				{
					break;
				}
			}
		}
		if (expectLowSurrogate)
		{
			throw new ArgumentException2(StringFormatter.formatMessage("String contains invalid Unicode code points.", "replacement"));
		}
		this.replacement = replacement;
	}
	
	public final String getReplacement()
	{
		return replacement;
	}
	
	@Override
	public FallbackBuffer createFallbackBuffer()
	{
		return new StringFallbackBuffer(this);
	}
	
	@Override
	public int getMaxCharCount()
	{
		// A one-char replacement gives 1, which is the value AsciiEncoding checks before taking
		// its decoding fast paths.
		return replacement.length();
	}
	
	@Override
	public boolean equals(Object value)
	{
		StringReplacementFallback that = TypeUtil.cast(value, StringReplacementFallback.class);
		if (that != null)
		{
			return StringMethods.equalsOrdinal(replacement, that.replacement);
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return replacement.hashCode();
	}
}
