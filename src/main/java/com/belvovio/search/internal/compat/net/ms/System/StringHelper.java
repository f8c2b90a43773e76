/*
 * Gives the runtime StringOps the name StringHelper here. The protected constructor adds nothing.
 */
package com.belvovio.search.internal.compat.net.ms.System;

/** String helpers; see compat.runtime.ms.System.StringOps. */
public class StringHelper extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected StringHelper() {
    }
}
