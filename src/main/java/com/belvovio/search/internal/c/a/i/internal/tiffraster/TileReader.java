/*
 * Renders a tiled raster whose tiles are each a JPEG stream, writing integer colors to a
 * PixelSink. renderRegion gives the tile geometry to TileGridRenderer, which calls back into
 * decodeTile for each tile it needs. decodeTile optionally loads shared Huffman and quantization
 * tables from maskBytes, opens the tile stream at its offset, parses it with JpegLoader and
 * renders the tile through a TileSink. That sink moves the output to the tile's image position.
 * The geometry and the offset array are taken from the directory once, at construction.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffraster;

import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.ColorModelFactory;
import com.belvovio.search.internal.shaded.imaging.core.internal.bytes.RegionRenderer;
import com.belvovio.search.internal.shaded.imaging.core.ColorProfile;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.imaging.core.internal.jpegparams.JpegParams;
import com.belvovio.search.internal.shaded.imaging.core.internal.memory.MemoryAwareBase;
import com.belvovio.search.internal.shaded.imaging.core.internal.progress.ProgressSource;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.RawTileRenderer;
import com.belvovio.search.internal.shaded.imaging.core.internal.tilerender.TileDecoder;
import com.belvovio.search.internal.shaded.imaging.core.internal.tilerender.TileGridRenderer;
import com.belvovio.search.internal.shaded.imaging.core.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegInputStream;
import com.belvovio.search.internal.jpeg.codec.QuantTable;
import com.belvovio.search.internal.jpeg.scan.ProgressiveJpegDecoder;
import com.belvovio.search.internal.c.a.i.internal.metadata.exif.JpegLoader;
import com.belvovio.search.internal.c.a.i.internal.metadata.exif.ParseResult;
import com.belvovio.search.internal.shaded.imaging.core.system.io.ByteStream;

public class TileReader
extends MemoryAwareBase
implements RegionRenderer,
TileDecoder {
    private final RawTileRenderer directory;
    private final TiffDataReader fileSource;
    private final PixelSink pixelSink;
    private final long[] offsets;
    private final byte[] maskBytes;
    private final int tileWidth;
    /**
     * Holds directory.getTileWidth(), while tileCols holds getTileLength(); decodeTile multiplies
     * the column index by this one and the row index by tileCols.
     */
    private final int tileRows;
    private final int tileCols;
    private final int photometric;

    public TileReader(RawTileRenderer directory, TiffDataReader fileSource, PixelSink pixelSink, byte[] maskBytes) {
        this.fileSource = fileSource;
        this.pixelSink = pixelSink;
        this.maskBytes = maskBytes;
        this.offsets = directory.getOffsets();
        this.tileWidth = directory.getWidth();
        this.tileRows = directory.getTileWidth();
        this.tileCols = directory.getTileLength();
        this.photometric = directory.getOptions().getPhotometric();
        this.directory = directory;
    }

    @Override
    public final void renderRegion(Rectangle2 region) {
        // A new grid renderer is built on each call, with this reader as the decoder for every
        // tile.
        new TileGridRenderer(this.tileWidth, this.tileRows, this.tileCols, this.pixelSink).renderRegion(region, this);
    }

    @Override
    public final int[] decodeTile(int number, int columnIndex, int rowIndex, Rectangle2 tileRegion) {
        // Example: columnIndex 3 and tileRows 128 give top 384; rowIndex 2 and tileCols 64 give
        // left 128. The sink offset is then (384, 128), since top is passed as X.
        int top = columnIndex * this.tileRows;
        int left = rowIndex * this.tileCols;
        JpegParams jpegParams = new JpegParams();
        jpegParams.setColorModel(ColorModelFactory.forPhotometric(this.photometric));
        // When mask bytes are present, the Huffman and quantization tables are read from two
        // separate streams over the same array, both closed before the tile is opened.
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
        // Only the low 32 bits of the tile's offset are kept, read as unsigned; for example -2
        // becomes 4294967294.
        long offset = this.offsets[number] & 0xFFFFFFFFL;
        WrappedStream stream = this.fileSource.openStream(offset);
        try {
            // A missing data source leaves both the metadata and the color profile null on the
            // parameters.
            ProgressSource progressSource = this.directory.getDataSource() != null ? this.directory.getDataSource() : null;
            jpegParams.setMetadata(progressSource != null ? progressSource.getMetadata() : null);
            ColorProfile icc = progressSource != null ? progressSource.getColorProfile() : null;
            jpegParams.setColorProfile(icc);
            // photometric 0 turns on the parser's third flag; the memory scope comes from the base
            // class.
            ParseResult parseResult = JpegLoader.parseJpegStream(stream, jpegParams, this.photometric == 0, this.getOptions());
            try {
                // The decoder gets the directory before it renders the tile.
                parseResult.getDecoder().setDirectory(this.directory);
                TileSink tileSink = new TileSink(new Point2(top, left), tileRegion, this.pixelSink);
                parseResult.getDecoder().renderRegion(tileRegion, tileSink);
            } finally {
                // The metadata data streams are closed even if rendering throws; the tile stream
                // is closed afterwards by the outer finally.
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
        // Always returns null; the tile's colors reach the caller only through pixelSink.
        return null;
    }

    /**
     * Places one decoded tile in the image by adding the tile's image offset to its rectangle.
     */
    private static class TileSink
    implements PixelSink {
        private final Point2 offset = new Point2();
        private final Rectangle2 tileRect = new Rectangle2();
        private final PixelSink sink;

        public TileSink(Point2 offset, Rectangle2 tileRect, PixelSink sink) {
            offset.copyInto(this.offset);
            tileRect.copyInto(this.tileRect);
            this.sink = sink;
        }

        @Override
        public final void writeRegion(Rectangle2 region, int[] colors, Point2 min, Point2 max) {
            // The region, min and max passed in are ignored. Example: offset (384, 128) with tile
            // rect (0, 0, 128, 64) writes region (384, 128, 128, 64) with max (512, 192).
            Rectangle2 shifted = new Rectangle2();
            this.tileRect.copyInto(shifted);
            shifted.setX(this.tileRect.getX() + this.offset.getX());
            shifted.setY(this.tileRect.getY() + this.offset.getY());
            // min is the stored offset object itself, not a copy, so any change the receiving sink
            // makes to it carries into later writes from this tile sink.
            this.sink.writeRegion(shifted, colors, this.offset, new Point2(this.offset.getX() + shifted.getWidth(), this.offset.getY() + shifted.getHeight()));
        }
    }
}
