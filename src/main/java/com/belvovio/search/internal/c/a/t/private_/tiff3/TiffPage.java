/*
 * Decodes JPEG-compressed image data stored in a TIFF page. setEntries copies the page's tags into
 * fields: the width, the strip height, the JPEG stream offset and length, the restart interval and
 * the table offsets. decode then hands the requested region to TileProcessor, using a TileReader
 * when the base class reports a tiled layout and a StripReader otherwise. TileReader decodes each
 * tile through a JPEG scan decoder fed by TiffJpegTableSource and writes into the TiffLoader sink.
 * StripReader loads one JPEG stream from the interchange offset; when that fails for lack of a
 * scan segment, it rebuilds the segment from the strip bytes and retries. setEntries must run
 * before decode, because both readers read these fields.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff3;

import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.imaging.engine.codecs.private_.decoding.RegionReader;
import com.belvovio.search.internal.imaging.engine.codecs.private_.decoding.TiffLoader;
import com.belvovio.search.internal.imaging.engine.codecs.private_.exceptions.ImageFormatException;
import com.belvovio.search.internal.imaging.engine.codecs.private_.exceptions.ImageLoadException;
import com.belvovio.search.internal.imaging.engine.codecs.private_.io.ImageStream;
import com.belvovio.search.internal.imaging.engine.codecs.private_.io.StreamWriter;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.BufferStream;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegEncoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegHeaderInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegReader;
import com.belvovio.search.internal.codec.jpeg.JpegLoader;
import com.belvovio.search.internal.imaging.engine.codecs.private_.markers.JpegMarkerException;
import com.belvovio.search.internal.imaging.engine.codecs.private_.math.MathUtils;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.engine.codecs.private_.pipeline.ColorModeResolver;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.engine.codecs.private_.pipeline.PatchedStream;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.imaging.private_.pipeline.TileProcessor;
import com.belvovio.search.internal.imaging.engine.codecs.private_.runtime.TypeUtil;
import com.belvovio.search.internal.imaging.predictor.JpegScanDecoder;
import com.belvovio.search.internal.imaging.engine.codecs.private_.streams.MemoryStream;
import com.belvovio.search.internal.imaging.engine.codecs.private_.tables.TiffJpegTableSource;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImageReaderBase;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.imaging.engine.codecs.private_.tiling.Interleaver;
import com.belvovio.search.internal.imaging.engine.codecs.private_.tiling.Interleaver2;

import java.util.Arrays;

public class TiffPage extends TiffImageReaderBase {
    // IFD tags
    private final static int Tiff_ImageWidth = 256;
    private final static int Tiff_ImageLength = 257;
    private final static int Tiff_RowsPerStrip = 278;
    /**
     * Tags 0x0201 to 0x0209 are the TIFF JPEG fields (513 to 521). Only the interchange offset and
     * length, the restart interval and the three table lists are read here.
     */
    private final static int Tiff_JpegInterchangeFormat = 0x0201;
    private final static int Tiff_JpegInterchangeFormatLength = 0x0202;
    private final static int Tiff_JpegQTables = 0x0207;
    private final static int Tiff_JpegDcTables = 0x0208;
    private final static int Tiff_JpegAcTables = 0x0209;
    private final static int Tiff_JpegRestartInterval = 0x0203;

    // TIFF info
    private final DecodeOptions context;
    /**
     * Only setEntries fills these fields, and each stays zero or null until its tag is seen.
     */
    private int imageWidth;
    private int imageLength;
    private int rowsPerStrip;
    /**
     * Start of the JPEG interchange stream in the file, and the position StripReader loads from.
     */
    private long jpegOffset;
    /**
     * Byte length of the interchange stream; buildStream inserts the rebuilt scan data at this
     * position in the loaded stream.
     */
    private int jpegLength;
    private int restartInterval;
    /**
     * Table offset lists, passed together to TiffJpegTableSource when tiles are decoded.
     */
    private long[] qTables;
    private long[] dcTables;
    private long[] acTables;
    private TiffTag[] entries;

    public final TiffTag[] getEntries() {
        return entries;
    }

    /**
     * Stores the tags and copies recognised ones into fields, reading only the first element of
     * scalar tags. A value that is not of the expected array type is skipped and leaves its field
     * unchanged. A repeated tag overwrites the earlier one, and unknown tags are ignored. A null
     * array fails at entries.length.
     */
    public final void setEntries(TiffTag[] value) {
        this.entries = value;
        for (int i = 0; i < this.entries.length; i++) {
            switch (this.entries[i].getTag()) {
                case Tiff_JpegInterchangeFormat:
                    long[] offset = TypeUtil.tryCast(this.entries[i].getValue(), long[].class);
                    if (offset != null) {
                        // The mask keeps the offset as an unsigned 32-bit value, so a stored -1
                        // becomes 4294967295 rather than a negative number.
                        this.jpegOffset = offset[0] & 0xFFFFFFFFL;
                    }
                    break;

                case Tiff_JpegInterchangeFormatLength:
                    long[] length = TypeUtil.tryCast(this.entries[i].getValue(), long[].class);
                    if (length != null) {
                        this.jpegLength = (int) length[0];
                    }
                    break;

                case Tiff_JpegQTables:
                    long[] tq = TypeUtil.tryCast(this.entries[i].getValue(), long[].class);
                    if (tq != null) {
                        // A new array of the tag's length is filled via SystemArray.copy; an empty
                        // tag value gives an empty table list.
                        this.qTables = new long[tq.length];
                        SystemArray.copy(tq, this.qTables, this.qTables.length);
                    }
                    break;

                case Tiff_JpegRestartInterval:
                    long[] dri = TypeUtil.tryCast(this.entries[i].getValue(), long[].class);
                    if (dri != null) {
                        this.restartInterval = (int) dri[0];
                    }
                    break;

                case Tiff_ImageWidth:
                    // Width, length and rows per strip are read as int arrays and keep only their
                    // low 16 bits, so 70000 becomes 4464.
                    int[] width = TypeUtil.tryCast(this.entries[i].getValue(), int[].class);
                    if (width != null) {
                        this.imageWidth = width[0] & 0xFFFF;
                    }
                    break;

                case Tiff_ImageLength:
                    int[] length2 = TypeUtil.tryCast(this.entries[i].getValue(), int[].class);
                    if (length2 != null) {
                        this.imageLength = length2[0] & 0xFFFF;
                    }
                    break;

                case Tiff_RowsPerStrip:
                    int[] rows = TypeUtil.tryCast(this.entries[i].getValue(), int[].class);
                    if (rows != null) {
                        this.rowsPerStrip = rows[0] & 0xFFFF;
                    }
                    break;

                case Tiff_JpegDcTables:
                    long[] dc = TypeUtil.tryCast(this.entries[i].getValue(), long[].class);
                    if (dc != null) {
                        this.dcTables = new long[dc.length];
                        SystemArray.copy(dc, this.dcTables, this.dcTables.length);
                    }
                    break;

                case Tiff_JpegAcTables:
                    long[] ac = TypeUtil.tryCast(this.entries[i].getValue(), long[].class);
                    if (ac != null) {
                        this.acTables = new long[ac.length];
                        SystemArray.copy(ac, this.acTables, this.acTables.length);
                    }
                    break;

            }
        }
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final int getRowsPerStrip3() {
        return rowsPerStrip;
    }

    public final int getJpegLength() {
        return jpegLength;
    }

    /**
     * Narrows the unsigned offset to int, so offsets at or above 2^31 come back negative.
     */
    public final int getJpegOffset() {
        return (int) jpegOffset;
    }

    public final int getRestartInterval() {
        return restartInterval;
    }

    public TiffPage(TiffOptions options, int tileWidth, int tileHeight, DecodeOptions context) {
        super(options, tileWidth, tileHeight);
        this.context = context;
    }

    @Override
    public void decode(ImageStream stream, IntRect interest, TiffLoader sink) {
        // Select tile or strip reader
        RegionReader reader;
        // isTiled comes from the base class; TileProcessor then drives the chosen reader over a
        // clone of interest.
        if (isTiled) {
            reader = new TileReader(stream, sink, jpegOffset, this);
        } else {
            reader = new StripReader(stream, sink, jpegOffset, this);
        }

        // Decode image data
        TileProcessor.process(interest.Clone(), reader);
    }

    /**
     * Decodes tiled pages: read hands the region to an Interleaver, which calls decodeTile back
     * through the Interleaver2 interface.
     */
    static class TileReader implements RegionReader, Interleaver2 {
        private final ImageStream stream;
        private final TiffLoader sink;
        private final long offset;
        private final TiffPage page;

        public TileReader(ImageStream stream, TiffLoader sink, long offset, TiffPage page) {
            this.stream = stream;
            this.sink = sink;
            this.offset = offset;
            this.page = page;
        }

        @Override
        public final void read(IntRect interest) {
            // Decode tile
            Interleaver interleaver = new Interleaver(page.getBounds(), page.tileWidth, page.tileHeight, sink);
            interleaver.run(interest.Clone(), this);
        }

        @Override
        public final int[] decodeTile(int tileIndex, int x, int y, IntRect r) {
            // Each tile is its own JPEG stream, located by dataOffsets and dataByteCounts at
            // tileIndex. x and y scale by the tile size, so tile (2,1) with 256-pixel tiles starts
            // at pixel (512,256).
            int tileOffsetX = x * page.tileWidth;
            int tileOffsetY = y * page.tileHeight;
            int jpegOffset = (int) page.dataOffsets[tileIndex];
            int jpegLength = (int) page.dataByteCounts[tileIndex];
            // The photometric value is resolved to a color code, which selectSubsampling turns
            // into the color model for this tile.
            int colorCode = ColorModeResolver.resolve(page.getOptions().getPhotometric());

            // Decode jpeg image
            BufferStream s = new BufferStream(this.stream.getStream(0).getBaseStream());
            try {
                // Configure reader
                JpegReader reader = new JpegReader(s);
                EncoderState2 state = new EncoderState2(reader);
                // The table source gets the tile size, the tile's byte range, and the q, DC and AC
                // table offset lists in that order.
                state.setSource(new TiffJpegTableSource(s, page.getOptions(), page.tileWidth, page.tileHeight, jpegOffset, jpegLength, new long[][]{page.qTables, page.dcTables, page.acTables}));

                // Setup state
                RenderState params = new RenderState();
                ColorModel2 subSampling = selectSubsampling(colorCode);
                params.setColorModel(subSampling);

                // Configure scan decoder
                JpegScanDecoder decoder = new JpegScanDecoder();
                decoder.setState(state);
                decoder.setRenderState(params);

                // Decode JPEG data
                JpegHeaderInfo info = new JpegHeaderInfo(decoder, page.context);
                info.setPage(page);
                // The tile origin in pixels tells export where in the page the decoded pixels
                // belong.
                info.setOffset(new DrawParams(tileOffsetX, tileOffsetY));

                // Export result into frame sink
                info.export(r.Clone(), sink);
            } finally {
                if (s != null) {
                    s.dispose();
                }
            }

            // Pixels reach the sink through export, and the caller gets null instead of a pixel
            // array.
            return null;
        }

        /**
         * Maps the resolved color code to a JPEG color model: 0 grayscale, 1 YCbCr, 2 CMYK, 3
         * YCCK. Any other code falls back to getRgb24Alt.
         */
        private ColorModel2 selectSubsampling(int colorMode) {
            switch (colorMode) {
                case 0:
                    return ColorModel2.getGrayscale();

                case 1:
                    return ColorModel2.getYCbCr();

                case 3:
                    return ColorModel2.getYcck();

                case 2:
                    return ColorModel2.getCmyk32();

            }

            return ColorModel2.getRgb24Alt();
        }
    }

    /**
     * Decodes strip pages as one JPEG stream that begins at the interchange offset, and repairs
     * that stream when its scan segment is absent.
     */
    static class StripReader implements RegionReader {
        /**
         * Upper bound on the chunk size used when copying each strip into the rebuilt scan data.
         */
        private static final int STRIP_COPY_BUFFER_SIZE = 65536;

        private final ImageStream stream;
        private final TiffLoader sink;
        private final long offset;
        private final TiffPage page;

        public StripReader(ImageStream stream, TiffLoader sink, long offset, TiffPage page) {
            this.stream = stream;
            this.sink = sink;
            this.offset = offset;
            this.page = page;
        }

        @Override
        public final void read(IntRect interest) {
            // Load jpeg stripe
            JpegLoader loader = new JpegLoader();
            // codec is disposed in the outer finally and the stream in the inner one, on both the
            // success and the failure path.
            JpegEncoder codec = null;
            try {
                DataStream s = stream.getStream(offset);
                try {
                    codec = (JpegEncoder) loader.load(s, null);

                    // Decode pixel data
                    int[] rgbPixels = codec.readPixels(interest.Clone());

                    // Export data
                    sink.setPixels(interest.Clone(), rgbPixels, new DrawParams(interest.getLeft(), interest.getTop()), new DrawParams(interest.getWidth(), interest.getHeight()));
                } catch (ImageLoadException e) {
                    // Unpack exception
                    if (TypeUtil.isInstance(e.getInnerException(), JpegMarkerException.class)) {
                        // Only a JpegMarkerException with error code 1 leads to a repair attempt;
                        // every other ImageLoadException is rethrown unchanged.
                        JpegMarkerException marker = TypeUtil.tryCast(e.getInnerException(), JpegMarkerException.class);
                        if (marker.getErrorCode() == 1) {
                            // (byte) -38 is 0xDA, the JPEG start-of-scan marker. The repair runs
                            // only when the loader's marker index lists no such segment.
                            ResizableList entry = JpegLoader.findSegments((byte) -38, loader.getMarkerIndex());

                            // Insert marker
                            if ((entry == null) || (entry.size() == 0)) {
                                // Build stream
                                DataStream fix = buildStream(s, (byte) -38, marker.getComponents());
                                // buildStream returns null when the page lacks the fields needed
                                // for a rebuild; control then falls through to rethrow the
                                // original exception.
                                try {
                                    if (fix != null) {
                                        // Load jpeg stripe
                                        codec = (JpegEncoder) new JpegLoader().load(fix, null);

                                        // Decode pixel data
                                        int[] rgbPixels = codec.readPixels(interest.Clone());

                                        // Export data
                                        sink.setPixels(interest.Clone(), rgbPixels, new DrawParams(interest.getLeft(), interest.getTop()), new DrawParams(interest.getWidth(), interest.getHeight()));
                                        // Returning here skips the rethrow, and the finally blocks
                                        // still dispose fix and s.
                                        return;
                                    }
                                } finally {
                                    if (fix != null) {
                                        fix.dispose();
                                    }
                                }
                            }
                        }
                    }
                    // Reached for any load failure that was not repaired above.
                    throw e;
                } finally {
                    if (s != null) {
                        s.dispose();
                    }
                }
            } finally {
                if (codec != null) {
                    codec.dispose();
                }
            }
        }

        /**
         * Builds a copy of s with reconstructed scan data spliced in, or returns null. It handles
         * only the 0xDA marker, and only when the page has a JPEG offset and length and both strip
         * arrays. The inserted data is a DRI segment followed by every strip's bytes, with RST
         * markers between strips.
         */
        private DataStream buildStream(DataStream s, byte marker, ComponentInfo[] components) {
            PatchedStream result = null;
            switch (marker) {
                case -38:     // Rebuild scan data segment
                {
                    DataStream stream;
                    if ((page.getJpegOffset() != 0) && (page.getJpegLength() != 0) && (page.dataOffsets != null) && (page.dataByteCounts != null)) {

                        // Output stream for the rebuilt scan data
                        stream = new DataStream(new MemoryStream(), true);
                        StreamWriter writer = new StreamWriter(stream);

                        // Find max samplings
                        int maxH = 1;
                        // The largest sampling factors across components set the MCU size. With no
                        // component info they stay 1, giving 8x8 MCUs.
                        int maxV = 1;
                        if (components != null) {
                            for (ComponentInfo component : components) {
                                maxH = MathClamp.max(component.getHorizontalSampling(), maxH);
                                maxV = MathClamp.max(component.getVerticalSampling(), maxV);
                            }
                        }

                        // Jpeg scan params
                        int mcuCountX = MathUtils.ceilDiv(page.getImageWidth(), 8 * maxH);
                        int mcuCountY = MathUtils.ceilDiv(page.getRowsPerStrip3(), 8 * maxV);
                        int mcuCount = mcuCountX * mcuCountY;

                        // Setup restart interval
                        int restartInterval = page.getRestartInterval() == 0 ? mcuCount : page.getRestartInterval();

                        // Append restart interval definition
                        int nextRST = 0;
                        // A zero restart interval defaults to the MCU count of one strip, so each
                        // strip forms one restart interval. The DRI segment is marker FF DD,
                        // length 4, then the interval masked to 16 bits.
                        writer.write(new byte[]{(byte) 0xFF, (byte) 0xDD});
                        writer.writeUInt16(4);
                        writer.writeUInt16(restartInterval & 65535);

                        // Prepare restart markers
                        ResizableList rstMarkers = new ResizableList<>();
                        // RST0 to RST7 (FF D0 to FF D7), used in rotation.
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD0});
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD1});
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD2});
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD3});
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD4});
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD5});
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD6});
                        rstMarkers.addItem(new byte[]{(byte) 0xFF, (byte) 0xD7});

                        // Enumerate stripes
                        long[] offsets = page.dataOffsets;
                        long[] lengths = page.dataByteCounts;
                        int stripCount = offsets.length;
                        // Strip offsets are absolute, so they are read from the stream at position
                        // 0.
                        DataStream src = this.stream.getStream(0);
                        for (int sI = 0; sI < stripCount; sI++) {
                            // Prepare copy buffer
                            int offset2 = (int) offsets[sI];
                            long length = lengths[sI];
                            // The buffer is the strip length capped at 65536 and is never
                            // negative; a zero-length strip gets an empty buffer and copies
                            // nothing.
                            byte[] buffer = new byte[(int) Math.max(0L, Math.min(length, (long) STRIP_COPY_BUFFER_SIZE))];

                            // Read strip data and append it
                            synchronized (src.getSyncRoot()) {
                                // Locking the source's sync root keeps the seek and the reads that
                                // follow together when other readers share src.
                                src.seek(offset2);
                                long total = 0;
                                while (total < length) {
                                    // Each read asks for at most the remaining bytes, and a short
                                    // read writes only the bytes received. A zero or negative
                                    // count ends the loop.
                                    int count = src.read(buffer, 0, (int) Math.min((long) buffer.length, length - total));
                                    if (count <= 0) {
                                        break;
                                    }
                                    writer.write(count == buffer.length ? buffer : Arrays.copyOf(buffer, count));
                                    total += count;
                                }
                                // A strip that yields fewer bytes than its recorded count aborts
                                // the rebuild with an ImageLoadException.
                                if (length != total) {
                                    throw new ImageLoadException(StringMethods.format("Failed to read strip data. Bytes read = {0} from {1}", new Object[]{Long.valueOf(total), Long.valueOf(length)}), new ImageFormatException("Failed to reconstruct JPEG scan data segment"));
                                }
                            }

                            // Append RST marker
                            if (sI != (stripCount - 1)) {
                                // Markers go only between strips, so three strips get RST0 and
                                // RST1. The index still advances after the last strip and wraps
                                // from 7 to 0.
                                writer.write((byte[]) rstMarkers.get(nextRST));
                            }
                            nextRST = (nextRST == 7) ? 0 : (nextRST + 1);
                        }

                        // Result
                        result = new PatchedStream(s, true);
                        // The rebuilt data is inserted at jpegLength, just past the interchange
                        // bytes, because s begins at the interchange offset.
                        result.insert(page.jpegLength, stream, true);
                    }
                }
                break;

                default:
                    break;
            }
            return result;
        }
    }
}
