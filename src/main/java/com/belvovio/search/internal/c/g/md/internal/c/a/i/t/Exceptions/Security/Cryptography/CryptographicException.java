/*
 * Exception for failed cryptographic operations, built from a default message, an explicit
 * message, a message with a cause, or a format string with one inserted value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Security.Cryptography;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.strings.StringFormatter;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.annotations.SerializableType;

@SerializableType
public class CryptographicException extends SystemException {
    private static final String defaultMessage = "Error occurred during a cryptographic operation.";

    public CryptographicException() {
        super(defaultMessage);
    }

    public CryptographicException(int hr) {
    }

    public CryptographicException(String message) {
        super(message);
    }

    public CryptographicException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * The insert becomes the sole format argument at index 0, so with "Bad {0}" and "key" the
     * resulting message is "Bad key".
     */
    public CryptographicException(String formatString, String insert) {
        super(StringFormatter.format(formatString, new Object[]{insert}));
    }
}
