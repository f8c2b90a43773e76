/*
 * Gives the runtime LongValue a name in this package. The public constructor adds nothing.
 */
package com.belvovio.search.internal.compat.net.ms.System;

/** A date and time value in binary form; see compat.runtime.ms.System.LongValue. */
public class LongValue extends com.belvovio.search.internal.compat.runtime.ms.System.LongValue {
    public LongValue() {
    }
}
