package com.belvovio.search;

import java.io.InputStream;

/**
 * Use BelvoVio.Search.License type to work with a license in SDK.
 */
public final class License {
    
    /**
     * Set a BelvoVio.Search for Java License from a file on disk
     @param filePath Path to a license file
     */
    public final void setLicense(String filePath) {
        com.belvovio.search.internal.c.a.ms.d.e.ByteStream streamReader = null;
        try
        {
            streamReader = com.belvovio.search.internal.c.a.ms.d.e.File.ck(filePath);
            bo privateLicense = new bo();
            privateLicense.a(streamReader, new n());
        }
        finally
        {
            // The file stream is disposed even when applying the license throws.
            if (streamReader != null)
            {
                streamReader.dispose();
            }
        }
    }
    
    /**
     * Set a BelvoVio.Search for Java License from stream
     *
     * @param stream Stream which contains a license
     */
    public final void setLicense(InputStream stream) {
        bo privateLicense = new bo();
        privateLicense.a(ek.f(stream), new n());
    }
}
