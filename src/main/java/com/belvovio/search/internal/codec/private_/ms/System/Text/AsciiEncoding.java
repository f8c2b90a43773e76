/*
 * Encodes chars to 7-bit ASCII bytes and decodes bytes back, sending any char above U+007F or any
 * byte of 128 or more to a fallback. The public overloads check their arguments and hand over to
 * the overloads that take state. Those take a fast path when the fallback yields exactly one
 * replacement char. Otherwise they run a loop that reads chars first from a fallback buffer and
 * then from the input. Encoder or decoder state, when given, supplies a pending leftover char and
 * its own fallback, and records how many chars or bytes were consumed so a streaming caller can
 * resume.
 */
package com.belvovio.search.internal.codec.private_.ms.System.Text;

import com.belvovio.search.internal.codec.dotnet.runtime.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.dotnet.runtime.exceptions.ArgumentNullException;
import com.belvovio.search.internal.codec.dotnet.runtime.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.codec.dotnet.runtime.private_.lang.TypeUtil;

public class AsciiEncoding extends Encoding
{
	/**
	 * Shared ready-made instance; the nested subclass adds nothing to this class.
	 */
	public static final AsciiEncodingCopy instance = new AsciiEncodingCopy();
	
	public AsciiEncoding()
	{
		super(20127);
	}
	
