package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae;

import java.nio.charset.StandardCharsets;

/** The UTF-8 encoding, the fallback when a named one is not supported. */
public class p extends l {
    public p() {
        super(StandardCharsets.UTF_8, 65001);
    }
}
