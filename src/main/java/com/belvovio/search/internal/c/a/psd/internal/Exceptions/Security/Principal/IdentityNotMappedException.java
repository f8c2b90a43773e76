package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Security.Principal;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.NotImplementedException;
import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.internal.serialization.SerializationInfo;
import com.belvovio.search.internal.c.a.psd.internal.serialization.StreamingContext;
import com.belvovio.search.internal.c.a.psd.internal.principal.IdentityReferenceCollection;

/**
 * The exception that is thrown when some or all identity references cannot be translated. The class cannot be inherited.
 */
public final class IdentityNotMappedException extends SystemException {
    /**
     * Represents the identity references that could not be translated to security identifiers.
     */
    private IdentityReferenceCollection unmappedIdentities;

    /**
     * Initializes a new instance of the {@link IdentityNotMappedException} class.
     */
    public IdentityNotMappedException() {
        super("Couldn't translate some identities.");
    }

    /**
     * Initializes a new instance of the {@link IdentityNotMappedException} class with the specified error message.
     *
     * @param message A {@link String} that indicates the reason the exception is thrown.
     */
    public IdentityNotMappedException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link IdentityNotMappedException} class with the specified error message and
     * nested (or inner) exception.
     *
     * @param message A {@link String} that indicates the reason the exception is thrown.
     * @param inner   A {@link Exception} that indicates the exception that caused the current exception to be thrown.
     */
    public IdentityNotMappedException(String message, Exception inner) {
        super(message, inner);
    }

    /**
     * Gets a collection of identity references that could not be translated to security identifiers.
     *
     * @return A {@link IdentityReferenceCollection} object that represents the collection of identity references that could not be translated to security
     * identifiers.
     */
    public IdentityReferenceCollection getUnmappedIdentities() {
        // Created on first access, so this getter never returns null. Later calls return the same
        // collection, so anything a caller adds to it stays. No constructor fills it, so it starts
        // empty.
        if (unmappedIdentities == null) {
            unmappedIdentities = new IdentityReferenceCollection();
        }

        return unmappedIdentities;
    }

    /**
     * Sets the serialization information object with information about the exception.
     *
     * @param serializationInfo A {@link SerializationInfo} object that represents the serialization information.
     * @param streamingContext  A {@link StreamingContext} object that represents the streaming context.
     */
    public void getObjectData(SerializationInfo serializationInfo, StreamingContext streamingContext) {
        throw new NotImplementedException();
    }
}
