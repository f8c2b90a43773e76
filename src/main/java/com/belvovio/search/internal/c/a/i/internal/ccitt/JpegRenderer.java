/*
 * Encodes pixel blocks as one JPEG image for TIFF output. Each block goes to a JpegStripEncoder
 * that is created with the first call's row sink and kept until resources are released. Byte rows
 * are not supported.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.tiff.codec.AbstractRawDataRenderer;

public class JpegRenderer extends AbstractRawDataRenderer {
    private final int width;
    private final int height;
    private JpegStripEncoder encoder;

    public JpegRenderer(TiffOptions options, int width, int height) {
        super(options, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void readIntRows(int[] pixels, Rectangle2 area, RowSink rowSink) {
        if (this.encoder == null) {
            this.encoder = new JpegStripEncoder(this.width, this.height, rowSink, this.getOptions(), this.getMemoryScope());
        }

        this.encoder.writeRows(pixels, area);
    }

    @Override
    public void readByteRows(byte[] data, Rectangle2 area, RowSink rowSink, RawDataSettings settings) {
        throw new NotSupportedException();
    }

    @Override
    protected void releaseResources() {
        if (this.encoder != null) {
            this.encoder.dispose();
            this.encoder = null;
        }

        super.releaseResources();
    }
}
