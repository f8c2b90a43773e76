package com.belvovio.search.internal.decoders;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.streams.CharInputHelper;

// Converts the whole input on the first call; later calls yield nothing.
public class ReadOnceDecoder extends StreamDecoder
{
	private boolean consumed;
	
	@Override
	public boolean decode(byte[][] result)
	{
		result[0] = consumed ? null : CharInputHelper.toBytes(getInput());
		// Set whatever the first call produced, so every later call gives null and false.
		consumed = true;
		return result[0] != null;
	}
}
