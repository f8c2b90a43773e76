/*
 * Collects ARGB pixel blocks into a JpegImage configured from the TIFF options, counting down the
 * pixels still expected. When the count reaches zero, the image is saved to memory and handed to
 * the row sink as one buffer, followed by finishRows for the full height.
 */
package com.belvovio.search.internal.c.a.i.internal.ccitt;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.RowSink;
import com.belvovio.search.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.search.internal.fileformats.tiff.tifftagtypes.UnsignedShortArrayTag;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.bytes.JpegColorTypes;
import com.belvovio.search.internal.c.a.i.internal.jpegcodec.JpegEncoderOptions;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.sampling.SubsamplingConverter;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;

class JpegStripEncoder extends DisposableBase {
    private final RowSink rowSink;
    private final int height;
    private final int width;
    private int pixelsRemaining;
    private JpegImage image;

    JpegStripEncoder(int width, int height, RowSink rowSink, TiffOptions options, MemoryScope memoryScope) {
        this.width = width;
        this.height = height;
        this.rowSink = rowSink;
        // The countdown starts at width × height.
        this.pixelsRemaining = this.height * this.width;
        JpegEncoderOptions jpegOptions = new JpegEncoderOptions();
        jpegOptions.setColorType(JpegColorTypes.fromPhotometric(options.getPhotometric()));
        jpegOptions.setQuality(options.getJpegQuality());
        // YCbCr images take their subsampling from tag 530.
        if (options.getPhotometric() == 6) {
            jpegOptions.setSubsampling(SubsamplingConverter.fromTagValues(((UnsignedShortArrayTag)options.getTagByType(530)).getValues()));
        }

        // Bits per channel come from the first BitsPerSample entry; compression type 0 is chosen
        // for 8 bits and 2 for any other depth.
        jpegOptions.setBitsPerChannel((byte)options.getBitsPerSample()[0]);
        jpegOptions.setCompressionType((jpegOptions.getBitsPerChannel() & 255) == 8 ? 0 : 2);
        this.image = new JpegImage(jpegOptions, width, height);
        this.image.initialize(memoryScope, false);
    }

    public void writeRows(int[] pixels, Rectangle2 area) {
        this.image.writeArgb32Pixels(area, pixels);
        // Each block reduces the count by its area, and only an exact zero triggers the save. A
        // 100 × 50 image sent in 100 × 10 blocks starts at 5000 and is saved after the fifth
        // block.
        this.pixelsRemaining -= area.getWidth() * area.getHeight();
        // Once all pixels have arrived, the encoded image is passed on in one piece.
        if (this.pixelsRemaining == 0) {
            ByteStream stream = new ByteStream();
            try {
                this.image.save(stream);
                byte[] encoded = stream.toArray();
                this.rowSink.processBuffer(encoded, encoded.length);
                this.rowSink.finishRows(this.height);
            } finally {
                // The memory stream is closed even when saving or the sink fails.
                stream.close();
            }
        }

    }

    @Override
    protected void releaseManagedResources() {
        if (this.image != null) {
            this.image.dispose();
            this.image = null;
        }

        super.releaseManagedResources();
    }
}
