/*
 * Offers two equality tests: equals compares values with Objects.equals, where null equals only
 * null, and referenceEquals compares identity.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

import java.util.Objects;

/** Object equality helpers. */
public class ObjectHelper {
    protected ObjectHelper() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }
}
