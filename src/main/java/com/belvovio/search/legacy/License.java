package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.e.File;
import com.belvovio.search.internal.c.a.ms.d.e.ByteStream;

import java.io.InputStream;

/**
 Provides an API to associate license with your applications.
 */
@Deprecated 
public final class License
{
    /**
     Sets a license from storage location.
     @param filePath License file path.
     */
    public final void setLicense(String filePath)
    {
        // Disposed in finally, so the file is closed even when applying the license throws.
        ByteStream stream = null;
        try
        {
        	stream = File.cK(filePath);
        	bo licenseHandler = new bo(); 
        	n licenseTarget = new n();
            licenseHandler.a(stream, licenseTarget);
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }        
    }

    /**
     Sets a license from stream.
     @param stream Stream that contains license information.
     */
    public final void setLicense(InputStream stream)
    {
        // Unlike the path overload, this method disposes nothing itself.
        bo licenseHandler = new bo(); 
    	n licenseTarget = new n();
        licenseHandler.a(ek.f(stream), licenseTarget);
    } 
}
