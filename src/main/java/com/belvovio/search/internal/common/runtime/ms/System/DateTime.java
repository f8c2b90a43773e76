/*
 * Makes the runtime DateTime usable from this package, adding no state or behaviour of its own.
 */
package com.belvovio.search.internal.common.runtime.ms.System;

/** Date and time value; see compat.runtime.ms.System.DateTime. */
public class DateTime extends com.belvovio.search.internal.compat.runtime.ms.System.DateTime {
    public DateTime() {
    }
}
