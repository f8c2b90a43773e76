package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Resources;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * The exception that is thrown when the assembly does not contain the
 * resources for the required culture.
 */
public class MissingManifestResourceException extends SystemException {

    public MissingManifestResourceException()
    {
        super("The assembly does not contain the resources for the required culture.");
    }

    public MissingManifestResourceException(String message)
    {
        super(message);
    }

    /**
     * The cause must be this package's own Exception type, not any Throwable, so a plain Java
     * exception has to be wrapped before being passed here.
     */
    public MissingManifestResourceException(String message,
            com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Exception inner)
    {
        super(message, inner);
    }
}
