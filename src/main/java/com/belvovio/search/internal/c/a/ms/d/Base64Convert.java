/*
 * Base64 encoding and decoding through java.util.Base64, with JDK failures translated into the
 * runtime's exception types.
 */
package com.belvovio.search.internal.c.a.ms.d;

import java.util.Base64;

/** Base64 conversions (standard alphabet with padding). */
public class Base64Convert {
    protected Base64Convert() {
    }

    public static String toBase64String(byte[] bytes) {
        // Null fails at once with ArgumentNullException named inArray, rather than the JDK's
        // NullPointerException.
        if (bytes == null) throw new ArgumentNullException("inArray");
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Decodes base64 text; white space is ignored, anything else invalid throws FormatException. */
    public static byte[] fromBase64String(String s) {
        if (s == null) throw new ArgumentNullException("s");
        try {
            // Removes every whitespace character first, because the basic decoder rejects any byte
            // outside the alphabet. For example, "QQ==\n" is decoded as "QQ==".
            return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            // Bad characters or wrong padding surface as FormatException instead of
            // IllegalArgumentException.
            throw new com.belvovio.search.internal.compat.runtime.ms.System.FormatException("The input is not a valid Base-64 string.");
        }
    }
}
