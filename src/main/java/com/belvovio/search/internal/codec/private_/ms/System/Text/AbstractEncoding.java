/*
 * Checks the arguments of Encoding's public encode and decode overloads, then forwards each call
 * to an overload that takes one more trailing argument, always passed here as null. Each method
 * throws ArgumentNullException for a null array or string, and ArgumentOutOfRangeException for a
 * negative count or a range outside the buffer, naming the offending parameter. When the caller
 * gives no output capacity, it is taken as the destination array's length minus the start index.
 * getString forwards to decodeBytes, and getDecoder wraps this encoding in an EncodingDecoder.
 */
package com.belvovio.search.internal.codec.private_.ms.System.Text;

import com.belvovio.search.internal.compat.dotnet.runtime.exceptions.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.runtime.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;

/**
 * Holds no state of its own, so the forwarded overloads and decodeBytes do all the encoding work;
 * this class only guards their inputs.
 */
public abstract class AbstractEncoding extends Encoding {
    
    /**
     * Passes the code page unchanged to Encoding.
     */
    protected AbstractEncoding(int codePage) {
        super(codePage);
    }

    /**
     * Also passes the fallback provider and decoder fallback unchanged to Encoding.
     */
    protected AbstractEncoding(int codePage, FallbackProvider fallbackProvider, DecoderFallback decoderFallback) {
        super(codePage, fallbackProvider, decoderFallback);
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

        // If both are negative, the index check is the one reported.
        if (index < 0 || count < 0)
        {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "count", "Non-negative number required.");
        }

        // The subtraction cannot overflow once index is known to be non-negative, unlike index +
        // count. For example, length 5, index 3 and count 3 give 2 < 3, so it throws.
        if (chars.length - index < count)
        {
            throw new ArgumentOutOfRangeException("chars", "Index and count must refer to a location within the buffer.");
        }

        // An empty range returns 0 without calling the forwarded overload.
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
            throw new ArgumentNullException("s");
        }

        // Covers the whole string; unlike the array overload, an empty string is still forwarded,
        // with count 0.
        return getByteCount(StringMethods.toCharArray(s), 0, s.length(), null);
    }
    
    @Override
    public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex)
    {
        if (s == null || bytes == null)
        {
            // When both are null, the name reported is s.
            throw new ArgumentNullException(s == null ? "s" : "bytes", "Array cannot be null.");
        }

        if (charIndex < 0 || charCount < 0)
        {
            throw new ArgumentOutOfRangeException(charIndex < 0 ? "charIndex" : "charCount", "Non-negative number required.");
        }

        if (s.length() - charIndex < charCount)
        {
            throw new ArgumentOutOfRangeException("s", "Index and count must refer to a location within the string.");
        }

        // byteIndex may equal bytes.length; this leaves zero bytes of room rather than throwing.
        if (byteIndex < 0 || byteIndex > bytes.length)
        {
            throw new ArgumentOutOfRangeException("byteIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
        }

        // The room runs to the end of the array. For example, bytes.length 10 and byteIndex 4 give
        // byteCount 6.
        int byteCount = bytes.length - byteIndex;

        // There is no early return for charCount 0 here, so the forwarded overload also receives
        // empty input.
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

        // Zero chars returns 0 before forwarding, even when byteIndex sits at the end of the
        // array.
        if (charCount == 0)
        {
            return 0;
        }

        // Capacity is derived the same way as in the string overload: everything from byteIndex to
        // the end of the array.
        return getBytes(chars, charIndex, charCount, bytes, byteIndex, bytes.length - byteIndex, null);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount)
    {
        // Only nulls and negative counts are checked here; charIndex, byteIndex and the ranges
        // reach the forwarded overload unchanged.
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

        // Uses the same overflow-free subtraction as getByteCount. For example, length 4, index 1
        // and count 4 give 3 < 4, so it throws.
        if (bytes.length - index < count)
        {
            throw new ArgumentOutOfRangeException("bytes", "Index and count must refer to a location within the buffer.");
        }

        // A zero count returns 0 without forwarding.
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

        // charIndex may equal chars.length, which leaves no room for output.
        if (charIndex < 0 || charIndex > chars.length)
        {
            throw new ArgumentOutOfRangeException("charIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
        }

        if (byteCount == 0)
        {
            return 0;
        }

        // The output room is chars.length - charIndex. For example, 8 and 3 allow 5 chars to be
        // written.
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, chars.length - charIndex, null);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount)
    {
        if (bytes == null || chars == null)
        {
            throw new ArgumentNullException(bytes == null ? "bytes" : "chars", "Array cannot be null.");
        }

        // If both counts are negative, charCount is the name reported.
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
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "count", "Non-negative number required.");
        }

        // Guards the range before decoding. For example, length 6, index 2 and count 5 give 4 < 5,
        // so it throws.
        if (bytes.length - index < count)
        {
            throw new ArgumentOutOfRangeException("bytes", "Index and count must refer to a location within the buffer.");
        }

        // An empty range yields StringMethods.EMPTY and skips decodeBytes.
        if (count == 0)
        {
            return StringMethods.EMPTY;
        }

        return decodeBytes(bytes, index, count);
    }

    @Override
    public Decoder getDecoder()
    {
        // Each call builds a new EncodingDecoder around this encoding.
        return new EncodingDecoder(this);
    }
}
