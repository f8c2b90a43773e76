/*
 * Cuts part of the input out, using a delimiter and a count that setParameters takes from an
 * OperandStack before decode runs. decode picks one of four modes from whether remaining is zero
 * and whether delimiter is empty. Once finished is set, every later call returns false with a null
 * result.
 */
package com.belvovio.search.internal.decoders;

import com.belvovio.search.internal.thirdparty.engine.rendering.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.buffers.ByteWriter;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.input.CharInput;
import com.belvovio.search.internal.thirdparty.engine.rendering.internal.operands.OperandStack;

public class SubFileDecoder extends StreamDecoder
{
	private String delimiter;
	private int remaining;
	private boolean finished;
	
	@Override
	public boolean decode(byte[][] result)
	{
		if (finished)
		{
			result[0] = null;
			return false;
		}
		
		// With a zero count and no delimiter, decode returns the rest of the input. With a zero
		// count and a delimiter, it discards input up to the first delimiter and returns false
		// with an empty array.
		if (remaining == 0)
		{
			return StringHelper.isNullOrEmpty(delimiter) ? readWholeStream(result) : skipStream(result);
		}
		else
		{
			// With a count and no delimiter, decode reads exactly that many bytes once. With both,
			// each call returns one delimited block, so a count of 2 gives two blocks over two
			// calls and then sets finished.
			return StringHelper.isNullOrEmpty(delimiter) ? readCounted(result) : readBlock(result);
		}
	}
	
	@Override
	public void setParameters(OperandStack operandStack)
	{
		if (operandStack == null)
			throw new ArgumentNullException("operandStack");
		
		delimiter = operandStack.getDelimiter();
		remaining = operandStack.getCount();
	}
	
	private boolean readWholeStream(byte[][] result)
	{
		result[0] = readToEnd();
		
		finished = true;
		return true;
	}
	
	private boolean skipStream(byte[][] result)
	{
		readUntilDelimiter();
		
		result[0] = new byte[0];
		
		finished = true;
		return false;
	}
	
	private boolean readCounted(byte[][] result)
	{
		finished = true;
		return readCount(remaining, result);
	}
	
	private boolean readBlock(byte[][] result)
	{
		result[0] = readUntilDelimiter();
		
		remaining--;
		
		if (remaining == 0)
			finished = true;
		
		return true;
	}
	
	private byte[] readToEnd()
	{
		ByteWriter result = new ByteWriter();
		
		char[] value = { 0 };
		CharInput input = getInput();
		
		while (input.read(value))
			result.write((byte)value[0]);
		
		return result.toByteArray();
	}
	
	private boolean readCount(int count, byte[][] result)
	{
		result[0] = new byte[count];
		
		int i = 0;
		char[] value = { 0 };
		
		CharInput input = getInput();
		while (input.read(value) && i < count)
			result[0][i++] = (byte)value[0];
		
		// True only if all count bytes were stored; a shorter input leaves the tail of result[0]
		// as zeros.
		return i == count;
	}
	
	private byte[] readUntilDelimiter()
	{
		ByteWriter result = new ByteWriter();
		
		char[] value = { 0 };
		while (readUnlessDelimiter(value))
			result.write((byte)value[0]);
		
		// The loop stops at the delimiter or when a read fails; skip then advances by the
		// delimiter's length.
		getInput().skip(delimiter.length());
		return result.toByteArray();
	}
	
	private boolean readUnlessDelimiter(char[] result)
	{
		int length = delimiter.length();
		String[] value = { null };
		
		CharInput input = getInput();
		boolean delimiterReached = input.tryRead(length, value) && StringHelper.areEqual(value[0], delimiter);
		
		if (delimiterReached)
		{
			result[0] = 0;
			return false;
		}
		
		return input.read(result);
	}
}
