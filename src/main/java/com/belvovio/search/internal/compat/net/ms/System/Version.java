/*
 * Gives the common.runtime Version a name here and adds isAtLeast. Both constructors pass their
 * arguments unchanged to the parent.
 */
package com.belvovio.search.internal.compat.net.ms.System;

/** A version number; see common.runtime.ms.System.Version. */
public class Version extends com.belvovio.search.internal.common.runtime.ms.System.Version {
    public Version(int major, int minor) {
        super(major, minor);
    }

    public Version(String text) {
        super(text);
    }

    public static boolean isAtLeast(Version a, Version b) {
        // Delegates to the inherited greaterOrEqual with a and b in that order.
        return greaterOrEqual(a, b);
    }
}
