/*
 * Alias class that inherits every StringOps helper unchanged under the name Strings.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** String helpers; see compat.runtime.ms.System.StringOps. */
public class Strings extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected Strings() {
    }
}
