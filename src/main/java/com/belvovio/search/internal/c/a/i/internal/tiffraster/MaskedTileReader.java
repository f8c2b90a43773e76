/*
 * Renders a tiled raster whose tiles are each a JPEG stream at an offset in the file. renderRegion
 * hands the tile grid to MaskedTileGridRenderer, which calls back into decodeTile for each tile it
 * needs. decodeTile optionally loads shared Huffman and quantization tables from maskBytes, opens
 * the tile's stream, parses it with JpegLoader and renders the tile through a MaskedTileSink. That
 * sink moves the output to the tile's place in the image before passing it on to pixelSink. The
 * tile geometry and offsets are read once from the directory at construction.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffraster;

import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.ColorModelFactory;
import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.RegionRenderer;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.imaging.core.ColorProfile;
import com.belvovio.search.internal.shaded.imaging.core.internal.jpegparams.JpegParams;
import com.belvovio.search.internal.shaded.imaging.core.internal.memory.MemoryAware;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.imaging.core.internal.progress.ProgressSource;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.RawTileRenderer;
import com.belvovio.search.internal.shaded.imaging.core.internal.tilerender.MaskedTileDecoder;
import com.belvovio.search.internal.shaded.imaging.core.internal.tilerender.MaskedTileGridRenderer;
import com.belvovio.search.internal.shaded.imaging.core.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegInputStream;
import com.belvovio.search.internal.jpeg.codec.QuantTable;
import com.belvovio.search.internal.jpeg.scan.ProgressiveJpegDecoder;
import com.belvovio.search.internal.c.a.i.internal.metadata.exif.JpegLoader;
import com.belvovio.search.internal.c.a.i.internal.metadata.exif.ParseResult;
import com.belvovio.search.internal.shaded.imaging.core.system.io.ByteStream;

public class MaskedTileReader
implements RegionRenderer,
MaskedTileDecoder,
MemoryAware {
    private final RawTileRenderer directory;
    private final TiffDataReader fileSource;
    private final RawDataSettings sourceSink;
    private final RawDataSettings maskSink;
    private final ColorSpace2 pixelSink;
    /**
     * Tile start offsets indexed by the tile number that the grid renderer passes to decodeTile.
     */
    private final long[] offsets;
    private final byte[] maskBytes;
    private final int tileWidth;
    /**
     * tileRows holds directory.getTileWidth() and tileCols holds getTileLength(); decodeTile
     * scales the column and row indexes by them in that pairing.
     */
    private final int tileRows;
    private final int tileCols;
    private final int photometric;
    private final MemoryScope options;

    public MaskedTileReader(RawTileRenderer directory, TiffDataReader fileSource, byte[] maskBytes, RawDataSettings sourceSink, RawDataSettings maskSink, ColorSpace2 pixelSink, MemoryScope options) {
        this.directory = directory;
        this.fileSource = fileSource;
        this.maskBytes = maskBytes;
        this.sourceSink = sourceSink;
        this.maskSink = maskSink;
        this.pixelSink = pixelSink;
        this.options = options;
        this.offsets = directory.getOffsets();
        this.tileWidth = directory.getWidth();
        this.tileRows = directory.getTileWidth();
        this.tileCols = directory.getTileLength();
        this.photometric = directory.getOptions().getPhotometric();
    }

    @Override
    public final MemoryScope getOptions() {
        return this.options;
    }

    @Override
    public final void setOptions(MemoryScope options) {
    }

    @Override
    public final void renderRegion(Rectangle2 region) {
        // The grid renderer gets maskSink when one is set, otherwise sourceSink, and this reader
        // as the per-tile decoder.
        new MaskedTileGridRenderer(this.tileWidth, this.tileRows, this.tileCols, this.pixelSink, this.maskSink != null ? this.maskSink : this.sourceSink, this.directory.getDataSource()).renderRegion(region, this);
    }

    @Override
    public final byte[] decodeTile(int number, int columnIndex, int rowIndex, Rectangle2 tileRegion) {
        // Example: columnIndex 2 with tileRows 256 gives top 512; rowIndex 1 with tileCols 128
        // gives left 128. The offset point is then built as (512, 128), so top becomes its X.
        int top = columnIndex * this.tileRows;
        int left = rowIndex * this.tileCols;
        JpegParams jpegParams = new JpegParams();
        jpegParams.setColorModel(ColorModelFactory.forPhotometric(this.photometric));
        // Both tables are parsed from maskBytes, and each read gets its own stream over the same
        // array so that both start from the first byte.
        if (this.maskBytes != null) {
            JpegInputStream jpegStream1 = new JpegInputStream(new ByteStream(this.maskBytes), true);
            try {
                JpegInputStream jpegStream2 = new JpegInputStream(new ByteStream(this.maskBytes), true);
                try {
                    HuffmanTable[] huffmanTables = ProgressiveJpegDecoder.readHuffmanTables(jpegStream1);
                    QuantTable[] quantTables = ProgressiveJpegDecoder.readQuantizationTables(jpegStream2);
                    jpegParams.setHuffmanTables(huffmanTables);
                    jpegParams.setQuantTables(quantTables);
                } finally {
                    jpegStream2.close();
                }
            } finally {
                jpegStream1.close();
            }
        }
        // Only the low 32 bits of the stored offset are kept, read as unsigned; for example -2
        // becomes 4294967294.
        long offset = this.offsets[number] & 0xFFFFFFFFL;
        WrappedStream stream = this.fileSource.openStream(offset);
        try {
            // With no data source, both the metadata and the color profile are set to null on the
            // parameters.
            ProgressSource progressSource = this.directory.getDataSource() != null ? this.directory.getDataSource() : null;
            jpegParams.setMetadata(progressSource != null ? progressSource.getMetadata() : null);
            ColorProfile icc = progressSource != null ? progressSource.getColorProfile() : null;
            jpegParams.setColorProfile(icc);
            // Passes photometric 0 as the third flag, the same flag the strip readers name
            // invertSamples.
            ParseResult parseResult = JpegLoader.parseJpegStream(stream, jpegParams, this.photometric == 0, this.options);
            try {
                // The decoder is given the directory before rendering.
                parseResult.getDecoder().setDirectory(this.directory);
                MaskedTileSink tileSink = new MaskedTileSink(new Point2(top, left), tileRegion, this.pixelSink);
                parseResult.getDecoder().renderRegion(tileRegion, this.maskSink, tileSink);
            } finally {
                // The metadata data streams are closed even when rendering throws, and the outer
                // finally then closes the tile stream.
                if (parseResult.getExifMetadata() != null && parseResult.getExifMetadata().getDataStream() != null) {
                    parseResult.getExifMetadata().getDataStream().close();
                }
                if (parseResult.getJpegMetadata() != null && parseResult.getJpegMetadata().getDataStream() != null) {
                    parseResult.getJpegMetadata().getDataStream().close();
                }
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        // Always returns null; the tile's pixels reach the caller only through pixelSink via the
        // tile sink.
        return null;
    }

    /**
     * Moves decoded tile output to the tile's place in the full image. Offset and tile rectangle
     * are copied in, so the caller may reuse its own objects.
     */
    private static class MaskedTileSink
    implements ColorSpace2 {
        private final Point2 offset = new Point2();
        private final Rectangle2 tileRect = new Rectangle2();
        private final ColorSpace2 sink;

        public MaskedTileSink(Point2 offset, Rectangle2 tileRect, ColorSpace2 sink) {
            offset.copyInto(this.offset);
            tileRect.copyInto(this.tileRect);
            this.sink = sink;
        }

        @Override
        public final void writeRegion(Rectangle2 region, byte[] pixels, Point2 min, Point2 max) {
            this.writeRegion(region, pixels, min, max, null);
        }

        @Override
        public final void writeRegion(Rectangle2 region, byte[] pixels, Point2 min, Point2 max, LoadOptions loadOptions) {
            // The region, min and max passed in are ignored. Example: offset (512, 128) with tile
            // rect (0, 0, 256, 128) writes region (512, 128, 256, 128) with min (512, 128) and max
            // (768, 256).
            Rectangle2 shifted = this.tileRect.copy();
            shifted.setX(this.tileRect.getX() + this.offset.getX());
            shifted.setY(this.tileRect.getY() + this.offset.getY());
            this.sink.writeRegion(shifted, pixels, this.offset.copy(), new Point2(this.offset.getX() + this.tileRect.getWidth(), this.offset.getY() + this.tileRect.getHeight()), loadOptions);
        }
    }
}
