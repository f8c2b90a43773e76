package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * This enum contains a list of media types.
 */
public final class MediaType extends EnumBase {
    private MediaType() {
    }

    static {
        // Print is 0, so an int field that was never set reads as Print.
        register(new Descriptor(MediaType.class, Integer.class) {
            {
                addValue("Print", 0L);
                addValue("Screen", 1L);
            }
        });
    }

    /**
     * Print media (default).
     */
    public static final int Print = 0;
    /**
     * Screen media.
     */
    public static final int Screen = 1;
}
