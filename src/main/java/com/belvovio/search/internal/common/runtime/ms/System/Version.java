/*
 * Holds a version of two to four non-negative numbers and orders versions part by part. Both
 * constructors fill the same four-slot array, and unset build and revision stay at -1. compareTo,
 * equals, hashCode and toString all read that one array. Because -1 is below every valid part, 1.2
 * sorts before 1.2.0.
 */
package com.belvovio.search.internal.common.runtime.ms.System;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException;

/** A version number major.minor[.build[.revision]]; missing parts are -1 and sort first. */
public class Version implements Comparable<Version> {
    /**
     * Slots are major, minor, build and revision; -1 marks an absent part, and toString stops
     * printing at it.
     */
    private final int[] parts = {0, 0, -1, -1};

    public Version(int major, int minor) {
        // Names the first negative argument; when both are valid, build and revision stay absent.
        if (major < 0 || minor < 0) throw new ArgumentOutOfRangeException(major < 0 ? "major" : "minor");
        parts[0] = major;
        parts[1] = minor;
    }

    /** Parses "1.2", "1.2.3" or "1.2.3.4". */
    public Version(String text) {
        if (text == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("input");
        // The -1 limit keeps trailing empty pieces, so "1.2." splits into three pieces and the
        // empty one fails parsing instead of being dropped.
        String[] p = text.trim().split("\\.", -1);
        if (p.length < 2 || p.length > 4) throw new ArgumentException("Version string portion was too short or too long.");
        for (int i = 0; i < p.length; i++) {
            try {
                parts[i] = Integer.parseInt(p[i].trim());
            } catch (NumberFormatException e) {
                throw new com.belvovio.search.internal.compat.runtime.ms.System.FormatException("Input string was not in a correct format.");
            }
            // A negative piece such as "1.-2" parses but is refused, since -1 is reserved for
            // absent parts.
            if (parts[i] < 0) throw new ArgumentOutOfRangeException("version");
        }
    }

    public int compareTo(Version other) {
        for (int i = 0; i < 4; i++) {
            int c = Integer.compare(parts[i], other.parts[i]);
            if (c != 0) return c;
        }
        return 0;
    }

    public static boolean greaterOrEqual(Version a, Version b) {
        return a.compareTo(b) >= 0;
    }

    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    public int hashCode() {
        // Hashes all four slots; versions that compare equal have identical arrays, so this agrees
        // with equals.
        return java.util.Arrays.hashCode(parts);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder().append(parts[0]).append('.').append(parts[1]);
        // Stops at the first absent part, so 1.2.3 prints three parts and 1.2 prints two.
        for (int i = 2; i < 4 && parts[i] >= 0; i++) sb.append('.').append(parts[i]);
        return sb.toString();
    }
}
