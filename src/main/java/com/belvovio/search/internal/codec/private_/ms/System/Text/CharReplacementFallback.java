/*
 * Decoder fallback that hands out CharFallbackBuffer instances and always reports one replacement
 * char. Two instances are equal when their encodings share a code page, and hashCode returns that
 * code page so equal instances hash alike.
 */
package com.belvovio.search.internal.codec.private_.ms.System.Text;

import com.belvovio.search.internal.codec.dotnet.runtime.private_.lang.TypeUtil;

public final class CharReplacementFallback extends DecoderFallback
{
	public Encoding encoding = null;
	public char[] replacementChars = null;
	public char replacementChar = '?';
	
	public CharReplacementFallback(Encoding encoding)
	{
		this.encoding = encoding;
	}
	
	@Override
	public com.belvovio.search.internal.codec.dotnet.runtime.private_.ms.System.Text.FallbackBuffer createFallbackBuffer()
	{
		return new com.belvovio.search.internal.codec.dotnet.runtime.private_.ms.System.Text.CharFallbackBuffer(this);
	}
	
	@Override
	public int getMaxCharCount()
	{
		return 1;
	}
	
	@Override
	public boolean equals(Object value)
	{
		CharReplacementFallback that = TypeUtil.cast(value, CharReplacementFallback.class);
		if (that != null)
		{
			// Only the code page is compared; the replacement fields play no part.
			return encoding.getCodePage() == that.encoding.getCodePage();
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return encoding.getCodePage();
	}
}
