/*
 * Adds to w only constructors that pass through to it and a static isEqual that defers to w.a, so
 * the identifier is used under a more specific type name.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Identifier of an authentication mechanism: a {@link w} under the name its callers use. */
public class AuthenticationMechanismId extends w {
    /** The all-zero identifier. */
    public AuthenticationMechanismId() {
    }

    /** An identifier parsed from its text form. */
    public AuthenticationMechanismId(String text) {
        super(text);
    }

    /** Equality of two identifiers, null-safe. */
    public static boolean isEqual(AuthenticationMechanismId x, AuthenticationMechanismId y) {
        // Both arguments are passed through unchanged to w.a.
        return w.a(x, y);
    }
}
