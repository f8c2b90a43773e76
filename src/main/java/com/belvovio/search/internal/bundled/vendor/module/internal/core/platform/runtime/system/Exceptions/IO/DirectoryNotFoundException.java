/*
 * IOException for a missing directory path. The no-argument form uses a fixed default message, and
 * the others pass the message and cause through.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.IO;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class DirectoryNotFoundException extends IOException
{
    /**
     * Shared text used only by the no-argument constructor.
     */
    private static final String defaultMessage = "Attempted to access a path that is not on the disk.";
    
    public DirectoryNotFoundException()
    {
        super(defaultMessage);
    }

    public DirectoryNotFoundException(String message)
    {
        super(message);
    }

    public DirectoryNotFoundException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
