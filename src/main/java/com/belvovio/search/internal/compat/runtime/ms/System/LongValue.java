/*
 * Date and time subclass that adds only a public no-argument constructor to DateTime.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** A date and time value read and written in its 64-bit binary form; see DateTime. */
public class LongValue extends DateTime {
    public LongValue() {
    }
}
