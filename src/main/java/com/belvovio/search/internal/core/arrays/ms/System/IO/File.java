/*
 * Exposes the compat whole-file operations under this package's name; only subclasses construct
 * it.
 */
package com.belvovio.search.internal.core.arrays.ms.System.IO;

/** Whole-file operations; see compat.runtime.ms.System.IO.File. */
public class File extends com.belvovio.search.internal.compat.runtime.ms.System.IO.File {
    protected File() {
    }}
