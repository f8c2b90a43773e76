/*
 * Base for the I/O exceptions here, extending SystemException. The no-argument form supplies a
 * generic I/O message, and the others pass the message and cause through.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.IO;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.SystemException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class IOException extends SystemException
{
    
    public IOException()
    {
        super("I/O error occurred.");
    }
    
    public IOException(String message)
    {
        super(message);
    }
    
    /**
     * innerException becomes the cause handed up.
     */
    public IOException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
