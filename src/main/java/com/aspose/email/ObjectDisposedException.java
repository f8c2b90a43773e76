package com.aspose.email;

/**
 * The exception is thrown when an operation is performed on a disposed object
 */
public class ObjectDisposedException extends AsposeException
{
    public ObjectDisposedException()
    {
        super("Object has been disposed.");
    }

    public ObjectDisposedException( String message )
    {
        super( message );
    }
}
