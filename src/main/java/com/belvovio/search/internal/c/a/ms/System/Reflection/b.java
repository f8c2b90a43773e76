package com.belvovio.search.internal.c.a.ms.System.Reflection;

import java.io.InputStream;

/**
 * The library's own code unit: Nqx() returns it, cXn() opens one of its embedded resources by name
 * (looked up beside the search classes, then at the class-path root), or null when it has none.
 */
public class b {
    private static final b LIBRARY = new b();
    private static final String FOLDER = "com/belvovio/search/";

    protected b() {
    }

    public static b Nqx() {
        return LIBRARY;
    }

    public com.belvovio.search.internal.compat.runtime.ms.System.IO.StreamBase getManifestResourceStream(String name) {
        if (name == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("name");
        ClassLoader loader = b.class.getClassLoader();
        InputStream in = loader.getResourceAsStream(FOLDER + name);
        if (in == null) in = loader.getResourceAsStream(name);
        return com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream.fromJava(in);
    }

    public com.belvovio.search.internal.compat.runtime.ms.System.IO.StreamBase cXn(String name) {
        return getManifestResourceStream(name);
    }
}