	@Override
	public void initFallbacks()
	{
		// The default encoder fallback is a FallbackInfo, which is the type the fast paths in
		// getByteCount and getBytes cast to.
		encoderFallback = FallbackProvider.getDefaultFallback();
		decoderFallback = DecoderFallback.getDefaultFallback();
	}
	
	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars", "Array cannot be null.");
		}
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
		}
		if (index < 0 || count < 0)
		{
			throw new ArgumentOutOfRangeException(index < 0 ? "index" : "count", "Non-negative number required.");
		}
		if (chars.length - index < count)
		{
			throw new ArgumentOutOfRangeException("chars", "Index and count must refer to a location within the buffer.");
		}
		// An empty range returns before the state-taking overload, so zero chars never reach any
		// fallback work.
		if (count == 0)
		{
			return 0;
		}
		return getByteCount(chars, index, count, null);
	}
	
	@Override
	public int getByteCount(String s)
	{
		if (s == null)
		{
			throw new ArgumentNullException("chars");
		}
		// The whole string is counted with no encoder state, so no leftover char is added.
		return getByteCount(StringMethods.toCharArray(s), 0, s.length(), null);
	}
	
	@Override
	public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		if (s == null || bytes == null)
		{
			throw new ArgumentNullException(s == null ? "chars" : "bytes", "Array cannot be null.");
		}
		if (charIndex < 0 || charCount < 0)
		{
			throw new ArgumentOutOfRangeException(charIndex < 0 ? "charIndex" : "charCount", "Non-negative number required.");
		}
		if (s.length() - charIndex < charCount)
		{
			throw new ArgumentOutOfRangeException("chars", "Index and count must refer to a location within the string.");
		}
		if (byteIndex < 0 || byteIndex > bytes.length)
		{
			throw new ArgumentOutOfRangeException("byteIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
		// Capacity runs from byteIndex to the end of the array; a byteIndex equal to bytes.length
		// passes the check and gives zero capacity.
		int byteCount = bytes.length - byteIndex;
		return getBytes(StringMethods.toCharArray(s), charIndex, charCount, bytes, byteIndex, byteCount, null);
	}
	
	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		if (chars == null || bytes == null)
		{
			throw new ArgumentNullException(chars == null ? "chars" : "bytes", "Array cannot be null.");
		}
		if (charIndex < 0 || charCount < 0)
		{
			throw new ArgumentOutOfRangeException(charIndex < 0 ? "charIndex" : "charCount", "Non-negative number required.");
		}
		if (chars.length - charIndex < charCount)
		{
			throw new ArgumentOutOfRangeException("chars", "Index and count must refer to a location within the buffer.");
		}
		if (byteIndex < 0 || byteIndex > bytes.length)
		{
			throw new ArgumentOutOfRangeException("byteIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
		if (charCount == 0)
		{
			return 0;
		}
		return getBytes(chars, charIndex, charCount, bytes, byteIndex, bytes.length - byteIndex, null);
	}
	
	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount)
	{
		if (bytes == null || chars == null)
		{
			throw new ArgumentNullException(bytes == null ? "bytes" : "chars", "Array cannot be null.");
		}
		if (charCount < 0 || byteCount < 0)
		{
			throw new ArgumentOutOfRangeException(charCount < 0 ? "charCount" : "byteCount", "Non-negative number required.");
		}
		return getBytes(chars, charIndex, charCount, bytes, byteIndex, byteCount, null);
	}
	
	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes", "Array cannot be null.");
		}
		if (count < 0)
		{
			throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
		}
		if (index < 0 || count < 0)
		{
			throw new ArgumentOutOfRangeException(index < 0 ? "index" : "count", "Non-negative number required.");
		}
		if (bytes.length - index < count)
		{
			throw new ArgumentOutOfRangeException("bytes", "Index and count must refer to a location within the buffer.");
		}
		if (count == 0)
		{
			return 0;
		}
		return getCharCount(bytes, index, count, null);
	}
	
	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		if (bytes == null || chars == null)
		{
			throw new ArgumentNullException(bytes == null ? "bytes" : "chars", "Array cannot be null.");
		}
		if (byteIndex < 0 || byteCount < 0)
		{
			throw new ArgumentOutOfRangeException(byteIndex < 0 ? "byteIndex" : "byteCount", "Non-negative number required.");
		}
		if (bytes.length - byteIndex < byteCount)
		{
			throw new ArgumentOutOfRangeException("bytes", "Index and count must refer to a location within the buffer.");
		}
		if (charIndex < 0 || charIndex > chars.length)
		{
			throw new ArgumentOutOfRangeException("charIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
		if (byteCount == 0)
		{
			return 0;
		}
		// Capacity runs from charIndex to the end of chars, as in the byte overloads.
		return getChars(bytes, byteIndex, byteCount, chars, charIndex, chars.length - charIndex, null);
	}
	
	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount)
	{
		if (bytes == null || chars == null)
		{
			throw new ArgumentNullException(bytes == null ? "bytes" : "chars", "Array cannot be null.");
		}
		if (charCount < 0 || byteCount < 0)
		{
			throw new ArgumentOutOfRangeException(charCount < 0 ? "charCount" : "byteCount", "Non-negative number required.");
		}
		return getChars(bytes, byteIndex, byteCount, chars, charIndex, charCount, null);
	}
	
	@Override
	public String getString(byte[] bytes, int index, int count)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes", "Array cannot be null.");
		}
		if (index < 0 || count < 0)
		{
			throw new ArgumentOutOfRangeException(index < 0 ? "byteIndex" : "byteCount", "Non-negative number required.");
		}
		if (bytes.length - index < count)
		{
			throw new ArgumentOutOfRangeException("bytes", "Index and count must refer to a location within the buffer.");
		}
		if (count == 0)
		{
			// Zero bytes yield the shared empty string without calling decodeBytes.
			return StringMethods.empty;
		}
		return decodeBytes(bytes, index, count);
	}
	
	@Override
	public int getByteCount(char[] chars, int index, int count, EncoderState state)
	{
		// leftOvers holds a char carried over in encoder state from an earlier call; zero means
		// there is none.
		char leftOvers = (char) 0;
		Object tmpExceptionBytes = null;
		int charLeftOver = index + count;
		int charOffset = index;
		EncoderFallbackBuffer buffer = null;
		// A one-element array serves as an out parameter so the fallback can move the input
		// position forward.
		int[] charOffsetArrayHelper = new int[1];
		FallbackInfo asciiFast;
		if (state != null)
		{
			leftOvers = state.leftOverChar;
			// When state is given, its own fallback is used instead of this encoding's fallback.
			asciiFast = TypeUtil.cast(state.getFallback(), FallbackInfo.class);
			if (state.hasFallbackBuffer())
			{
				buffer = state.getFallbackBuffer();
				// A fallback buffer that still holds chars while the state must flush means an
				// earlier conversion was left unfinished, so counting is refused.
				if (buffer.remaining() > 0 && state.mustFlush)
				{
					throw new ArgumentException2(StringFormatter.format("Must complete Convert() operation or call Encoder.Reset() before calling GetBytes() or GetByteCount(). Encoder '{0}' fallback '{1}'.", getEncodingName(), ObjectUtil.getName(state.getFallback())));
				}
				buffer.initialize(charOffset, charLeftOver, state, false);
			}
		}
		else
		{
			asciiFast = TypeUtil.cast(getEncoderFallback(), FallbackInfo.class);
		}
		// Fast path: a fallback yielding exactly one char maps every input char, ASCII or not, to
		// one byte. The count is therefore the char count, plus one for a pending leftover; for
		// example, 5 chars with a leftover give 6.
		if (asciiFast != null && asciiFast.getMaxCharCount() == 1)
		{
			if (leftOvers > (char) 0)
			{
				count++;
			}
			return count;
		}
		int byteCount = 0;
		// A pending leftover char goes through the fallback first, so its replacement chars are
		// counted before the new input.
		if (leftOvers > (char) 0)
		{
			buffer = state.getFallbackBuffer();
			buffer.initialize(charOffset, charLeftOver, state, false);
			charOffsetArrayHelper[0] = charOffset;
			buffer.fallback(leftOvers, chars, charOffsetArrayHelper);
			charOffset = charOffsetArrayHelper[0];
		}
		while (true)
		{
			// getNextChar returns zero when the buffer is empty, so queued replacement chars are
			// all drained before the next input char is read.
			char buffered = buffer == null ? (char) 0 : buffer.getNextChar();
			if (buffered == (char) 0 && charOffset >= charLeftOver)
			{
				break;
			}
			if (buffered == (char) 0)
			{
				buffered = chars[charOffset++];
			}
			// A non-ASCII char is not counted itself; the fallback queues replacement chars, and
			// later passes of the loop count those.
			if (buffered > '\u007F')
			{
				if (buffer == null)
				{
					if (state == null)
					{
						buffer = encoderFallback.createFallbackBuffer();
					}
					else
					{
						buffer = state.getFallbackBuffer();
					}
					// charLeftOver - count equals index, the start of the input range.
					buffer.initialize(charLeftOver - count, charLeftOver, state, false);
				}
				charOffsetArrayHelper[0] = charOffset;
				buffer.fallback(buffered, chars, charOffsetArrayHelper);
				charOffset = charOffsetArrayHelper[0];
				continue;
			}
			// Each ASCII char costs exactly one byte.
			byteCount++;
		}
		return byteCount;
	}
	
	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount, EncoderState state)
	{
		char leftOvers = (char) 0;
		Object tmpExceptionBytes = null;
		EncoderFallbackBuffer buffer = null;
		int[] charOffsetArrayHelper = new int[1];
		int charOffset = charIndex;
		int charLeftOver = charIndex + charCount;
		// The starting positions are kept so the method can return the bytes written and report
		// the chars used.
		int originalIndex = byteIndex;
		int originalCharIndex = charIndex;
		FallbackInfo asciiFast;
		if (state != null)
		{
			leftOvers = state.leftOverChar;
			asciiFast = TypeUtil.cast(state.getFallback(), FallbackInfo.class);
			if (state.hasFallbackBuffer())
			{
				buffer = state.getFallbackBuffer();
				if (buffer.remaining() > 0 && state.mustFlush)
				{
					throw new ArgumentException2(StringFormatter.format("Must complete Convert() operation or call Encoder.Reset() before calling GetBytes() or GetByteCount(). Encoder '{0}' fallback '{1}'.", getEncodingName(), ObjectUtil.getName(state.getFallback())));
				}
				buffer.initialize(charIndex, charLeftOver, state, true);
			}
		}
		else
		{
			asciiFast = TypeUtil.cast(getEncoderFallback(), FallbackInfo.class);
		}
		if (asciiFast != null && asciiFast.getMaxCharCount() == 1)
		{
			// The fast path applies only when the single replacement char is itself ASCII;
			// otherwise the general loop below runs.
			char fastReplacement = asciiFast.getReplacement().charAt(0);
			if (fastReplacement <= '\u007F')
			{
				if (leftOvers > (char) 0)
				{
					// The pending leftover char becomes one replacement byte, which needs at least
					// one free byte.
					if (byteCount == 0)
					{
						throwOverflow(state, true);
					}
					bytes[byteIndex++] = (byte) fastReplacement;
					byteCount--;
				}
				// When fewer bytes fit than there are chars, overflow is reported, flagged as
				// nothing-fits when byteCount is under 1. If throwOverflow returns, only byteCount
				// chars are converted; for example, 10 chars and 4 bytes convert the first 4.
				if (byteCount < charCount)
				{
					throwOverflow(state, byteCount < 1);
					charLeftOver = charOffset + byteCount;
				}
				while (charOffset < charLeftOver)
				{
					char ch = chars[charOffset++];
					// Chars from U+0080 up become the replacement byte; the rest are written as
					// their own value.
					if (ch >= '\u0080')
					{
						bytes[byteIndex++] = (byte) fastReplacement;
					}
					else
					{
						bytes[byteIndex++] = (byte) ch;
					}
				}
				if (state != null)
				{
					// The leftover was written above, so state is cleared and records how many
					// input chars were consumed.
					state.leftOverChar = (char)0;
					state.charsUsed = charOffset - originalCharIndex;
				}
				return byteIndex - originalIndex;
			}
		}
		// byteLeftOver is the exclusive end of the writable byte range.
		int byteLeftOver = byteIndex + byteCount;
		if (leftOvers > (char) 0)
		{
			buffer = state.getFallbackBuffer();
			buffer.initialize(charIndex, charLeftOver, state, true);
			charOffsetArrayHelper[0] = charOffset;
			buffer.fallback(leftOvers, chars, charOffsetArrayHelper);
			charOffset = charOffsetArrayHelper[0];
		}
		while (true)
		{
			char buffered = buffer == null ? (char) 0 : buffer.getNextChar();
			if (buffered == (char) 0 && charOffset >= charLeftOver)
			{
				break;
			}
			if (buffered == (char) 0)
			{
				buffered = chars[charOffset++];
			}
			if (buffered > '\u007F')
			{
				if (buffer == null)
				{
					if (state == null)
					{
						buffer = encoderFallback.createFallbackBuffer();
					}
					else
					{
						buffer = state.getFallbackBuffer();
					}
					// charLeftOver - charCount equals charIndex, the start of the input range.
					buffer.initialize(charLeftOver - charCount, charLeftOver, state, true);
				}
				charOffsetArrayHelper[0] = charOffset;
				buffer.fallback(buffered, chars, charOffsetArrayHelper);
				charOffset = charOffsetArrayHelper[0];
				continue;
			}
			// When there is no room for the next byte, a recoverable fallback buffer drops its
			// queued chars. Otherwise the input position steps back so the char just read is not
			// counted as used. Overflow is then reported, flagged when no byte was written.
			if (byteIndex >= byteLeftOver)
			{
				if (buffer != null && buffer.canRecover)
				{
					buffer.clearFallback();
				}
				else
				{
					charOffset--;
				}
				throwOverflow(state, byteIndex == originalIndex);
				break;
			}
			bytes[byteIndex++] = (byte) buffered;
		}
		if (state != null)
		{
			if (buffer != null && !buffer.isEmpty)
			{
				state.leftOverChar = (char)0;
			}
			// charsUsed tells a streaming encoder where to resume.
			state.charsUsed = charOffset - originalCharIndex;
		}
		return byteIndex - originalIndex;
	}
	
	@Override
	public int getCharCount(byte[] bytes, int index, int count, EncodingDecoder state)
	{
		StringReplacementFallback asciiFast;
		if (state == null)
		{
			asciiFast = TypeUtil.cast(getDecoderFallback(), StringReplacementFallback.class);
		}
		else
		{
			asciiFast = TypeUtil.cast(state.getFallback(), StringReplacementFallback.class);
		}
		// Fast path: a single-char replacement turns each byte into one char, so the count equals
		// the byte count.
		if (asciiFast != null && asciiFast.getMaxCharCount() == 1)
		{
			return count;
		}
		FallbackBuffer buffer = null;
		// The count starts at one char per byte and is adjusted for each byte of 128 or more.
		int charCount = count;
		int numArray = index + count;
		byte[] singleByteArrayHelper = new byte[1];
		for (int index2 = index; index2 < numArray; index2++)
		{
			byte curByte = bytes[index2];
			// Masking with 255 reads the signed Java byte as 0 to 255, so byte -1 becomes 255 and
			// counts as non-ASCII.
			if ((curByte & 255) >= 128)
			{
				if (buffer == null)
				{
					if (state == null)
					{
						buffer = getDecoderFallback().createFallbackBuffer();
					}
					else
					{
						buffer = state.createFallbackBuffer();
					}
					// numArray - count equals index; it is stored as byteOffset so countFallback
					// can find the bad byte relative to the start of the range.
					buffer.setIndexes(numArray - count, 0);
				}
				singleByteArrayHelper[0] = curByte;
				// The byte's own char is removed and replaced by however many chars the fallback
				// produces. For example, with a two-char replacement, 3 bytes with one bad byte
				// give 3 - 1 + 2 = 4.
				charCount--;
				charCount += buffer.countFallback(singleByteArrayHelper, index2 + 1);
			}
		}
		return charCount;
	}
	
	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, EncodingDecoder state)
	{
		int byteLeftOver = byteIndex + byteCount;
		int originalByteIndex = byteIndex;
		int originalCharIndex = charIndex;
		int charLeftOver = charIndex + charCount;
		int capturedOffset = byteIndex;
		Object capturedBytes = null;
		FallbackBuffer buffer = null;
		byte[] singleByteArrayHelper = new byte[1];
		int[] charIndexOffsetHelper = new int[1];
		StringReplacementFallback asciiFast;
		if (state == null)
		{
			asciiFast = TypeUtil.cast(getDecoderFallback(), StringReplacementFallback.class);
		}
		else
		{
			asciiFast = TypeUtil.cast(state.getFallback(), StringReplacementFallback.class);
		}
		if (asciiFast != null && asciiFast.getMaxCharCount() == 1)
		{
			char replacement = asciiFast.getReplacement().charAt(0);
			// If not all chars fit, overflow is reported; if throwOverflow returns, only as many
			// bytes as there are free chars are decoded.
			if (charCount < byteCount)
			{
				throwOverflow(state, charCount < 1);
				byteLeftOver = capturedOffset + charCount;
			}
			while (capturedOffset < byteLeftOver)
			{
				byte cur = bytes[capturedOffset++];
				// Bytes of 128 or more become the replacement char; the others map to the char
				// with the same value.
				if ((cur & 255) >= 128)
				{
					chars[charIndex++] = replacement;
				}
				else
				{
					chars[charIndex++] = (char)(cur & 255);
				}
			}
			if (state != null)
			{
				// bytesUsed tells a streaming decoder how many input bytes were consumed.
				state.bytesUsed = capturedOffset - originalByteIndex;
			}
			return charIndex - originalCharIndex;
		}
		while (capturedOffset < byteLeftOver)
		{
			byte cur = bytes[capturedOffset];
			capturedOffset++;
			if ((cur & 255) >= 128)
			{
				if (buffer == null)
				{
					if (state == null)
					{
						buffer = getDecoderFallback().createFallbackBuffer();
					}
					else
					{
						buffer = state.createFallbackBuffer();
					}
					// byteLeftOver - byteCount equals byteIndex, the start of the range, which
					// becomes the fallback's byte offset; charLeftOver limits how far the fallback
					// may write.
					buffer.setIndexes(byteLeftOver - byteCount, charLeftOver);
				}
				singleByteArrayHelper[0] = cur;
				charIndexOffsetHelper[0] = charIndex;
				// decodeFallback returns false when the replacement chars do not fit. The byte is
				// then unread, the buffer is emptied and overflow is reported, flagged when no
				// char was written.
				if (!buffer.decodeFallback(singleByteArrayHelper, capturedOffset, chars, charIndexOffsetHelper))
				{
					capturedOffset--;
					buffer.reset();
					throwOverflow(state, charIndexOffsetHelper[0] == originalCharIndex);
					break;
				}
				charIndex = charIndexOffsetHelper[0];
			}
			else if (charIndex >= charLeftOver)
			{
				capturedOffset--;
				throwOverflow(state, charIndex == originalCharIndex);
				break;
			}
			else
			{
				chars[charIndex++] = (char)(cur & 255);
			}
		}
		if (state != null)
		{
			state.bytesUsed = capturedOffset - originalByteIndex;
		}
		return charIndex - originalCharIndex;
	}
	
	@Override
	public int getMaxByteCount(int charCount)
	{
		if (charCount < 0)
		{
			throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
		}
		// One char is added to cover a leftover char from encoder state, and the product is taken
		// as a long so a result past the int range is caught. Example: 10 chars with a three-char
		// fallback give 11 × 3 = 33.
		long byteCount = charCount + 1L;
		if (getEncoderFallback().getMaxCharCount() > 1)
		{
			byteCount *= getEncoderFallback().getMaxCharCount();
		}
		if (byteCount > Integer.MAX_VALUE)
		{
			throw new ArgumentOutOfRangeException("charCount", "Too many characters. The resulting number of bytes is larger than what can be returned as an int.");
		}
		return (int)byteCount;
	}
	
	@Override
	public int getMaxCharCount(int byteCount)
	{
		if (byteCount < 0)
		{
			throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
		}
		// Each byte may expand to the decoder fallback's maximum number of chars; for example, 100
		// bytes with a two-char replacement give 200.
		long charCount = byteCount;
		if (getDecoderFallback().getMaxCharCount() > 1)
		{
			charCount *= getDecoderFallback().getMaxCharCount();
		}
		if (charCount > Integer.MAX_VALUE)
		{
			throw new ArgumentOutOfRangeException("byteCount", "Too many bytes. The resulting number of chars is larger than what can be returned as an int.");
		}
		return (int)charCount;
	}
	
	@Override
	public boolean isSingleByte()
	{
		// Every char this encoding writes takes one byte.
		return true;
	}
	
	@Override
	public Decoder clone2()
	{
		// Returns a new decoder bound to this encoding.
		return new EncodingDecoder(this);
	}
	
	public static final class AsciiEncodingCopy extends AsciiEncoding
	{
	}
}
