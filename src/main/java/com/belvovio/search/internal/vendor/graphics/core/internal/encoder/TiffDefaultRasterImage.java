/*
 * Packs pixel rows without compression through a RowBuffer that the constructor builds from the
 * options, image size and rows per strip. writeRows forwards each pixel array straight to the
 * caller's sink.
 */
package com.belvovio.search.internal.vendor.graphics.core.internal.encoder;

import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.core.internal.output.StripSink;

public class TiffDefaultRasterImage extends TiffRasterImage {
    private final RowBuffer rowBuffer;

    public TiffDefaultRasterImage(TiffOptions options, int width, int height) {
        super(options, width, height);
        this.rowBuffer = createPacker(this.getOptions(), width, height, this.getRowsPerStrip());
    }

    @Override
    public void writeRows(final int[] pixels, final Rectangle2 rect, final StripSink sink) {
        // A null pixel array is ignored.
        if (pixels != null) {
            this.rowBuffer.pack(pixels, sink);
        }
    }
}
