package com.belvovio.search.internal.c.a.i.internal.bitdecoding;

import com.belvovio.search.internal.libs.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.libs.graphics.imaging.internal.codecs.ChannelDecoder;
import com.belvovio.search.internal.libs.graphics.imaging.internal.conversion.TypeUtils;

/**
 * Reads packed pixels most significant bit first and splits each pixel into channels of the given
 * bit widths. Each raw value is scaled by its channel's conversion factor into a byte.
 */
public class ChannelBitDecoder implements ChannelDecoder
{
	private final int[] channelBits;
	private final double[] channelConversion;
	private int totalBitsPerPixel = 0;

	private int bitsBuffered;
	private int bitBuffer;

	private int bitOffset;

	public ChannelBitDecoder(int[] bitsPerChannel, double[] channelConversionFunction)
	{
		// Each channel needs exactly one conversion factor.
		if ( bitsPerChannel.length != channelConversionFunction.length )
		{
			throw new InvalidArgumentException("The channelBits and channelConversionFunction lengths are different.");
		}

		this.channelBits = bitsPerChannel;
		this.channelConversion = channelConversionFunction;

		for ( int i = 0; i < this.channelBits.length; i++ )
		{
			// Widths are read as unsigned 16-bit values.
			totalBitsPerPixel += bitsPerChannel[i] & 0xFFFF;
		}
	}

	@Override
	public void reset()
	{
		bitsBuffered = 0;
		bitBuffer = 0;
		bitOffset = 0;
	}

	@Override
	public final byte[] decode(ByteSource data, int[] inputPos)
	{
		// Decodes exactly one pixel, one byte per channel, continuing at the bit offset left by
		// the previous call.
		byte[] results = new byte[this.channelBits.length];
		decodeBits(results, data, inputPos, bitOffset, 1);
		return results;
	}

	/**
	 * Only the bit offset changes here; data and startPos are not read. Skipping 3 pixels of 12
	 * bits from startBit 0 leaves an offset of 36 % 8 = 4.
	 */
	@Override
	public void skip(ByteSource data, int startPos, int startBit, int pixelCount)
	{
		// Position inside the current byte within the image scanline
		bitOffset = (int)(((pixelCount * (long)totalBitsPerPixel) + startBit) % 8L);
	}

	/**
	 * Hooks for carried values. Here every channel's carry is 0, so decoded values are absolute.
	 */
	protected int getCarry(int num)
	{
		return 0;
	}

	protected void setCarry(int num, byte val)
	{
		// Do nothing
	}

	protected final void decodeBits(byte[] results, ByteSource data, int[] inputPos, int startBitOffset, int pixelCount)
	{
		// Position inside the current byte within the image scanline
		int bitOffset = startBitOffset;

		// Mask off the bits of the first byte that were already consumed
		int bitMask = (1 << (8 - bitOffset)) - 1;

		// Despite its name this counts bits; 2 pixels at 12 bits give 24. It drops to 0 as bits
		// are buffered, so bitsBuffered is 0 again on return.
		int bytesNeeded = (int)(pixelCount * (long)totalBitsPerPixel);
		while ( bytesNeeded > 0 )
		{
			int chan = 0;
			while ( chan < this.channelBits.length )
			{
				// Get the number of bits to fill for the current channel
				int numOfBits = this.channelBits[chan] & 0xFFFF;

				while ( bitsBuffered < numOfBits )
				{
					// Shift the bit buffer to make room for the unread bits of the current byte
					bitBuffer <<= (8 - bitOffset);
					// Get the unread bits of current byte and insert them into the buffer
					bitBuffer |= ((data.getByte(inputPos[0]) & 0xFF) & bitMask);

					// Get the number of bits to fill
					int bitsToFill = MathUtil.min(8 - bitOffset, bytesNeeded);

					// If the current byte is not used up
					if ( bitOffset + bitsToFill < 8 )
					{
						// Drop the bits that are not needed yet
						bitBuffer >>= (8 - bitOffset - bitsToFill);
					}

					// bitsToFill never exceeds the bits still required. The last byte of a call
					// can therefore keep unread low bits for the next call.
					bitsBuffered += bitsToFill;
					bytesNeeded -= bitsToFill;

					bitOffset += bitsToFill;

					if ( bitOffset == 8 )
					{
						// We reset the bit offset and all bits of the bit mask to be 1 because next usage of the bit mask is occurred when the bitOffset is equal to 0
						bitOffset = 0;
						bitMask = 0xFF;
						inputPos[0]++;
					}
					else
					{
						bitMask = (1 << (8 - bitOffset)) - 1;
					}
				}

				while ( bitsBuffered >= numOfBits )
				{
					int val = (bitBuffer >> (bitsBuffered - numOfBits)) & ((1 << numOfBits) - 1);

					// The scaled value is rounded, the carry is added, and the result is cut to a
					// byte, so sums wrap modulo 256. A 4-bit value of 15 with factor 17 gives 255.
					byte finalValue = (byte)(TypeUtils.toInt((channelConversion[chan] * val) + 0.5) + getCarry(chan));
					setCarry(chan, finalValue);

					if ( results != null )
					{
						results[chan] = finalValue;
					}

					chan++;
					bitsBuffered -= numOfBits;

					// Stops at the pixel's last channel so the next pixel starts from channel 0.
					if ( chan == this.channelBits.length )
					{
						break;
					}
					numOfBits = this.channelBits[chan] & 0xFFFF;
				}
			}
		}

		// Saved so the next decode resumes mid-byte; inputPos advances only on whole bytes.
		this.bitOffset = bitOffset;
	}
}
