/*
 * Unchecked, because it extends RuntimeException directly, so callers need not declare it.
 */
package com.belvovio.search.internal.c.a.ms.System;

/** Thrown for a general runtime error. */
public class SystemException extends RuntimeException {

    public SystemException(String message) {
        super(message);
    }
}
