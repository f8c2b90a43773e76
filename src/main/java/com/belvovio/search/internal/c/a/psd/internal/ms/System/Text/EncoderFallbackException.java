/*
 * Carries the details of a character that could not be encoded: either one char or a high/low
 * surrogate pair, plus the position where it was met. Constructors given no position set the index
 * to -1, and isUnknownSurrogate tells callers which of the two char forms was filled.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Text;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

@ExceptionMarker
public final class EncoderFallbackException extends ArgumentException
{
    /**
     * Position of the character that could not be encoded; -1 when the exception was built without
     * one.
     */
    private int index;

    /**
     * Set only by the pair constructor; every other constructor leaves it at '\0', the value
     * isUnknownSurrogate tests against.
     */
    private char charUnknownHigh;
    private char charUnknownLow;
    /**
     * Set only by the single-char constructor; after the pair constructor it stays '\0'.
     */
    private char charUnknown;

    public EncoderFallbackException()
    {
        super("Value does not fall within the expected range.");
        this.index = -1;
    }

    public EncoderFallbackException(String message)
    {
        super(message);
        this.index = -1;
    }

    public EncoderFallbackException(String message, Throwable innerException)
    {
        super(message, innerException);
        this.index = -1;
    }

    public EncoderFallbackException(String message, char charUnknown, int index)
    {
        super(message);
        this.charUnknown = charUnknown;
        this.index = index;
    }

    public EncoderFallbackException(String message, char charUnknownHigh, char charUnknownLow, int index)
    {
        super(message);
        this.charUnknownHigh = charUnknownHigh;
        this.charUnknownLow = charUnknownLow;
        this.index = index;
    }

    public char getCharUnknown()
    {
        return charUnknown;
    }

    public char getCharUnknownHigh()
    {
        return charUnknownHigh;
    }

    public char getCharUnknownLow()
    {
        return charUnknownLow;
    }

    public int getIndex()
    {
        return index;
    }

    public boolean isUnknownSurrogate()
    {
        return charUnknownHigh != '\0';
    }
}
