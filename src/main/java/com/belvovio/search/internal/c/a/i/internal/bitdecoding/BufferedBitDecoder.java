/*
 * Decodes channel values with ChannelBitDecoder and adds each one to that channel's previous
 * result, keeping one carried byte per channel here. reset clears the carries, and skip still
 * decodes the skipped pixels so later values keep a correct running sum.
 */
package com.belvovio.search.internal.c.a.i.internal.bitdecoding;

import com.belvovio.search.internal.buffers.ByteSource;

public class BufferedBitDecoder extends ChannelBitDecoder
{
	private final byte[] channelBuffer;

	public BufferedBitDecoder(int[] channelBits, double[] channelConversionFunction)
	{
		super(channelBits, channelConversionFunction);
		channelBuffer = new byte[channelBits.length];
	}

	@Override
	public void reset()
	{
		for ( int i = 0; i < channelBuffer.length; i++ )
		{
			channelBuffer[i] = 0;
		}
		super.reset();
	}

	@Override
	protected int getCarry(int num)
	{
		// Masking hands the carry back as 0 to 255, so decodeBits adds it unsigned and then cuts
		// the sum back to a byte.
		return channelBuffer[num] & 0xFF;
	}

	@Override
	protected void setCarry(int num, byte val)
	{
		channelBuffer[num] = val;
	}

	@Override
	public void skip(ByteSource data, int startPos, int startBit, int pixelCount)
	{
		// Decode the skipped pixels without output to keep the carried channel values up to date
		decodeBits(null, data, new int[]{startPos}, startBit, pixelCount);
	}
}
