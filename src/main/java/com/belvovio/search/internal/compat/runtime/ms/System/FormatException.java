/*
 * Signals text or data in an invalid format; as an IllegalArgumentException it is unchecked.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** Text or data whose format is not valid. */
public class FormatException extends IllegalArgumentException {

    public FormatException(String message) {
        super(message);
    }
}
