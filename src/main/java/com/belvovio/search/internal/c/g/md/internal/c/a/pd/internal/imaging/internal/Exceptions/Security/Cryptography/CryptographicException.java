/*
 * Exception type for failures in cryptographic operations; each constructor hands a message,
 * optionally with a cause, to SystemException, and one builds its message by formatting a pattern
 * with a single inserted string.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Security.Cryptography;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.strings.FormatUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

@ExceptionMarker
public class CryptographicException extends SystemException {
    private static final String DEFAULT_MESSAGE = "Error occurred during a cryptographic operation.";
    
    public CryptographicException() {
        // With no arguments, the fixed default text becomes the message.
        super(DEFAULT_MESSAGE);
    }
    
    public CryptographicException(int hresult) {
    }

    public CryptographicException(String message) {
        super(message);
    }

    public CryptographicException(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptographicException(String format, String insert) {
        // The insert is wrapped in a one-element array, making it the only format argument for the
        // pattern.
        super(FormatUtil.format(format, new Object[] { insert }));
    }
}
