/*
 * Writes pixel rows without compression through a StripWriter, which is created on the first
 * writeRows call from the stored width, height, first sink and options. Every call hands its
 * pixels and the result of rect.copy() to that writer.
 */
package com.belvovio.search.internal.vendor.graphics.core.internal.encoder;

import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.core.internal.output.StripSink;
import com.belvovio.search.internal.vendor.graphics.core.internal.pixelconvert2.RasterBase;

/**
 * Non-compressed pixel writer implementation.
 */
public class TiffUncompressedRasterImage extends RasterBase {
    private final int width;
    private final int height;
    private StripWriter stripWriter;

    public TiffUncompressedRasterImage(TiffOptions options, int width, int height) {
        super(options, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeRows(final int[] pixels, final Rectangle2 rect, final StripSink sink) {
        // Later calls reuse this writer and its sink, ignoring the sink they pass.
        if (this.stripWriter == null) {
            this.stripWriter = new StripWriter(this.width, this.height, sink, this.getOptions());
        }

        this.stripWriter.writeRow(pixels, rect.copy());
    }
}
