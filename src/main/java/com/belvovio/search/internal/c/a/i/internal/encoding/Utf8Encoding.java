package com.belvovio.search.internal.c.a.i.internal.encoding;

import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.platform.runtime.internal.decoders.DecoderAdapter;
import com.belvovio.search.internal.core.platform.runtime.internal.decoders.Utf8Decoder;
import com.belvovio.search.internal.core.platform.runtime.internal.encoders.EncoderAdapter;
import com.belvovio.search.internal.core.platform.runtime.internal.encoders.Utf8Encoder;
import com.belvovio.search.internal.core.platform.runtime.system.SerializableAttribute;

/**
 * Encodes Unicode characters as UTF-8 octets.
 */
@SerializableAttribute
public class Utf8Encoding extends Encoding {
    
    /**
     * Controls whether getPreamble returns the byte order mark, and is compared in equals.
     */
    private boolean emitIdentifier;

    /**
     * Initializes a new instance of the {@link Utf8Encoding} class according to the default values.
     */
    public Utf8Encoding()
    {
        this(false, false);
    }

    /**
     * Initializes a new instance of the {@link Utf8Encoding} class according to the specified value indicating
     * whether to provide a byte order mark.
     * @param emitIdentifier true to provide a byte order mark; otherwise, false.
     */
    public Utf8Encoding(boolean emitIdentifier)
    {
        this(emitIdentifier, false);
    }

    /**
     * Initializes a new instance of the {@link Utf8Encoding} class according to the specified value indicating
     * whether to provide a byte order mark and to throw on invalid bytes.
     * @param emitIdentifier A value indicating whether to provide a byte order mark.
     * @param throwOnInvalidBytes true to throw an exception on invalid bytes; false to replace invalid bytes.
     */
    public Utf8Encoding(boolean emitIdentifier, boolean throwOnInvalidBytes) 
    {
        // The id passed here matches the codePage value that is assigned again below.
        super(65001);
        
        this.emitIdentifier = emitIdentifier;
        
        if (throwOnInvalidBytes)
        {
            // Both directions throw on input they cannot convert.
            setFallbacks(EncoderFallback.createExceptionFallback(), DecoderFallback.createExceptionFallback());
        }
        else
        {
            // Both directions substitute replacement output instead of throwing.
            setFallbacks(EncoderFallback.createReplacementFallback(), DecoderFallback.createReplacementFallback());
        }
        
        bodyName = "utf-8";
        webName = "utf-8";
        headerName = "utf-8";
        encodingName = "Unicode (UTF-8)";
        isMailNewsDisplay = true;
        isMailNewsSave = true;
        isBrowserDisplay = true;
        isBrowserSave = true;
        codePage = 65001;
    }

    /**
     * Gets the number of bytes produced by encoding a set of characters from the specified character array.
     * @param chars The character array containing the set of characters to encode.
     * @param index The index of the first character to encode.
     * @param count The number of characters to encode.
     * @return The number of bytes produced by encoding the specified characters.
     */
    public @Override int getByteCount(char[] chars, int index, int count)
    {
        // Each call builds a fresh encoder, so nothing carries over between calls; use getEncoder
        // for an encoder that keeps state.
        return new Utf8Encoder(getEncoderFallback()).getByteCount(chars, index, count);
    }

