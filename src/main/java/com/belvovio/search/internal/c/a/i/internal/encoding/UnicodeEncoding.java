package com.belvovio.search.internal.c.a.i.internal.encoding;

import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.Text.DecoderExceptionFallback;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.platform.runtime.internal.decoders.DecoderAdapter;
import com.belvovio.search.internal.core.platform.runtime.internal.decoders.UnicodeDecoder;
import com.belvovio.search.internal.core.platform.runtime.internal.encoders.EncoderAdapter;
import com.belvovio.search.internal.core.platform.runtime.internal.encoders.UnicodeEncoder;
import com.belvovio.search.internal.core.platform.runtime.internal.encodings.EncodingBase;
import com.belvovio.search.internal.core.platform.runtime.system.SerializableAttribute;

/**
 * Encodes Unicode characters as octets.
 */
@SerializableAttribute
public class UnicodeEncoding extends EncodingBase {

    /**
     * Selects byte order for every encoder and decoder created here and for the preamble.
     */
    private boolean bigEndian;

    /**
     * Read only by getPreamble.
     */
    private boolean emitByteOrderMark;

    /**
     * Initializes a new instance of the {@link UnicodeEncoding} class.
     */
    public UnicodeEncoding()
    {
        this(false, true);
        this.bigEndian = false;
        this.emitByteOrderMark = true;
    }

    /**
     * Initializes a new instance of the {@link UnicodeEncoding} class using the endian format
     * specified by the bigEndian parameter and using a byte order mark according to the value
     * specified by emitUTF16ByteOrderMark.
     * @param bigEndian true if the encoding should use the big endian byte order;
     * false if the encoding should use the little endian byte order.
     * @param emitUTF16ByteOrderMark true if a Unicode byte order mark is provided;
     * false if a Unicode byte order mark is not provided.
     */
    public UnicodeEncoding(boolean bigEndian, boolean emitUTF16ByteOrderMark)
    {
        this(bigEndian, emitUTF16ByteOrderMark, false);
    }

    /**
     * Initializes a new instance of the {@link UnicodeEncoding} class using the endian format
     * specified by the bigEndian parameter and using a byte order mark according to the value
     * specified by byteOrderMark. In addition, this constructor initializes an instance that it
     * can throw an exception when invalid bytes are detected.
     * @param bigEndian true if the encoding should use the big endian byte order;
     * false if the encoding should use the little endian byte order.
     * @param byteOrderMark true if a Unicode byte order mark is provided;
     * false if a Unicode byte order mark is not provided.
     * @param throwOnInvalidBytes true if an exception should be thrown when an invalid
     * encoding is detected.
     */
    public UnicodeEncoding(boolean bigEndian, boolean byteOrderMark, boolean throwOnInvalidBytes)
    {
        // The id passed to the base depends on byte order, and codePage is set to the same value
        // further down.
        super(bigEndian ? 1201 : 1200);

        if (throwOnInvalidBytes)
        {
            // Only the decoder fallback is configured; the encoder fallback argument is null in
            // both branches.
            setFallbacks(null, new DecoderExceptionFallback());
        }
        else
        {
            // Undecodable input becomes U+FFFD instead of throwing.
            setFallbacks(null, new DecoderReplacementFallback("\ufffd"));
        }

        this.bigEndian = bigEndian;
        this.emitByteOrderMark = byteOrderMark;

        if (bigEndian)
        {
            // Big-endian instances use these names and are not marked for mail/news display.
            this.webName = "unicodeFFFE";
            this.encodingName = "Unicode (Big-Endian)"; //$NON-NLS-1$
            this.headerName = "unicodeFFFE"; //$NON-NLS-1$
            this.isMailNewsDisplay = false;
            this.bodyName = "unicodeFFFE"; //$NON-NLS-1$
        }
        else
        {
            this.webName = "utf-16"; //$NON-NLS-1$
            this.encodingName = "Unicode"; //$NON-NLS-1$
            this.headerName = "utf-16"; //$NON-NLS-1$
            this.isMailNewsDisplay = true;
            this.bodyName = "utf-16"; //$NON-NLS-1$
        }

        this.codePage = bigEndian ? 1201 : 1200;
    }

