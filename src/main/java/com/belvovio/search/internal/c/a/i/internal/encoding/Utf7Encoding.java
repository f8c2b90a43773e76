package com.belvovio.search.internal.c.a.i.internal.encoding;

import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.platform.runtime.internal.decoders.DecoderAdapter;
import com.belvovio.search.internal.core.platform.runtime.internal.decoders.Utf7Decoder;
import com.belvovio.search.internal.core.platform.runtime.internal.encoders.EncoderAdapter;
import com.belvovio.search.internal.core.platform.runtime.internal.encoders.Utf7Encoder;
import com.belvovio.search.internal.core.platform.runtime.system.SerializableAttribute;

/**
 * Encodes Unicode characters as UTF-7 octets.
 */
@SerializableAttribute
public class Utf7Encoding extends Encoding {
    
    /**
     * Passed to every Utf7Encoder this instance creates, and compared in equals and used in
     * hashCode.
     */
    private boolean allowOptionals;
    
    public Utf7Encoding() 
    {
        this(false);
    }

    public Utf7Encoding(boolean allowOptionals) 
    {
        // The id passed here matches the codePage value that is assigned again below.
        super(65000);
        this.allowOptionals = allowOptionals;
        webName = "utf-7";
        encodingName = "Unicode (UTF-7)";
        headerName = "utf-7";
        isBrowserDisplay = true;
        isBrowserSave = true;
        bodyName = "utf-7";
        codePage = 65000;
        // Every Utf7Decoder built by this instance gets this fallback unless it is replaced later.
        // The fallback passes each unrecognised byte through as one character.
        setDecoderFallback(new Utf7DecoderFallback());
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
        // Each call builds a fresh encoder, so no encoder state is kept between calls. For state
        // that must span calls, getEncoder returns an adapter that holds one encoder.
        return new Utf7Encoder(allowOptionals, getEncoderFallback()).getByteCount(chars, index, count);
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
        return new Utf7Encoder(allowOptionals, getEncoderFallback()).getBytes(chars, index, count, bytes, byteIndex);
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
        // A fresh decoder per call, so a byte sequence split across two calls is counted as two
        // separate inputs.
        return new Utf7Decoder(getDecoderFallback()).getCharCount(bytes, index, count);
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
        return new Utf7Decoder(getDecoderFallback()).getChars(bytes, index, count, chars, charIndex);
    }

    /**
     * Gets a value indicating a UTF-7 encoder.
     * @return An encoder that is provided by this class.
     */
    public @Override Encoder getEncoder()
    {
        // The adapter wraps a single Utf7Encoder, so its state persists across calls on that
        // adapter.
        return new Utf7EncoderAdapter(allowOptionals, getEncoderFallback());
    }

    /**
     * Gets a value indicating a UTF-7 decoder.
     * @return A decoder that is provided by this class.
     */
    public @Override Decoder getDecoder()
    {
        return new Utf7DecoderAdapter(getDecoderFallback());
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

        // Three bytes per character plus two; for example, 10 characters give 32 bytes and 0
        // characters give 2.
        return (charCount * 3) + 2;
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

        // At most one character per byte, and never less than 1; for example, 5 bytes give 5 and 0
        // bytes give 1.
        return (byteCount != 0) ? byteCount : 1;
    }

    /**
     * Gets a hash code.
     * @return A hash code.
     */
    public @Override int hashCode()
    {
        // Only the base hash and allowOptionals feed the hash; the fallbacks compared in equals do
        // not.
        int hash = super.hashCode();
        if (this.allowOptionals)
        {
            // Negation separates the two settings except when the base hash is 0 or
            // Integer.MIN_VALUE, which map to themselves.
            hash = -hash;
        }
        
        return hash;
    }

    /**
     * Determines whether the specified object is equal to this Utf7Encoding.
     * @param value The object to test for equality.
     * @return true if value is an instance of Utf7Encoding and is equal to this Utf7Encoding; false, otherwise.
     */
    public @Override boolean equals(Object value)
    {
        Utf7Encoding that = (value instanceof Utf7Encoding) ? ((Utf7Encoding) value) : null;
        // Equality needs the same allowOptionals and equal encoder and decoder fallbacks; the
        // other base fields are not compared.
        return (that != null) && (this.allowOptionals == that.allowOptionals) && this.getEncoderFallback().equals(that.getEncoderFallback()) && this.getDecoderFallback().equals(that.getDecoderFallback());
    }

