/*
 * Unchecked base exception that carries only a message.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Base of the library's own exceptions. */
public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
