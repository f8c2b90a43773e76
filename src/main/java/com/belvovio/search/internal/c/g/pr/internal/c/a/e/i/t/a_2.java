package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.t;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.InputStream;

/** Resources packed with the classes: opens the one named next to a type. */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** The resource loader. */
    public static a_2 rKt() {
        return INSTANCE;
    }

    /** A stream over the resource {@code name} in the package of {@code type}; null when missing. */
    public e b(RuntimeType type, String name) {
        InputStream in = type.getJavaClass().getResourceAsStream(name);
        return in == null ? null : e.aL(in);
    }
}
