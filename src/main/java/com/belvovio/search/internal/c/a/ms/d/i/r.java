package com.belvovio.search.internal.c.a.ms.d.i;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A text encoding; sL() is UTF-8. */
public class r {
    private final Charset charset;

    protected r(Charset charset) {
        this.charset = charset;
    }

    public static r sL() {
        return new r(StandardCharsets.UTF_8);
    }

    public byte[] getBytes(String s) {
        if (s == null) throw new com.belvovio.search.internal.c.a.ms.d.e_2("s");
        return s.getBytes(charset);
    }

    public String getString(byte[] bytes) {
        if (bytes == null) throw new com.belvovio.search.internal.c.a.ms.d.e_2("bytes");
        return new String(bytes, charset);
    }
}
