package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Runtime.Serialization;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.NotImplementedException;
import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.internal.serialization.SerializationInfo;
import com.belvovio.search.internal.c.a.psd.internal.serialization.StreamingContext;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

/**
 * Implements {@code SerializationException}.
 */
@ExceptionMarker
public class SerializationException extends SystemException {
    /**
     * Constructor.
     */
    public SerializationException() {
        // Default message used when no detail is given; the other public constructors pass their
        // message through unchanged.
        super("An error occurred during (de)serialization");
    }

    /**
     * Constructor.
     *
     * @param message A {@link String}.
     */
    public SerializationException(final String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message        A {@link String}.
     * @param innerException An inner exception.
     */
    public SerializationException(final String message, final com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception innerException) {
        // Passes the inner exception on to the base class along with the message.
        super(message, innerException);
    }

    /**
     * Constructor.
     *
     * @param info    The serialization info
     * @param context The context
     */
    protected SerializationException(SerializationInfo info, StreamingContext context)
    {
        throw new NotImplementedException();
    }
}
