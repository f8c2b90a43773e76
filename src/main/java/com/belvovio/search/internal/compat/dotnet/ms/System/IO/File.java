/*
 * Exposes the runtime whole-file operations here; the protected constructor adds nothing.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.IO;

/** Whole-file operations; see compat.runtime.ms.System.IO.File. */
public class File extends com.belvovio.search.internal.compat.runtime.ms.System.IO.File {
    protected File() {
    }}
