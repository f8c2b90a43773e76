package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Text;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentException;

/**
 * The {@link DecoderFallbackException} class is a type of
 * {@link ArgumentException} that occurs when a sequence of bytes cannot be
 * decoded.
 */
public final class DecoderFallbackException extends ArgumentException {

    private byte[] bytesUnknown;
    /**
     * -1 marks that no position is known; only the three-argument constructor sets a real index,
     * and bytesUnknown stays null otherwise.
     */
    private int index = -1;

    /**
     * Create instance of DecoderFallbackException.
     */
    public DecoderFallbackException() {
        // Chains to the message constructor, so index stays -1 and bytesUnknown stays null.
        this("Value does not fall within the expected range.");
    }

    /**
     * Create instance of DecoderFallbackException with specified message.
     * 
     * @param message
     *            Exception message.
     */
    public DecoderFallbackException(String message) {
        super(message);
    }

    /**
     * Create instance of DecoderFallbackException with specified message and
     * inner exception.
     * 
     * @param message
     *            Exception message.
     * @param innerException
     *            Inner Exception
     */
    public DecoderFallbackException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Initializes a new instance of the DecoderFallbackException class.
     * 
     * @param message
     *            The error message that explains the reason for the
     *            exception.
     * @param bytesUnknown
     *            Unknown byte.
     * @param index
     *            Unknown byte index.
     */
    public DecoderFallbackException(String message,
            byte[] bytesUnknown, int index) {
        super(message);
        // The array is stored and later returned by reference, not copied, so later changes by the
        // caller show through getBytesUnknown.
        this.bytesUnknown = bytesUnknown;
        this.index = index;
    }

    /**
     * Indicates the input that can not be converted from one encoding to
     * another encoding.
     * 
     * @return An array of bytes that cannot be converted.
     */
    public byte[] getBytesUnknown() {
        return this.bytesUnknown;
    }

    /**
     * Indicates the index position of the byte that can not be converted.
     * 
     * @return An integer representing the index position of the byte that
     *         cannot be converted.
     */
    public int getIndex() {
        return this.index;
    }
}