    /**
     * Encodes a set of characters from the specified character array into the specified byte array.
     * @param chars The character array containing the set of characters to encode.
     * @param index The index of the first character to encode.
     * @param count The number of characters to encode.
     * @param bytes The byte array to contain the resulting sequence of bytes.
     * @param byteIndex The index at which to start writing the resulting sequence of bytes.
     * @return The actual number of bytes written into bytes.
     */
    public @Override int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex)
    {
        return new Utf8Encoder(this.getEncoderFallback()).getBytes(chars, index, count, bytes, byteIndex);
    }

    /**
     * Calculates the number of characters produced by decoding a sequence of bytes from the specified byte array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param index The index of the first byte to decode.
     * @param count The number of bytes to decode.
     * @return The number of characters produced by decoding the specified sequence of bytes.
     */
    public @Override int getCharCount(byte[] bytes, int index, int count)
    {
        return new Utf8Decoder(getDecoderFallback()).getCharCount(bytes, index, count);
    }

    /**
     * Decodes a sequence of bytes from the specified byte array into the specified character array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param index The index of the first byte to decode.
     * @param count The number of bytes to decode.
     * @param chars The character array to contain the resulting set of characters.
     * @param charIndex The index at which to start writing the resulting set of characters.
     * @return The actual number of characters written into chars.
     */
    public @Override int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex)
    {
        // A fresh decoder per call, so a multi-byte sequence cut at the end of the range is not
        // joined with a later call.
        return new Utf8Decoder(getDecoderFallback()).getChars(bytes, index, count, chars, charIndex);
    }

    /**
     * Gets a value indicating a UTF-8 encoder.
     * @return An encoder that is provided by this class.
     */
    public @Override Encoder getEncoder()
    {
        return new Utf8EncoderAdapter(getEncoderFallback());
    }

    /**
     * Gets a value indicating a UTF-8 decoder.
     * @return A decoder that is provided by this class.
     */
    public @Override Decoder getDecoder()
    {
        return new Utf8DecoderAdapter(getDecoderFallback());
    }

    /**
     * Approximate number of bytes needed to emit the provided number of characters.
     * @param charCount The number of characters to encode.
     * @return The maximum number of bytes produced by encoding the specified number of characters.
     */
    public @Override int getMaxByteCount(int charCount)
    {
        if (charCount < 0)
        {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }

        // One extra character's worth is added before multiplying by three; for example, 10
        // characters give 33 bytes and 0 give 3.
        return (charCount + 1) * 3;
    }

    /**
     * Approximate number of UTF16 chars emitted from the given number of bytes.
     * @param byteCount The number of bytes to decode.
     * @return The maximum number of characters produced by decoding the specified number of bytes.
     */
    public @Override int getMaxCharCount(int byteCount)
    {
        if (byteCount < 0)
        {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }

        // One more than the byte count; for example, 4 bytes give 5 characters and 0 give 1.
        return byteCount + 1;
    }

    /**
     * A byte order mark is an optional sequence of bytes that may appear at the start
     * of a stream of bytes that is encoded with UTF8. The byte order mark sequence
     * is 0xef, 0xbb, 0xbf.
     * @return An array containing the byte order mark, if this Utf8Encoding object is
     * configured to supply the byte order mark; otherwise, an array of length 0.
     */
    public @Override byte[] getPreamble()
    {
        // A new array is returned on each call, so callers may modify it without affecting later
        // results.
        if (emitIdentifier)
        {
            return new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
        }
        else
        {
            return new byte[0];
        }
    }

    /**
     * Determines whether the specified object is equal to this Utf8Encoding.
     * @param value The object to test for equality.
     * @return true if the specified object is a Utf8Encoding object and is equal to this UTF8Encoding object; false, otherwise.
     */
    public @Override boolean equals(Object value)
    {
        Utf8Encoding that = (value instanceof Utf8Encoding) ? ((Utf8Encoding) value) : null;
        
        // Compares read-only state, emitIdentifier and both fallbacks. hashCode uses only the base
        // hash, so instances that differ in these fields can still share a hash.
        return (that != null) && (this.isReadOnly == that.isReadOnly) && (this.emitIdentifier == that.emitIdentifier) && this.getDecoderFallback().equals(that.getDecoderFallback()) && this.getEncoderFallback().equals(that.getEncoderFallback());
    }

    /**
     * Gets a hash.
     * @return A hash code.
     */
    public @Override int hashCode()
    {
        return super.hashCode();
    }

    @SerializableAttribute
    private static class Utf8DecoderAdapter extends DecoderAdapter
    {

        protected Utf8DecoderAdapter(DecoderFallback decoderFallback)
        {
            super(new Utf8Decoder(decoderFallback));
        }

    }

    @SerializableAttribute
    private static class Utf8EncoderAdapter extends EncoderAdapter
    {

        private Utf8EncoderAdapter(EncoderFallback encoderFallback)
        {
            super(new Utf8Encoder(encoderFallback));
        }

    }

}
