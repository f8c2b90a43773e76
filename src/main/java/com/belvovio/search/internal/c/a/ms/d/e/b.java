package com.belvovio.search.internal.c.a.ms.d.e;

/** Folder operations; see compat.runtime.ms.System.IO.Directory. */
public class b extends com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory {
    protected b() {
    }}
