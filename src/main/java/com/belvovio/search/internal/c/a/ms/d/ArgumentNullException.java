/*
 * Runtime ArgumentNullException subtype. Its single string is the name of the null parameter, not
 * a message.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for a null argument. */
public class ArgumentNullException extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException {
    public ArgumentNullException() {
        super();
    }

    public ArgumentNullException(String paramName) {
        super(paramName);
    }
}
