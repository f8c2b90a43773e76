/*
 * IOException for an unavailable drive. The no-argument form supplies fixed text, and the others
 * pass the message and cause up to IOException.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.IO;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class DriveNotFoundException extends IOException
{
    public DriveNotFoundException()
    {
        super("Attempted to access a drive that is not available.");
    }

    public DriveNotFoundException(String message)
    {
        super(message);
    }

    /**
     * innerException is kept as the cause.
     */
    public DriveNotFoundException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
