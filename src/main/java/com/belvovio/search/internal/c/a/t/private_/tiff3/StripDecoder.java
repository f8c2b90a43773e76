/*
 * Decodes JPEG-compressed TIFF image data strip by strip or tile by tile, and hands the decoded
 * pixels to a TiffLoader. readStrips picks a callback from the inherited tiled flag and passes the
 * region to TileProcessor. Each strip or tile gets its own JpegSettings: a color model from the
 * photometric interpretation, plus Huffman and quantization tables parsed from stripData when it
 * is set. The callback then opens the image stream at the stored offset, parses the JPEG there and
 * decodes the region through a loader wrapper that shifts coordinates by the strip or tile origin.
 * setStripData must come before readStrips, because each callback keeps the array reference it was
 * given.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff3;

import com.belvovio.search.internal.imaging.shared.engine.exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.shared.engine.private_.common.ColorModels;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.TileProcessor;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.BufferStream;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.QuantTable;
import com.belvovio.search.internal.codec.jpeg.ImageMetadata;
import com.belvovio.search.internal.codec.jpeg.JpegLoader;
import com.belvovio.search.internal.imaging.shared.engine.private_.jpegoptions.JpegSettings;
import com.belvovio.search.internal.imaging.predictor.JpegScanDecoder;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.shared.engine.private_.processing.ProcessCallback;
import com.belvovio.search.internal.imaging.shared.engine.private_.processing.TiffLoader;
import com.belvovio.search.internal.imaging.shared.engine.private_.sources.ImageStream;
import com.belvovio.search.internal.imaging.shared.engine.private_.streams.ByteArrayStream;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImageReaderBase;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.imaging.shared.engine.private_.tiles.Interleaver;
import com.belvovio.search.internal.imaging.shared.engine.private_.tiles.Interleaver2;

public class StripDecoder extends TiffImageReaderBase {
    private final DecodeOptions decodeOptions;
    /**
     * Table bytes shared by every strip or tile; when null, no Huffman or quantization tables are
     * preset and each JPEG is parsed with only its color model and user data.
     */
    private byte[] stripData;

    /**
     * decodeOptions may be null, in which case every JPEG parse gets null user data.
     */
    public StripDecoder(TiffOptions tiffOptions, int i, int i2, DecodeOptions decodeOptions) {
        super(tiffOptions, i, i2);
        this.decodeOptions = decodeOptions;
    }

    public final byte[] getStripData() {
        return this.stripData;
    }

    public final void setStripData(byte[] value) {
        this.stripData = value;
    }

    @Override
    public void readStrips(ImageStream streamSource, IntRect region, TiffLoader pixelLoader) {
        ProcessCallback callback;
        // The callback chosen here keeps the current stripData reference, so a later setStripData
        // call does not change a read already started.
        if (this.tiled) {
            callback = new TileCallback(this, streamSource, pixelLoader, this.stripData);
        } else {
            callback = new StripCallback(this, streamSource, pixelLoader, this.stripData);
        }
        TileProcessor.process(region.copy(), callback);
    }

    /**
     * Callback for tiled images; process passes an Interleaver this object as its Interleaver2
     * argument, and that is how decodeTile is reached.
     */
    private static class TileCallback implements ProcessCallback, Interleaver2 {
        private final TiffLoader loader;
        private final ImageStream stream;
        private final long[] offsets;
        private final byte[] stripData;
        private final int photometric;
        private final int width;
        private final int tileWidth;
        private final int tileHeight;
        private final StripDecoder decoder;

        public TileCallback(StripDecoder stripDecoder, ImageStream imageStream, TiffLoader tiffLoader, byte[] stripData) {
            this.stream = imageStream;
            this.loader = tiffLoader;
            this.stripData = stripData;
            // Offsets, width, tile size and photometric value are read from the decoder once, at
            // construction.
            this.offsets = stripDecoder.offsets;
            this.width = stripDecoder.getWidth();
            this.tileWidth = stripDecoder.tileWidth;
            this.tileHeight = stripDecoder.tileHeight;
            this.photometric = stripDecoder.getOptions().getPhotometricInterpretation();
            this.decoder = stripDecoder;
        }

        @Override
        public final void process(IntRect rect) {
            new Interleaver(this.width, this.tileWidth, this.tileHeight, this.loader).interleave(rect.copy(), this);
        }

        @Override
        public final int[] decodeTile(int index, int column, int row, IntRect rect) {
            // Tile origin in image pixels: column 2 with a tileWidth of 256 gives tileX 512.
            int tileX = column * this.tileWidth;
            int tileY = row * this.tileHeight;
            JpegSettings jpegSettings = new JpegSettings();
            jpegSettings.setColorModel(ColorModels.fromPhotometric(this.photometric));
            // Two separate streams over the same bytes let the Huffman read and the quantization
            // read each start at the beginning of the table data.
            if (this.stripData != null) {
                BufferStream bufferStream = new BufferStream(new ByteArrayStream(this.stripData), true);
                try {
                    BufferStream bufferStream2 = new BufferStream(new ByteArrayStream(this.stripData), true);
                    try {
                        Block[] blocks = JpegScanDecoder.readHuffmanTables(bufferStream);
                        QuantTable[] quantTables = JpegScanDecoder.readQuantTables(bufferStream2);
                        jpegSettings.setBlocks(blocks);
                        jpegSettings.setQuantTables(quantTables);
                    } finally {
                        if (bufferStream2 != null) {
                            bufferStream2.close();
                        }
                    }
                } finally {
                    if (bufferStream != null) {
                        bufferStream.close();
                    }
                }
            }
            // Masking treats the stored offset as an unsigned 32-bit value, so -1 becomes
            // 4294967295 rather than a negative position.
            long offset = this.offsets[index] & 4294967295L;
            DataStream dataStream = this.stream.openAt(offset);
            try {
                Object userData = null;
                if (this.decoder.decodeOptions != null) {
                    userData = this.decoder.decodeOptions.getUserData();
                }
                jpegSettings.setUserData(userData);
                ImageMetadata image = JpegLoader.parseImage(dataStream, jpegSettings);
                try {
                    // The decoder is set as the header's owner before any region is decoded.
                    image.getHeader().setOwner(this.decoder);
                    // The wrapper gets the tile origin so coordinates local to the tile are moved
                    // back into image space before they reach the loader.
                    TileOffsetLoader tileLoader = new TileOffsetLoader(new DrawParams(tileX, tileY), rect.copy(), this.loader);
                    image.getHeader().decodeRegion(rect.copy(), tileLoader);
                } finally {
                    // These closes run even when decodeRegion throws, and the outer finally then
                    // closes the data stream.
                    if (image.getDirectory() != null && image.getDirectory().getStream() != null) {
                        image.getDirectory().getStream().close();
                    }
                    if (image.getColorProfile() != null && image.getColorProfile().getStream() != null) {
                        image.getColorProfile().getStream().close();
                    }
                }
            } finally {
                if (dataStream != null) {
                    dataStream.close();
                }
            }
            // Pixels are delivered through the loader, not returned.
            return null;
        }

        /**
         * Shifts rect, offset and stride in place by the tile origin, then forwards them to the
         * target loader.
         */
        private static class TileOffsetLoader implements TiffLoader {
            private final DrawParams origin = new DrawParams();
            private final TiffLoader target;
            private IntRect region;

            public TileOffsetLoader(DrawParams drawParams, IntRect rect, TiffLoader tiffLoader) {
                this.region = new IntRect();
                drawParams.copyTo(this.origin);
                this.target = tiffLoader;
                rect.copyTo(this.region);
            }

            @Override
            public final void emit(IntRect rect, int[] samples, DrawParams offset, DrawParams stride) {
                rect.offsetBy(this.origin.getOffset());
                offset.offsetBy(this.origin.getOffset());
                // The stride argument is shifted by the origin. With origin (256, 0) and a stride
                // of (256, 16), this gives (512, 16).
                stride.offsetBy(this.origin.getOffset());
                this.target.emit(rect.copy(), samples, offset.getOffset(), stride.getOffset());
            }
        }
    }

    /**
     * Callback for striped images; it decodes one JPEG per entry in offsets and stacks the strips
     * vertically in offset order.
     */
    private static class StripCallback implements ProcessCallback {
        private final TiffLoader loader;
        private final ImageStream stream;
        private final byte[] stripData;
        private final int photometric;
        private final StripDecoder decoder;

        public StripCallback(StripDecoder stripDecoder, ImageStream imageStream, TiffLoader tiffLoader, byte[] stripData) {
            this.stream = imageStream;
            this.loader = tiffLoader;
            this.stripData = stripData;
            this.photometric = stripDecoder.getOptions().getPhotometricInterpretation();
            this.decoder = stripDecoder;
        }

        @Override
        public final void process(IntRect rect) {
            // Running top row of the current strip: strips of 16 rows get tops 0, 16 and 32.
            int stripTop = 0;
            // Every strip is opened and parsed, even when it lies outside rect, because a strip's
            // height is only known after parsing and the next strip's top depends on it.
            for (int index = 0; index < this.decoder.offsets.length; index++) {
                long offset = this.decoder.offsets[index] & 4294967295L;
                JpegSettings jpegSettings = new JpegSettings();
                jpegSettings.setColorModel(ColorModels.fromPhotometric(this.photometric));
                if (this.stripData != null) {
                    BufferStream bufferStream = new BufferStream(new ByteArrayStream(this.stripData), true);
                    try {
                        BufferStream bufferStream2 = new BufferStream(new ByteArrayStream(this.stripData), true);
                        try {
                            Block[] blocks = JpegScanDecoder.readHuffmanTables(bufferStream);
                            QuantTable[] quantTables = JpegScanDecoder.readQuantTables(bufferStream2);
                            jpegSettings.setBlocks(blocks);
                            jpegSettings.setQuantTables(quantTables);
                        } finally {
                            if (bufferStream2 != null) {
                                bufferStream2.close();
                            }
                        }
                    } finally {
                        if (bufferStream != null) {
                            bufferStream.close();
                        }
                    }
                }
                DataStream dataStream = this.stream.openAt(offset);
                try {
                    // Parsing and decoding run while holding the lock returned by
                    // dataStream.syncRoot().
                    synchronized (dataStream.syncRoot()) {
                        Object userData = null;
                        if (this.decoder.decodeOptions != null) {
                            userData = this.decoder.decodeOptions.getUserData();
                        }
                        jpegSettings.setUserData(userData);
                        ImageMetadata image = JpegLoader.parseImage(dataStream, jpegSettings);
                        try {
                            // Process 2 combined with planar configuration 2 is rejected before
                            // any pixels are decoded; the finally below still closes the parsed
                            // image's streams.
                            if (image.getHeader().getProcess() == 2 && this.decoder.getOptions().getPlanarConfiguration() == 2) {
                                throw new NotSupportedException("Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                            }
                            // Strip bounds in image coordinates: x is 0, the top is stripTop, and
                            // the size comes from the parsed JPEG.
                            IntRect stripRect = new IntRect(0, stripTop, image.getWidth(), image.getHeight());
                            StripOffsetLoader stripLoader = new StripOffsetLoader(new DrawParams(0, stripTop), this.loader);
                            if (stripRect.overlaps(rect.copy())) {
                                // Decode only the part of the strip inside the requested region, in strip coordinates.
                                IntRect overlap = IntRect.intersect(stripRect.copy(), rect.copy()).copy();
                                // Example: with stripTop 32, a 16-row strip covers rows 32 to 47,
                                // so a rect of rows 40 to 59 overlaps at rows 40 to 47, giving
                                // local y 8 and height 8.
                                IntRect localRegion = new IntRect(overlap.getX(), overlap.getLocation().getY() - stripTop, overlap.getWidth(), overlap.getHeight());
                                image.getHeader().decodeRegion(localRegion.copy(), stripLoader);
                            }
                        } finally {
                            if (image.getDirectory() != null && image.getDirectory().getStream() != null) {
                                image.getDirectory().getStream().close();
                            }
                            if (image.getColorProfile() != null && image.getColorProfile().getStream() != null) {
                                image.getColorProfile().getStream().close();
                            }
                        }
                        // stripTop only advances after a strip parses without an exception, by
                        // that JPEG's own height rather than a fixed rows-per-strip value.
                        stripTop += image.getHeight();
                    }
                } finally {
                    if (dataStream != null) {
                        dataStream.close();
                    }
                }
            }
        }

        /**
         * Same shifting as the tile wrapper, with an origin of (0, stripTop), so a local row 8 in
         * the strip at top 32 reaches the target as row 40; rect, offset and stride are changed in
         * place before being forwarded.
         */
        private static class StripOffsetLoader implements TiffLoader {
            private final DrawParams origin = new DrawParams();
            private final TiffLoader target;

            public StripOffsetLoader(DrawParams drawParams, TiffLoader tiffLoader) {
                drawParams.copyTo(this.origin);
                this.target = tiffLoader;
            }

            @Override
            public final void emit(IntRect rect, int[] samples, DrawParams offset, DrawParams stride) {
                rect.offsetBy(this.origin.getOffset());
                offset.offsetBy(this.origin.getOffset());
                stride.offsetBy(this.origin.getOffset());
                this.target.emit(rect.copy(), samples, offset.getOffset(), stride.getOffset());
            }
        }
    }
}
