/*
 * Subtype of CryptographicException whose constructors each forward to a parent form, so a handler
 * catching the parent also catches this type.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Security.Cryptography;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.strings.StringFormatter;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.annotations.SerializableType;

@SerializableType
public class CryptographicUnexpectedOperationException
        extends CryptographicException {
    /**
     * Calls the parent's no-argument constructor implicitly and so receives its default
     * cryptographic message.
     */
    public CryptographicUnexpectedOperationException() {
    }

    public CryptographicUnexpectedOperationException(String message) {
        super(message);
    }

    public CryptographicUnexpectedOperationException(String message,
                                                     Throwable inner) {
        super(message, inner);
    }

    /**
     * Formats the text here and hands the finished message to the parent's single-string
     * constructor.
     */
    public CryptographicUnexpectedOperationException(String format,
                                                     String insert) {
        super(StringFormatter.format(format, new Object[]{insert}));
    }
}
