package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Runtime.Serialization;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.serialization.SerializationInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.serialization.SerializationContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.NotImplementedException;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * The exception that is thrown when an error occurs during serialization or deserialization.
 */
public class SerializationException extends SystemException {

    /**
     * Initializes a new instance of the {@link SerializationException} class.
     */
    public SerializationException(){
        // Only the no-argument constructor uses this default text.
        super("An error occurred during (de)serialization");
    }
    
    /**
     * Initializes a new instance of the {@link SerializationException} class.
     * @param message
     * @ Error message
     */
    public SerializationException(String message){
        super(message);
    }
    
    /**
     * Initializes a new instance of the {@link SerializationException} class.
     * @param message
     * @ Error message
     * @param innerException
     * @ Inner Exception
     */
    public SerializationException(String message,
            com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Exception innerException) {
        // innerException must be this package's own Exception type rather than any Throwable, so a
        // plain Java exception cannot be passed as the cause without wrapping.
        super(message, innerException);
    }

    /**
     * Initializes a new instance of the {@link SerializationException} class.
     * @param info
     * @ {@link SerializationInfo}
     * @param context
     * @ {@link SerializationContext}
     */
    protected SerializationException(SerializationInfo info, SerializationContext context){
        throw new NotImplementedException();
    }
}
