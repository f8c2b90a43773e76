/*
 * Registers the bitmap compression names and their numeric codes in the ResourceSchema registry,
 * under BmpCompression with Long values, once when the class is initialized. The private
 * constructor keeps the class from being instantiated.
 */
package com.belvovio.search.internal.imaging.fileformats.bmp;

import com.belvovio.search.internal.imaging.system.ResourceSchema;

public final class BmpCompression extends com.belvovio.search.internal.imaging.system.ResourceSchema {

    static {
        CompressionRegistrar help = new CompressionRegistrar();
        // Codes 3 and 6 are the ones readBitMasks acts on, and BitmapV4Header.writeTo switches to
        // code 3.
        help.register("Rgb", 0L);
        help.register("Rle8", 1L);
        help.register("Rle4", 2L);
        help.register("Bitfields", 3L);
        help.register("Jpeg", 4L);
        help.register("Png", 5L);
        help.register("AlphaBitfields", 6L);
        // FourCC "DXT1"
        help.register("Dxt1", 827611204L);
        ResourceSchema.registerValues(help);
    }

    private static final class CompressionRegistrar extends com.belvovio.search.internal.imaging.system.ResourceSchema.Registry {

        CompressionRegistrar() {
            super(BmpCompression.class, Long.class);
        }

        void register(String name, long value) {
            super.addValue(name, value);
        }
    }

    private BmpCompression() {
    }
}
