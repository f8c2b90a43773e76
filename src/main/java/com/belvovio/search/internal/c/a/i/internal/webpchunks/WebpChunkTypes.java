/*
 * Registers a fixed set of WebP chunk names with ResourceSchema once, when the class initializes,
 * with each name paired to a numeric value typed as Integer.
 */
package com.belvovio.search.internal.c.a.i.internal.webpchunks;

import com.belvovio.search.internal.imaging.system.ResourceSchema;

public final class WebpChunkTypes extends ResourceSchema {
    /**
     * The private constructor means the static registration is the only use of this class.
     */
    private WebpChunkTypes() {
    }

    static {
        ResourceSchema.register(new ChunkTypeRegistration());
    }

    private static final class ChunkTypeRegistration extends Registration {
        ChunkTypeRegistration() {
            super(WebpChunkTypes.class, Integer.class);
            
            // values are the RIFF FourCC codes of the chunks
            addEntry("Lossy", 1448097824L);
            addEntry("Lossless", 1448097868L);
            addEntry("Extended", 1448097880L);
            addEntry("Anim", 1095649613L);
            addEntry("Anmf", 1095650630L);
            addEntry("Alph", 1095520328L);
            addEntry("Xmp", 1481461792L);
            addEntry("Exif", 1163413830L);
            addEntry("Iccp", 1229144912L);
        }
    }
}
