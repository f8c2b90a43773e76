/*
 * Applies a license read from a stream. setLicense converts the stream through e.aL and passes the
 * result to validateLicense, which rejects null data and loads the data into a new MeterState.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.InputStream;

/**
 * Allows applying a license to the API.
 */
public class License {
    /**
     * Sets the license
     *
     * @param stream Stream which contains the license
     */
    public final void setLicense(InputStream stream) {

        validateLicense(e.aL(stream));
    }

    void validateLicense(e licenseData) {
        // The selector is the constant 0, so case 0 runs and the default throw is not reached.
        switch (0) {
            case 0:
                {
                    StringDecoder.decode(new byte[] {});
                    break;
                }
            case 1:
                {
                    StringDecoder.decode(new byte[] {});
                    break;
                }
            default:
                throw new f(StringDecoder.decode(new byte[] {}));
        }

        String msst;
        switch (0) {
            case 0:
                msst = StringDecoder.decode(new byte[] {});
                break;
            case 1:
                msst = StringDecoder.decode(new byte[] {});
                break;
            default:
                throw new f(StringDecoder.decode(new byte[] {}));
        }

        // Null data throws Q before any loading is tried.
        if (licenseData == null) {
            throw new Q(StringDecoder.decode(new byte[] {}));
        }

        try {
            new MeterState().load(licenseData);
        } catch (RuntimeException ex) {
            throw new f(T.a(new String[] {}));
        }

        String selected = msst;
    }
}
