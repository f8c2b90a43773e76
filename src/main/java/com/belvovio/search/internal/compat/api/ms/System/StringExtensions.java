/*
 * Exposes the runtime StringOps helpers under this name; the protected constructor adds nothing.
 */
package com.belvovio.search.internal.compat.api.ms.System;

/** String helpers; see compat.runtime.ms.System.StringOps. */
public class StringExtensions extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected StringExtensions() {
    }
}
