/*
 * Decodes a region from image data stored at a single offset taken from the page's tags. setTags
 * picks the offset, and decode passes it to an OffsetCallback through RectangleTiler. Each
 * decodeRegion re-reads the whole embedded image from that offset with a TiffReader, asks the
 * resulting PixelIndexTable for the region's pixels and forwards them to the RowSink. setTags must
 * run before decode, or the offset stays 0.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.imaging.RectangleTiler;
import com.belvovio.search.internal.c.a.i.internal.jpeg.PixelIndexTable;
import com.belvovio.search.internal.c.a.i.internal.options.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RegionDecoder;
import com.belvovio.search.internal.c.a.i.internal.pipeline.RowSink;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.BaseImageDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag;
import com.belvovio.search.internal.c.a.i.internal.streams.RandomAccessStream;
import com.belvovio.search.internal.c.a.i.internal.tiff.TiffReader;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;

public class OffsetDecoder extends BaseImageDecoder {

    private long stripOffset;

    private TiffTag[] tags;

    public OffsetDecoder( TiffOptions options, int width, int height ) {
        super(options, width, height);
    }

    /**
     * Scans all tags but uses only id 513, taking the first element of its value converted to a
     * long array; a later duplicate overwrites an earlier one.
     */
    public void setTags(TiffTag[] value) {
        tags = value;
        for (int i = 0; i < tags.length; i++) {
            switch (tags[i].getTagId()) {
                case 513:
                    stripOffset = TypeUtils.convert(tags[i].getValue(), long[].class)[0];

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Decodes all pixels in the specified region.
     */
    @Override
    public void decode( RandomAccessStream input, Rectangle2 region, RowSink rowWriter ) {
        OffsetCallback callback = new OffsetCallback(input, rowWriter, stripOffset);
        RectangleTiler.processArea(region.copy(), callback);
    }

    static class OffsetCallback implements RegionDecoder {

        private final RowSink output;
        private final long offset;
        private final RandomAccessStream stream;

        public OffsetCallback( RandomAccessStream inputStream, RowSink pixels, long dataOffset )   {
            stream = inputStream;
            output = pixels;
            offset = dataOffset;
        }


        @Override
        public void decodeRegion( Rectangle2 region ) {
            TiffReader reader = new TiffReader();
            // The position is saved here and restored after the read, so each region leaves the
            // caller's stream position unchanged.
            long position = stream.getPosition();
            // The offset is masked to its low 32 bits so that it is treated as unsigned before
            // seeking.
            stream.seek(offset & 0xffffffffL, 0);
            PixelIndexTable indexedTable = (PixelIndexTable) reader.read(new IccProfile(stream.getInputStream()), null);
            stream.setPosition(position);
            int[] pixels = indexedTable.getPixelIndexes(region.copy());
            output.writeRows(region.copy(), pixels, new Point2(region.getX(), region.getY()), new Point2(region.getRight(), region.getBottom()));
        }
    }

}
