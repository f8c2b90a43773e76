/*
 * A single shared instance that looks up named resources through this class's own class loader and
 * wraps the resulting Java stream.
 */
package com.belvovio.search.internal.c.a.ms.System.Reflection;

import java.io.InputStream;

/**
 * The library's own code unit: Nqx() returns it, cXn() opens one of its embedded resources by name
 * (looked up beside the search classes, then at the class-path root), or null when it has none.
 */
public class Assembly {
    /**
     * The only instance, returned by getExecutingAssembly, so every caller shares it.
     */
    private static final Assembly LIBRARY = new Assembly();
    private static final String FOLDER = "com/belvovio/search/";

    protected Assembly() {
    }

    public static Assembly getExecutingAssembly() {
        return LIBRARY;
    }

    public com.belvovio.search.internal.compat.runtime.ms.System.IO.StreamBase getManifestResourceStream(String name) {
        // A null name is rejected with ArgumentNullException before any class-loader lookup runs.
        if (name == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("name");
        ClassLoader loader = Assembly.class.getClassLoader();
        // For the name "x.txt", this first tries com/belvovio/search/x.txt and then falls back to
        // x.txt at the class-path root.
        InputStream in = loader.getResourceAsStream(FOLDER + name);
        if (in == null) in = loader.getResourceAsStream(name);
        // When neither path exists, in is still null and is passed to fromJava as is.
        return com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream.fromJava(in);
    }

    public com.belvovio.search.internal.compat.runtime.ms.System.IO.StreamBase openResource(String name) {
        // The same lookup as getManifestResourceStream under a second name.
        return getManifestResourceStream(name);
    }
}
