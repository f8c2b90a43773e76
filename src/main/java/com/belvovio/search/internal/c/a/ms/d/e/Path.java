/*
 * Holder of inherited static path helpers; the protected constructor blocks plain instantiation.
 */
package com.belvovio.search.internal.c.a.ms.d.e;

/** Path text operations; see compat.runtime.ms.System.IO.Path. */
public class Path extends com.belvovio.search.internal.compat.runtime.ms.System.IO.Path {
    protected Path() {
    }}