    /**
     * Calculates the number of bytes produced by encoding the characters in the specified character array.
     * @param chars The character array containing the characters to encode.
     * @param index The index of the first character to encode.
     * @param count The number of characters to encode.
     * @return The number of bytes produced by encoding the specified characters.
     */
    public @Override int getByteCount(char[] chars, int index, int count)
    {
        if (chars == null)
        {
            throw new ArgumentNullException("chars");
        }

        // index may equal the length, which describes an empty range at the end.
        if ((index < 0) || (index > chars.length))
        {
            throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
        }

        // Comparing against chars.length - index avoids computing index + count, which could
        // overflow int.
        if ((count < 0) || (count > chars.length - index))
        {
            throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
        }

        // The result depends only on the count, not on the content: 5 characters always give 10
        // bytes, including surrogate pairs.
        return getByteCountForChars(count);
    }

    /**
     * Calculates the number of bytes produced by encoding the characters in the specified string.
     * @param s The string containing the characters to encode.
     * @return The number of bytes produced by encoding the specified characters.
     */
    public @Override int getByteCount(String s)
    {
        if (s == null)
        {
            throw new ArgumentNullException("s");
        }

        return getByteCountForChars(s.length());
    }

    private int getByteCountForChars(int charCount)
    {
        // Two bytes per UTF-16 code unit.
        return charCount * 2;
    }

    /**
     * Calculates the maximum number of bytes produced by encoding the specified number of characters.
     * @param charCount The number of characters to encode.
     * @return The maximum number of bytes produced by encoding the specified number of characters.
     */
    public @Override int getMaxByteCount(int charCount)
    {
        if (charCount < 0)
        {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }

        // The cast applies before the shift, so the doubling is done in int; for example, 10
        // characters give 22.
        return (int) (charCount + 1L) << 1;
    }

    /**
     * Encodes a set of characters from the specified character array into the specified byte array.
     * @param chars The character array containing the set of characters to encode.
     * @param charIndex The index of the first character to encode.
     * @param charCount The number of characters to encode.
     * @param bytes The byte array to contain the resulting sequence of bytes.
     * @param byteIndex The index at which to start writing the resulting sequence of bytes.
     * @return The actual number of bytes written into bytes.
     */
    public @Override int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
    {
        if (chars == null)
        {
            throw new ArgumentNullException("chars");
        }

        if (bytes == null)
        {
            throw new ArgumentNullException("bytes");
        }

        if ((charIndex < 0) || (charIndex > chars.length))
        {
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
        }

        if ((charCount < 0) || (charCount > chars.length - charIndex))
        {
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
        }

        if ((byteIndex < 0) || (byteIndex > bytes.length))
        {
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
        }

        // Captured before the empty-array substitution below, so an empty target still reports 0
        // available bytes. Any non-zero charCount then fails the capacity check.
        int availableBytes = bytes.length - byteIndex;

        // Reachable only with byteIndex 0. The one-byte array is local, so nothing is written into
        // the caller's array.
        if (bytes.length == 0)
        {
            bytes = new byte[1];
        }

        return encodeChars(chars, charIndex, charCount, bytes, byteIndex, availableBytes);
    }

