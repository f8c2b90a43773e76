package com.belvovio.search.legacy;

import java.io.File;
import java.io.IOException;

/**
 * Provides file system helper features
 */
public class FileHelper
{
    /**
     * Gets the physical path for the application.
     */
    public static String getAppPath()
    {
        try
        {
            // "." resolves against the process working directory. The checked IOException is
            // rethrown wrapped in a RuntimeException.
            return new File( "." ).getCanonicalPath();
        }
        catch ( com.belvovio.search.internal.c.a.ms.d.e.CheckedIOException ex )
        {
            throw new RuntimeException( ex );
        }
        catch ( IOException e )
        {
            throw new RuntimeException( e );
        }
    }


}
