/*
 * Gives the api Buffer a name here. The protected constructor stops direct instances from other
 * packages.
 */
package com.belvovio.search.internal.compat.net.ms.System;

/** Copies bytes between primitive arrays; see compat.api.ms.System.Buffer. */
public class Buffer extends com.belvovio.search.internal.compat.api.ms.System.Buffer {
    protected Buffer() {
    }
}