    /**
     * Encodes a set of characters from the specified string into the specified byte array.
     * @param s The string containing the characters to encode.
     * @param charIndex The index of the first character to encode.
     * @param charCount The number of characters to encode.
     * @param bytes The byte array to contain the resulting sequence of bytes.
     * @param byteIndex The index at which to start writing the resulting sequence of bytes.
     * @return The actual number of bytes written into bytes.
     */
    public @Override int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex)
    {
        if (s == null)
        {
            throw new ArgumentNullException("s");
        }

        // Range checks for charIndex and charCount happen in the char[] overload, against the
        // string's length.
        char[] chars = StringHelper.toCharArray(s);

        return this.getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    private int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int availableBytes)
    {
        int requiredBytes = this.getByteCountForChars(charCount);

        // Capacity is checked before any byte is written, so a short target throws and is left
        // untouched.
        if (availableBytes < requiredBytes)
        {
            throw new ArgumentException(this.getResourceString("Arg_InsufficientSpace"));
        }

        UnicodeEncoder encoder = new UnicodeEncoder(bigEndian, getEncoderFallback());

        encoder.getBytes(chars, charIndex, charCount, bytes, byteIndex);

        // Returns the computed size, not the encoder's own result.
        return requiredBytes;
    }

    /**
     * Returns an encoder.
     * @return An object that can encode a sequence of characters into a sequence of code units.
     */
    public @Override Encoder getEncoder()
    {
        return new UnicodeEncoderAdapter(bigEndian, getEncoderFallback());
    }

    /**
     * Returns a decoder.
     * @return An object that can convert a sequence of code units into a sequence of characters.
     */
    public @Override Decoder getDecoder()
    {
        return new UnicodeDecoderAdapter(bigEndian, getDecoderFallback());
    }

    /**
     * Calculates the number of characters produced by decoding a sequence of bytes
     * from the specified byte array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param index The index of the first byte to decode.
     * @param count The number of bytes to decode.
     * @return The number of characters produced by decoding the specified sequence of bytes.
     */
    public @Override int getCharCount(byte[] bytes, int index, int count)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException("bytes");
        }

        if ((index < 0) || (index > bytes.length))
        {
            throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
        }

        if ((count < 0) || (count > bytes.length - index))
        {
            throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
        }

        // Only this path validates its arguments here; getChars and getString's decode step pass
        // straight to the decoder.
        UnicodeDecoder decoder = new UnicodeDecoder(bigEndian, getDecoderFallback());

        return decoder.getCharCount(bytes, index, count);
    }

    /**
     * Calculates the maximum number of characters produced by decoding the
     * specified number of bytes.
     * @param byteCount The number of bytes to decode.
     * @return The maximum number of characters produced by decoding the specified
     * number of bytes.
     */
    public @Override int getMaxCharCount(int byteCount)
    {
        if (byteCount < 0)
        {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }

        // Computed in long: a trailing odd byte counts as one character, plus one spare. For
        // example, 5 bytes give 2 + 1 + 1 = 4.
        return (int) ((byteCount >> 1) + (byteCount & 1) + 1L);
    }

    /**
     * Decodes a sequence of bytes from the specified byte array into the specified character array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param byteIndex The index of the first byte to decode.
     * @param byteCount The number of bytes to decode.
     * @param chars The character array to contain the resulting set of characters.
     * @param charIndex The index at which to start writing the resulting set of characters.
     * @return The actual number of characters written into chars.
     */
    public @Override int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
    {
        // No argument checks here; any validation is left to the decoder.
        return decodeBytes(bytes, byteIndex, byteCount, chars, charIndex);
    }

    /**
     * Returns a string decoded from the given bytes.
     * @param bytes The byte array to decode.
     * @param index The starting index to decode.
     * @param count How many bytes to decode.
     * @return String value of decoded array.
     */
    public @Override String getString(byte[] bytes, int index, int count)
    {
        if (count == 0)
        {
            // Returns before getCharCount runs, so count 0 yields an empty string even when bytes
            // is null or index is out of range.
            return StringHelper.EMPTY;
        }

        // getCharCount sizes the array and also validates the arguments before decoding.
        char[] chars = new char[getCharCount(bytes, index, count)];

        // The returned count is ignored. The string has exactly the length getCharCount reported,
        // from a separate decoder instance.
        decodeBytes(bytes, index, count, chars, 0);

        return StringHelper.fromChars(chars);
    }

    private int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
    {
        // A fresh decoder per call, so an odd trailing byte is not carried into a later call.
        UnicodeDecoder decoder = new UnicodeDecoder(bigEndian, getDecoderFallback());

        return decoder.getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    /**
     * Returns the Unicode byte order mark.
     * @return An array containing the Unicode byte order mark if this UnicodeEncoding
     * object is configured to supply the byte order mark; otherwise an array of length 0.
     */
    public @Override byte[] getPreamble()
    {
        if (this.emitByteOrderMark)
        {
            if (bigEndian)
            {
                // FE FF is written for big-endian and FF FE for little-endian; each call returns a
                // new array.
                return new byte[] { (byte) 0xfe, (byte) 0xff };
            }
            else
            {
                return new byte[] { (byte) 0xff, (byte) 0xfe };
            }
        }
        else
        {
            return new byte[0];
        }
    }

    private static final class UnicodeDecoderAdapter extends DecoderAdapter
    {

        public UnicodeDecoderAdapter(boolean bigEndian, DecoderFallback decoderFallback)
        {
            // The byte order is fixed when the adapter is created.
            super(new UnicodeDecoder(bigEndian, decoderFallback));
        }

    }

    private static class UnicodeEncoderAdapter extends EncoderAdapter
    {

        private UnicodeEncoderAdapter(boolean bigEndian, EncoderFallback encoderFallback)
        {
            // The byte order and fallback are fixed when the adapter is created; later changes to
            // this encoding do not reach it.
            super(new UnicodeEncoder(bigEndian, encoderFallback));
        }

    }

}
