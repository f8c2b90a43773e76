/*
 * Single shared Assembly for this library, handing out embedded resource streams by manifest name.
 */
package com.belvovio.search.internal.c.a.ms.d.f;

/** The library's own code unit: nX() returns it, cs() opens an embedded resource. See c.a.ms.System.Reflection.b. */
public class LibraryAssembly extends com.belvovio.search.internal.c.a.ms.System.Reflection.Assembly {
    /**
     * Created eagerly at class load; getLibraryAssembly always returns this same object.
     */
    private static final LibraryAssembly LIBRARY = new LibraryAssembly();

    protected LibraryAssembly() {
    }

    public static LibraryAssembly getLibraryAssembly() {
        return LIBRARY;
    }

    public com.belvovio.search.internal.compat.runtime.ms.System.IO.StreamBase openLibraryResource(String name) {
        return getManifestResourceStream(name);
    }
}
