package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Text;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

/**
 * Implements {@link DecoderFallbackException}.
 */
@ExceptionMarker
public final class DecoderFallbackException extends ArgumentException {
    /**
     * The unknown bytes.
     */
    private byte[] unknownBytes;

    /**
     * The index.
     */
    private int index = -1;

    /**
     * Constructor.
     *
     * @see ArgumentException#ArgumentException(String)
     */
    public DecoderFallbackException() {
        // Delegates to the one-string constructor; the index stays -1 and the byte array stays
        // null.
        this("Value does not fall within the expected range.");
    }

    /**
     * Constructor.
     *
     * @param message A {@link String}.
     * @see ArgumentException#ArgumentException(String)
     */
    public DecoderFallbackException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message        A {@link String}.
     * @param innerException A {@link Throwable}.
     * @see ArgumentException#ArgumentException(String, Throwable)
     */
    public DecoderFallbackException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Constructor.
     *
     * @param message      A {@link String}.
     * @param bytesUnknown Unknown bytes.
     * @param index        An index.
     */
    public DecoderFallbackException(String message, byte[] bytesUnknown, int index) {
        super(message);
        // Stores the caller's array itself, not a copy, so later changes to it show through
        // getBytesUnknown.
        unknownBytes = bytesUnknown;
        this.index = index;
    }

    /**
     * Gets unknown bytes.
     *
     * @return The unknown bytes.
     */
    public byte[] getBytesUnknown() {
        return unknownBytes;
    }

    /**
     * Gets Index.
     *
     * @return The index.
     */
    public int getIndex() {
        // -1 unless built with the byte-array constructor, which takes the index as given.
        return index;
    }
}
