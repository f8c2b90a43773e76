package com.belvovio.search.internal.decoders;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.input.CharInput;

/**
 * Decodes one run per call. Callers repeat until it returns false.
 */
public class RunLengthDecoder extends StreamDecoder
{
	@Override
	public boolean decode(byte[][] result)
	{
		result[0] = null;
		
		char[] value = { 0 };
		CharInput input = getInput();
		
		// A length value of 128 marks the end of data.
		boolean ended = !input.read(value) || value[0] == '\u0080';
		byte length = (byte)value[0];
		if (ended)
			return false;
		
		// A length less than or equal to 127 means
		// that (length + 1) bytes of uncompressed data follow.
		if ((length & 0xff) <= 0x7f)
			return readLiteral((length & 0xff) + 1, result);
		
		// A length greater than 128 means that
		// the next byte is to be replicated (257 - length) times.
		boolean error = !input.read(value);
		byte repeated = (byte)value[0];
		
		// A missing repeat byte ends decoding with result[0] still null.
		if (error)
			return false;
		
		result[0] = repeat(257 - (length & 0xff), repeated);
		return true;
	}
	
	private boolean readLiteral(int length, byte[][] result)
	{
		// The buffer is allocated before reading, so a short input returns false with a partly
		// filled array.
		result[0] = new byte[length];
		
		char[] value = { 0 };
		for (int i = 0; i < length; i++)
		{
			boolean error = !getInput().read(value);
			if (error)
				return false;
			
			result[0][i] = (byte)value[0];
		}
		
		return true;
	}
	
	private static byte[] repeat(int count, byte value)
	{
		byte[] result = new byte[count];
		for (int i = 0; i < count; i++)
			result[i] = value;
		
		return result;
	}
}
