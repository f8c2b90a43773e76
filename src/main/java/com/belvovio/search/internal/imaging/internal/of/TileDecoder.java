/*
 * Decodes a region from an image split into separately encoded pages stacked from top to bottom.
 * For each region, TileCallback visits every offset in order and opens the page there with
 * TiffReader. It passes a colour space derived from the photometric value and, when a table mask
 * is set, Huffman and quantisation tables parsed from that mask. It then decodes only the part of
 * the page that overlaps the region. A TileWriter shifts the page-local rows back into image
 * coordinates before they reach the RowSink.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.c.a.i.internal.imaging.ColorSpaces;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.RectangleTiler;
import com.belvovio.search.internal.c.a.i.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.c.a.i.internal.jpeg.JpegDataReader;
import com.belvovio.search.internal.c.a.i.internal.jpeg.QuantTable;
import com.belvovio.search.internal.c.a.i.internal.jpeg.scan.ScanDecoder;
import com.belvovio.search.internal.c.a.i.internal.options.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RegionDecoder;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RowSink;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.BaseImageDecoder;
import com.belvovio.search.internal.c.a.i.internal.readparams.ReadParams;
import com.belvovio.search.internal.c.a.i.internal.streams.RandomAccessStream;
import com.belvovio.search.internal.c.a.i.internal.tiff.TiffPage;
import com.belvovio.search.internal.c.a.i.internal.tiff.TiffReader;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;

public class TileDecoder extends BaseImageDecoder {

    /**
     * Optional bytes from which shared scan tables are parsed for every page; setTileMask must be
     * called before decode for them to apply.
     */
    private byte[] tileMask;

    public TileDecoder( TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    public void setTileMask(byte[] value) {
        this.tileMask = value;
    }


    @Override
    public void decode(RandomAccessStream input, Rectangle2 region, RowSink rowWriter ) {
        TileCallback callback = new TileCallback(this, input, rowWriter, tileMask);
        RectangleTiler.processArea(region.copy(), callback);
    }

    private static class TileCallback implements RegionDecoder {

        private final RandomAccessStream stream;
        private final RowSink sink;
        private final long[] tileOffsets;
        private final byte[] mask;
        private final int photometric;

        public TileCallback( TileDecoder owner, RandomAccessStream input, RowSink output, byte[] mask ) {
            stream = input;
            sink = output;
            this.mask = mask;
            tileOffsets = owner.getOptions().getStripOffsets();
            photometric = owner.getOptions().getPhotometric();
        }


        @Override
        public void decodeRegion( Rectangle2 region ) {
            // Saved here and restored after the last page, so a region leaves the caller's stream
            // where it found it.
            long position = stream.getPosition();
            // Each page's top is the sum of the heights of the pages before it, so the pages form
            // a single column starting at y 0.
            int top = 0;

            for (int tileIndex = 0; tileIndex < tileOffsets.length; tileIndex++) {
                stream.setPosition(tileOffsets[tileIndex]);
                ReadParams params = new ReadParams();
                params.setColorSpace(ColorSpaces.fromPhotometric(photometric));

                if (mask != null) {
                    // Each table set is read with its own reader over a fresh stream, so both
                    // parsers start at the mask's first byte.
                    HuffmanTable[] tables = ScanDecoder.readScanComponents(new JpegDataReader(new ByteStream(mask)));
                    QuantTable[] quants = ScanDecoder.readScanTables(new JpegDataReader(new ByteStream(mask)));
                    params.setHuffmanTables(tables);
                    params.setQuantTables(quants);
                }

                IccProfile profile = new IccProfile(stream.getInputStream());
                try {

                    TiffPage page = TiffReader.openPage(profile, params);
                    Rectangle2 pageRect = new Rectangle2(0, top, page.getWidth(), page.getHeight());
                    TileWriter writer = new TileWriter(new Point2(0, top), sink);

                    if (pageRect.intersects(region.copy())) {
                        Rectangle2 overlap = Rectangle2.intersect(pageRect.copy(), region.copy()).copy();
                        // Converts to page-local rows: with top 200 and an overlap starting at y
                        // 250, the page decodes from its row 50, and TileWriter adds 200 back.
                        Rectangle2 localRegion = new Rectangle2(overlap.getX(), overlap.getLocation().getY() - top, overlap.getWidth(), overlap.getHeight());
                        page.getDecoder().decodeRegion(localRegion.copy(), writer);
                    }

                    // Advanced even when the page misses the region, so later pages keep their
                    // correct positions.
                    top += page.getHeight();

                } finally {
                    if (profile != null) {
                        // The profile that wraps the stream is disposed after each page, including
                        // when opening or decoding throws.
                        profile.dispose();
                    }
                }

            }

            stream.setPosition(position);
        }

        private static class TileWriter implements RowSink {

            private final Point2 origin = new Point2();
            private final RowSink sink;

            public TileWriter( Point2 offset, RowSink dest ) {
                offset.copyTo(origin);
                sink = dest;
            }

            @Override
            public void writeRows( Rectangle2 region, int[] pixels, Point2 start, Point2 end ) {
                // region, start and end are shifted in place, which changes the page decoder's own
                // objects, and then copies go to the sink.
                region.offset(origin.copy());
                start.assignFrom(new Point2(start.getX() + origin.getX(), start.getY() + origin.getY()));
                end.assignFrom(new Point2(end.getX() + origin.getX(), end.getY() + origin.getY()));
                sink.writeRows(region.copy(), pixels, start.copy(), end.copy());
            }
        }
    }
}
