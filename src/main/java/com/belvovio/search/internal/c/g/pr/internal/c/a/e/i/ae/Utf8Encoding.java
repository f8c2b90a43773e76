/*
 * A UTF-8 l with code page 65001; it equals rtN() because the charset and page match.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae;

import java.nio.charset.StandardCharsets;

/** The UTF-8 encoding, the fallback when a named one is not supported. */
public class Utf8Encoding extends l {
    public Utf8Encoding() {
        super(StandardCharsets.UTF_8, 65001);
    }
}
