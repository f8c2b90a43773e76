/*
 * Reads all remaining input, keeps the low 8 bits of each character as one byte, and hands the
 * bytes to ZlibCodec.decompress.
 */
package com.belvovio.search.internal.decoders;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.zlib.ZlibCodec;

// Inflates zlib-compressed input.
public class FlateDecoder extends StreamDecoder
{
	@Override
	public boolean decode(byte[][] result)
	{
		String input = getInput().readToEnd();
		if (input.isEmpty())
		{
			result[0] = null;
			return false;
		}
		
		int length = input.length();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++)
			bytes[i] = (byte)input.charAt(i);
		
		result[0] = ZlibCodec.decompress(bytes);
		// True only for a non-null, non-empty output.
		return result[0] != null && result[0].length > 0;
	}
}
