package com.belvovio.search.legacy;

/**
 * General exception class for BelvoVio products
 */
@Deprecated
public class BelvoVioException extends RuntimeException
{
    /**
     * Initializes a new instance of the {@link BelvoVioException} class.
     */
    public BelvoVioException()
    {

    }

    /**
     * Initializes a new instance of the {@link BelvoVioException} class
     * with specified error message.
     * @param message The error message.
     */
    public BelvoVioException( String message )
    {
        // The exception is unchecked, so methods that throw it need not declare it.
        super( message );
    }

    /**
     * Initializes a new instance of the {@link BelvoVioException} class
     * with specified error message and inner exception.
     * @param message        The error message.
     * @param innerException The inner exception.
     */
    public BelvoVioException( String message, RuntimeException innerException )
    {
        // Only an unchecked exception is accepted as the inner cause, so a checked exception must
        // be wrapped in a RuntimeException first.
        super( message, innerException );
    }


}
