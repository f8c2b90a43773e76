/*
 * Parses "true" and "false" after trimming and ignoring case, and formats with a leading capital.
 * parse throws FormatException on any other text. tryParse reports failure through its return
 * value and the result array.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Boolean text: parsing ("true"/"false", any case, white space allowed) and formatting ("True"/"False"). */
public final class BooleanHelper {
    private BooleanHelper() {
    }

    /** Parses; bad text throws. */
    public static boolean parse(String s) {
        // A one-element array acts as the out parameter that tryParse fills.
        boolean[] r = new boolean[1];
        if (!tryParse(s, r)) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("String was not recognized as a valid Boolean.");
        }
        return r[0];
    }

    /** Tries to parse; the value goes to {@code result[0]}. */
    public static boolean tryParse(String s, boolean[] result) {
        // Null is treated as empty text, which is neither word, so it fails.
        String v = s == null ? "" : s.trim();
        if (v.equalsIgnoreCase("true")) {
            result[0] = true;
            return true;
        }
        // The result is set to false before the last test, so a failed parse also leaves false; "
        // FALSE " returns true with a false result, while "yes" returns false.
        result[0] = false;
        return v.equalsIgnoreCase("false");
    }

    /** The value's text, "True" or "False". */
    public static String toString(boolean value) {
        return value ? "True" : "False";
    }
}
