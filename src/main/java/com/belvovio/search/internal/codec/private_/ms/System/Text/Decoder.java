package com.belvovio.search.internal.codec.private_.ms.System.Text;

import com.belvovio.search.internal.codec.api.text.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.api.text.exceptions.ArgumentNullException;
import com.belvovio.search.internal.codec.api.text.exceptions.ArgumentOutOfRangeException;

/**
 * Base for decoders. Subclasses supply getCharCount and getChars without flush, and the flush
 * overloads here ignore the flag and call them.
 */
public abstract class Decoder
{
	public DecoderFallback decoderFallback = null;
	public FallbackBuffer fallbackBuffer = null;
	
	protected Decoder ()
	{
	}
	
	public final DecoderFallback getDecoderFallback()
	{
		return this.decoderFallback;
	}

	// Exists so that encoders & decoders have the same shape
	public final FallbackBuffer getFallbackBuffer()
	{
		// Created on first use from decoderFallback, or from the global default when none is set.
		// It is kept so later calls share the buffer's state.
		if (this.fallbackBuffer == null)
		{
			if (this.decoderFallback != null)
			{
				this.fallbackBuffer = this.decoderFallback.createFallbackBuffer();
			}
			else
			{
				this.fallbackBuffer = DecoderFallback.getDecoderFallback().createFallbackBuffer();
			}			
		}
		return this.fallbackBuffer;
	}
	/**
	 * Reports without creating a buffer, unlike getFallbackBuffer.
	 */
	public final boolean hasFallbackBuffer()
	{
		return this.fallbackBuffer != null;
	}
	
	public void flush ()
	{
		byte[] bytes = new byte[0];
		// Decoding empty input with flush true lets a subclass emit what it still holds. The chars
		// are discarded, then the fallback buffer is drained.
		char[] chars = new char[this.getCharCount(bytes, 0, 0, true)];
		this.getChars(bytes, 0, 0, chars, 0, true);
		
		if (this.fallbackBuffer != null)
		{
			this.fallbackBuffer.drain();
		}
	}
	
	public abstract int getCharCount(byte[] bytes, int index, int count);
	
	/**
	 * Returns the number of characters produced by decoding the specified number of bytes from the specified byte element.
	 * @param bytes The byte array element to decode.
	 * @param index The index of the first byte to decode.
	 * @param count The number of bytes to decode.
	 * @param flush Not used by the default implementation.
	 * @return The number of characters produced by decoding the specified sequence of bytes.
	 */
	public int getCharCount(byte[] bytes, int index, int count, boolean flush)
	{		  
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes", "Array cannot be null.");
		}
		
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
		}
		
		// Copied so the abstract overload sees index 0. index is not checked, so a bad range
		// surfaces from the array bounds checks.
		byte[] byteSegment = new byte[count];
		for (int k = 0; k < count; k++ )
			byteSegment[k] = bytes[k+index];
		return this.getCharCount(byteSegment, 0, count);
	}

	public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);
	
	/**
	 * Decodes the bytes into chars; the default implementation ignores flush.
	 * @param bytes
	 * @param byteIndex
	 * @param byteCount
	 * @param chars
	 * @param charIndex
	 * @param flush
	 * @return the number of characters written
	 */
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
	{
		return this.getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	public int getChars(byte[] bytes, int indexBytesFrom, int byteCount, char[] chars, int indexCharsFrom, int charCount, boolean flush)
	{
		if (chars == null || bytes == null)
		{
			throw new ArgumentNullException((chars == null ? "chars" : "bytes"), "Array cannot be null.");
		}

		if (byteCount < 0 || charCount < 0)
		{
			throw new ArgumentOutOfRangeException((byteCount < 0 ? "byteCount" : "charCount"), "Non-negative number required.");
		}

		byte[] byteSegment = new byte[byteCount];
		for (int k = 0; k < byteCount; k++ )
			byteSegment[k] = bytes[k+indexBytesFrom];

		char[] charSegment = new char[charCount];

		int countOfChars = this.getChars(byteSegment, 0, byteCount, charSegment, 0, flush);
		if (countOfChars < charCount)
		{
			charCount = countOfChars;
		}

		// Don't copy to a chars[] that starts at 0.  Instead
		// advance it to where we will need to write to.
		for (int i = 0; i< charCount; i++ )
			chars[i + indexCharsFrom] = charSegment[i];
		return (charCount);
	}

	public void convert(byte[] bytes, int byteIndex, int byteCount,
			char[] chars, int charIndex, int charCount, boolean flush,
			int[] bytesUsed, int[] charsUsed, boolean[] completed)
	{

		// Validate parameters
		if (chars == null || bytes == null)
		{
			throw new ArgumentNullException((chars == null ? "chars" : "bytes"), "Array cannot be null.");
		}

		if (byteCount < 0 || charCount < 0)
		{
			throw new ArgumentOutOfRangeException((byteCount < 0 ? "byteCount" : "charCount"), "Non-negative number required.");
		}

		if (bytes == null || chars == null)
		{
			throw new ArgumentNullException((bytes == null ? "bytes" : "chars"), "Array cannot be null.");
		}

		if (byteIndex < 0 || byteCount < 0)
		{
			throw new ArgumentOutOfRangeException((byteIndex < 0 ? "byteIndex" : "byteCount"), "Non-negative number required.");
		}

		if (charIndex < 0 || charCount < 0)
		{
			throw new ArgumentOutOfRangeException((charIndex < 0 ? "charIndex" : "charCount"), "Non-negative number required.");
		}

		// check array index valid index into array
		if (bytes.length - byteIndex < byteCount)
		{
			throw new ArgumentOutOfRangeException("bytes", "Index and count must refer to a location within the buffer.");
		}

		if (chars.length - charIndex < charCount)
		{
			throw new ArgumentOutOfRangeException("chars", "Index and count must refer to a location within the buffer.");
		}

		// Get ready for our loop
		bytesUsed[0] = byteCount;

		// Do the conversion, halving the input until the output fits
		while (bytesUsed[0] > 0)
		{
			if (this.getCharCount(bytes, byteIndex, bytesUsed[0], flush) <= charCount)
			{
				charsUsed[0] = this.getChars(bytes, byteIndex, bytesUsed[0], chars, charIndex, flush);
				// Complete only when all bytes were used and the fallback buffer holds nothing.
				completed[0] = (bytesUsed[0] == byteCount && (this.fallbackBuffer == null || this.fallbackBuffer
						.getCount() == 0));
				return;
			}

			// Only the full input may be flushed, so flush is off for the smaller tries.
			flush = false;
			// Example: 100 bytes are tried as 100, 50, 25, 12, 6, 3 and 1. If even 1 byte yields
			// more than charCount chars, the loop ends at 0 and throws. A byteCount of 0 never
			// enters the loop and throws as well.
			bytesUsed[0] /= 2;
		}

		throw new ArgumentException2("Conversion buffer overflow.");
	}
}
