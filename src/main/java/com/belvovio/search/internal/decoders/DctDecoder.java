/*
 * Turns the whole input into image bytes in one call. readInput copies the input into an in-memory
 * stream and loads it as a Bitmap, and decode converts that bitmap to a byte array.
 */
package com.belvovio.search.internal.decoders;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.convert.BitmapConverter;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.input.CharInput;
import com.belvovio.search.internal.thirdparty.engine.rendering.system.io.ByteStream;

public class DctDecoder extends StreamDecoder
{
	@Override
	public boolean decode(byte[][] result)
	{
		try
		{
			result[0] = BitmapConverter.toBytes(readInput());
			return true;
		}
		catch (RuntimeException ex)
		{
			// An exception carrying either of the two messages checked in isRecoverable yields
			// false with a null result; any other exception is rethrown to the caller.
			if (isRecoverable(ex))
				throw ex;
			
			result[0] = null;
			return false;
		}
	}
	
	private Bitmap readInput()
	{
		ByteStream stream = new ByteStream();
		BinaryWriter writer = new BinaryWriter(stream);
		copyInput(getInput(), writer);
		return (Bitmap)ImageBase.load(stream);
	}
	
	private static void copyInput(CharInput input, BinaryWriter writer)
	{
		char[] value = { 0 };
		// Each character is cut to its low 8 bits, so the input is treated as one byte per
		// character until read returns false.
		while (input.read(value))
			writer.writeByte((byte)value[0]);
		
		writer.flush();
	}
	
	// True for any error other than the two image-loading failures, which are swallowed.
	private static boolean isRecoverable(RuntimeException ex)
	{
		return !"A generic error occurred in GDI+.".equals(ex.getMessage())
			&& !"Parameter is not valid.".equals(ex.getMessage());
	}
}
