/*
 * Exposes the compat path text operations under this package's name; only subclasses construct it.
 */
package com.belvovio.search.internal.core.arrays.ms.System.IO;

/** Path text operations; see compat.runtime.ms.System.IO.Path. */
public class Path extends com.belvovio.search.internal.compat.runtime.ms.System.IO.Path {
    protected Path() {
    }}
