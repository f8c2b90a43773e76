/*
 * Wraps a Charset to convert between strings and bytes, rejecting null input with
 * ArgumentNullException; utf8() builds a new UTF-8 instance on each call.
 */
package com.belvovio.search.internal.c.a.ms.d.i;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A text encoding; sL() is UTF-8. */
public class Encoding {
    private final Charset charset;

    protected Encoding(Charset charset) {
        this.charset = charset;
    }

    public static Encoding utf8() {
        return new Encoding(StandardCharsets.UTF_8);
    }

    public byte[] getBytes(String s) {
        if (s == null) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentNullException("s");
        // String.getBytes with a Charset replaces characters it cannot encode instead of throwing.
        return s.getBytes(charset);
    }

    public String getString(byte[] bytes) {
        if (bytes == null) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentNullException("bytes");
        return new String(bytes, charset);
    }
}
