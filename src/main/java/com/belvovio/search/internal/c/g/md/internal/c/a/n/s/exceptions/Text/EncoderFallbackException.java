package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Text;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ArgumentException;

/**
 * Encoder fallback exception.
 */
public final class EncoderFallbackException extends ArgumentException {

    private char charUnknown;
    private char charUnknownHigh;
    private char charUnknownLow;
    /**
     * -1 means no position was given. Each detail constructor fills only its own fields: the
     * three-argument form sets charUnknown, and the four-argument form sets the surrogate pair.
     * The unused fields stay '\0'.
     */
    private int index = -1;

    /**
     * Public instance of EncoderFallbackException.
     */
    public EncoderFallbackException() {
        super("Value does not fall within the expected range.");
    }

    /**
     * Public instance of EncoderFallbackException with the specified error
     * message.
     * 
     * @param message
     *            Error message.
     */
    public EncoderFallbackException(String message) {
        super(message);
    }

    /**
     * Public instance of EncoderFallbackException with the specified error
     * message and a reference to the inner exception that is the cause of
     * this exception.
     * 
     * @param message
     *            Error message.
     * @param innerException
     *            Inner exception.
     */
    public EncoderFallbackException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Create instance of EncoderFallbackException with specified message,
     * charUnknown and index of unknown character.
     * 
     * @param message
     *            Exception message.
     * @param charUnknown
     *            Unknown character.
     * @param index
     *            Unknown character index in chars array.
     */
    public EncoderFallbackException(String message, char charUnknown,
            int index) {
        super(message);
        // charUnknownHigh stays 0 here, so isUnknownSurrogate reports false for a single-character
        // failure.
        this.charUnknown = charUnknown;
        this.index = index;
    }

    /**
     * Public instance of EncoderFallbackException with specified message,
     * charUnknown, charUnknownLow and index of unknown character.
     * 
     * @param message
     *            Exception message.
     * @param charUnknownHigh
     *            Unknown character (high).
     * @param charUnknownLow
     *            Unknown character (low).
     * @param index
     *            Unknown character index in chars array.
     */
    public EncoderFallbackException(String message, char charUnknownHigh,
            char charUnknownLow, int index) {
        super(message);
        this.charUnknownHigh = charUnknownHigh;
        // charUnknown stays '\0' in this form; read the pair through getCharUnknownHigh and
        // getCharUnknownLow.
        this.charUnknownLow = charUnknownLow;
        this.index = index;
    }

    /**
     * Gets the character that caused the exception.
     * 
     * @return The character that caused the exception.
     */
    public char getCharUnknown() {
        return this.charUnknown;
    }

    /**
     * Gets the high surrogate of the surrogate pair that caused the
     * exception.
     * 
     * @return The high surrogate of the surrogate pair that caused the
     *         exception.
     */
    public char getCharUnknownHigh() {
        return this.charUnknownHigh;
    }

    /**
     * Gets the low surrogate of the surrogate pair that caused the
     * exception.
     * 
     * @return The low surrogate of the surrogate pair that caused the
     *         exception.
     */
    public char getCharUnknownLow() {
        return this.charUnknownLow;
    }

    /**
     * Gets the index of the invalid character or surrogate pair that caused
     * the exception.
     * 
     * @return The index of the invalid character or surrogate pair that
     *         caused the exception.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Gets a value that indicates whether the exception is caused by an
     * unknown surrogate pair.
     * 
     * @return true if the exception is caused by an unknown surrogate pair;
     *         otherwise, false.
     */
    public boolean isUnknownSurrogate() {
        // Any real high surrogate lies in U+D800 to U+DBFF and is never 0, so a nonzero value
        // means the four-argument constructor ran with a pair. Passing '\0' as the high char there
        // would read as no surrogate.
        return this.charUnknownHigh != 0;
    }
}
