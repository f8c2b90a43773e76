package com.belvovio.search.internal.c.a.ms.d.f;

/** The library's own code unit: nX() returns it, cs() opens an embedded resource. See c.a.ms.System.Reflection.b. */
public class b extends com.belvovio.search.internal.c.a.ms.System.Reflection.Assembly {
    private static final b LIBRARY = new b();

    protected b() {
    }

    public static b nX() {
        return LIBRARY;
    }

    public com.belvovio.search.internal.compat.runtime.ms.System.IO.StreamBase cs(String name) {
        return getManifestResourceStream(name);
    }
}
