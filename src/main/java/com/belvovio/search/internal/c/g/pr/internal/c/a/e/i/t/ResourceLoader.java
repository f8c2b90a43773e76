/*
 * A single shared instance that looks up a class-path resource relative to a RuntimeType's Java
 * class and wraps the resulting InputStream with e.aL.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.t;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.InputStream;

/** Resources packed with the classes: opens the one named next to a type. */
public final class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();

    private ResourceLoader() {
    }

    /** The resource loader. */
    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    /** A stream over the resource {@code name} in the package of {@code type}; null when missing. */
    public e openResource(RuntimeType type, String name) {
        // Class.getResourceAsStream resolves a name without a leading '/' against the class's
        // package, and a name with a leading '/' from the class-path root.
        InputStream in = type.getJavaClass().getResourceAsStream(name);
        // A missing resource gives null rather than an exception, so callers must check the
        // result.
        return in == null ? null : e.aL(in);
    }
}
