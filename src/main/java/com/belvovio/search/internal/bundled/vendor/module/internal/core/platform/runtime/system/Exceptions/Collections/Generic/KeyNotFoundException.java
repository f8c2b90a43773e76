/*
 * Exception for a lookup whose key is absent. The no-argument form supplies a fixed dictionary
 * message, and the other forms pass a caller's message and optional cause to SystemException.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Collections.Generic;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.SystemException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class KeyNotFoundException extends SystemException
{
    public KeyNotFoundException()
    {
        super("The given key was not present in the dictionary.");
    }
    
    public KeyNotFoundException(String message)
    {
        super(message);
    }
    
    /**
     * innerException becomes the cause handed up to SystemException.
     */
    public KeyNotFoundException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