    /**
     * Yields at most one character per fallback, matching the single-byte case the buffer accepts.
     */
    private static class Utf7DecoderFallback extends DecoderFallback
    {

        public Utf7DecoderFallback()
        {
        }

        /**
         * Gets the maximum number of characters this DecoderFallback can return for a fallback operation.
         * @return The maximum number of characters this DecoderFallback instance can return for one fallback operation.
         */
        public @Override int getMaxCharCount()
        {
            return 1;
        }

        /**
         * Prepares this DecoderFallback instance for fallback operations.
         * @return A DecoderFallbackBuffer instance.
         */
        public @Override DecoderFallbackBuffer createDecoder()
        {
            return new Utf7DecoderFallbackBuffer();
        }

    }

    /**
     * remaining is -1 when idle, 1 after a fallback is accepted, and 0 once the character has been
     * read. A new fallback is accepted only at -1.
     */
    private static class Utf7DecoderFallbackBuffer extends DecoderFallbackBuffer
    {

        private char fallbackChar = 0;
        private int remaining = -1;
        private int fallbackLength;

        public Utf7DecoderFallbackBuffer()
        {
        }

        /**
         * Called when the instance is being reused.
         */
        public @Override void reset()
        {
            // Returning to -1 makes the buffer accept the next fallback.
            this.remaining = -1;
        }

        /**
         * Gets the number of characters in the buffer that have not been decoded yet.
         * @return The number of characters in the buffer that have not been decoded yet.
         */
        public @Override int getRemaining()
        {
            // Clamps the idle value -1 to 0 for callers.
            return (this.remaining > 0) ? this.remaining : 0;
        }

        /**
         * Prepares a fallback buffer to accept the specified byte array.
         * @param bytesUnknown The byte array to which the fallback buffer will be initialized.
         * @param index The index of the first byte in bytesUnknown to use for the fallback operation.
         * @return A Boolean value indicating whether the fallback operation can be carried out.
         */
        public @Override boolean fallback(byte[] bytesUnknown, int index)
        {
            if (bytesUnknown == null)
            {
                throw new ArgumentNullException("bytesUnknown");
            }

            // index may equal the array length.
            if ((index < 0) || (bytesUnknown.length < index))
            {
                throw new ArgumentOutOfRangeException("index");
            }

            // After fallback, one getNextChar leaves remaining at 0, and a second call moves it
            // back to -1. Until then, or until reset, another fallback throws here.
            if (this.remaining >= 0)
            {
                throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
            }

            // Exactly one byte is accepted; any other length throws.
            if (bytesUnknown.length != 1)
            {
                throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
            }

            // The mask keeps the byte unsigned: 0x80 becomes character 0x0080, not 0xFF80.
            this.fallbackChar = (char) (bytesUnknown[0] & 0xff);

            // A zero byte produces nothing and leaves the buffer idle. Its character would also be
            // indistinguishable from the NUL that getNextChar returns when empty.
            if (this.fallbackChar == 0x00)
            {
                return false;
            }

            this.remaining = 1;
            this.fallbackLength = 1;

            return true;
        }

        /**
         * Gets the next character in the fallback buffer.
         * @return The next character in the fallback buffer, or the NUL character ('\0') if there are no more characters to be read.
         */
        public @Override char getNextChar()
        {
            // The post-decrement returns the character once while remaining goes from 1 to 0. The
            // next call returns NUL and takes remaining to -1.
            if (this.remaining-->0)
            {
                return this.fallbackChar;
            }

            return 0;
        }

    }

    @SerializableAttribute
    private static class Utf7DecoderAdapter extends DecoderAdapter
    {

        private Utf7DecoderAdapter(DecoderFallback decoderFallback)
        {
            // Each adapter owns its own decoder, so decoding state is scoped to the adapter.
            super(new Utf7Decoder(decoderFallback));
        }

    }

    @SerializableAttribute
    private static class Utf7EncoderAdapter extends EncoderAdapter
    {

        private Utf7EncoderAdapter(boolean allowOptionals, EncoderFallback encoderFallback)
        {
            // allowOptionals and the fallback are fixed when the adapter is created; later changes
            // to the encoding do not reach it.
            super(new Utf7Encoder(allowOptionals, encoderFallback));
        }

    }

}
