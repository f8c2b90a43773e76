/*
 * Re-encodes one raster frame as TIFF strip data plus its IFD. decodeFrame works on a private copy
 * of the frame's options. It reserves room for the IFD at the stream's current position, streams
 * the pixels (or raw CMYK bytes) through a StripLayout whose StripTable writes strips just after
 * the IFD and records each strip's offset and byte count. It then seeks back and writes the IFD
 * with the final strip tags. For compression 6 (old-style JPEG), a buffered strip table keeps a
 * copy of the written bytes so the 0xDA marker position can be found and used to shift the first
 * strip's offset and count.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff;

import com.belvovio.search.internal.vendor.graphics.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.exceptions.NotSupportedException;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.cache.PixelCache;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.codecs.ImageCodec;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.elements.EncoderOutput;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.encoders.FrameEncoder;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.errors.ImageLoadException;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.factories.CodecFactory;
import com.belvovio.search.internal.c.a.t.private_.factories.StreamFactory;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.handles.ImageHandle;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.io.MemoryOutputStream;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.io.OutputStream2;
import com.belvovio.search.internal.codec.jpeg.JpegLoader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegEncoder;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.loaders.DataContainer;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.loaders.DataSink;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.loaders.RawDataLoader;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.loaders.TiffLoader;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.pipeline.BufferedPixelLoader;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.pipeline.ColorConvertingLoader;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorKeyReplacer;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.DisposableResource;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.pipeline.RasterFrame;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.pipeline.ResourceReleaser;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.streams.StreamContainer;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.streams.StreamContainerFactory;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.stripcodecs.StripCodecFactory;
import com.belvovio.search.internal.tiff.private_.dev.LongArrayValue;
import com.belvovio.search.internal.tiff.private_.dev.UndefinedValue;
import com.belvovio.search.internal.vendor.graphics.imaging.private_.util.TypeUtil;

/**
 * A frame that holds its own TiffOptions, frame number and page index, and emits itself as TIFF
 * through decodeFrame when decode is called. Its options are dropped on dispose, and getOptions
 * checks for disposal before returning them.
 */
public class TiffFrameReader extends RasterFrame {
    /**
     * Set to null by onDispose; read through getOptions so access after disposal goes through
     * verifyNotDisposed.
     */
    private TiffOptions options;
    private int pageIndex;
    private int frame;
    /**
     * Optional source of extra tags; when non-null, decodeFrame pulls its pixel and derived tags
     * into the IFD.
     */
    private PixelCache pixelCache;

    @Override
    public Color2 getColorConverter() {
        return getOptions().getColorConverter();
    }

    @Override
    public boolean hasAlpha() {
        // Alpha is reported only when an extra-samples value exists and is non-zero;
        // isPremultiplied narrows this to the value 1.
        return getOptions().hasExtraSamples() && getOptions().getExtraSamples() != 0;
    }

    @Override
    public boolean isPremultiplied() {
        return getOptions().hasExtraSamples() && getOptions().getExtraSamples() == 1;
    }

    private ImageHandle imageHandle;

    @Override
    public ImageHandle getImageHandle() {
        return this.imageHandle;
    }

    @Override
    public void setImageHandle(ImageHandle value) {
        this.imageHandle = value;
    }

    public final TiffOptions getOptions() {
        // Runs before the field read, because onDispose nulls the options.
        verifyNotDisposed();
        return this.options;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getFrame() {
        return frame;
    }

    public final PixelCache getPixelCache() {
        return pixelCache;
    }

    public final void setPixelCache(PixelCache value) {
        pixelCache = value;
    }

    /**
     * Goes through the private constructor so a container can be attached at creation.
     */
    public static TiffFrameReader create(TiffOptions options, int frame, int pageIndex, DataContainer tiffImage) {
        return new TiffFrameReader(options, frame, pageIndex, tiffImage);
    }

    public TiffFrameReader(TiffOptions options, int frame, int pageIndex) {
        if (options == null)
            throw new ArgumentNullException("options");

        this.options = options;
        this.frame = frame;
        this.pageIndex = pageIndex;
    }

    private TiffFrameReader(TiffOptions options, int frame, int pageIndex,
                            DataContainer tiffImage) {
        if (options == null)
            throw new ArgumentNullException("options");

        this.options = options;
        this.frame = frame;
        this.pageIndex = pageIndex;
        // A null container is allowed; the frame is then left unattached.
        if (tiffImage != null)
            attach(tiffImage);
    }

    public static void decodeFrame(RasterImage image, StreamContainer stream,
                                   boolean identicalStream, TiffOptions sourceOptions,
                                   PixelCache pixelCache,
                                   ImageHandle imageHandle,
                                   IntRect updateRect) {
        TiffOptions options;
        // The source options may be shared, so they are copied under their own lock; every later
        // change touches only the copy, which is disposed in the outer finally.
        synchronized (sourceOptions) {
            options = new TiffOptions(sourceOptions);
        }
        try {
            // Clears whatever the copy carried over from the source so it starts fresh for this
            // encode.
            options.resetCache();

            // An empty update rectangle means the whole frame; the caller's rectangle object is
            // overwritten with the image bounds.
            if (updateRect.isEmpty()) {
                image.getBounds().copyTo(updateRect);
            }

            // Width and height are widened to unsigned 32-bit values, matching how the TIFF tags
            // store them.
            options.setImageWidth(updateRect.getWidth() & 4294967295L);
            options.setImageLength(updateRect.getHeight() & 4294967295L);
            // The all-ones value 0xFFFFFFFF is treated as "unset" and replaced by the region
            // height, giving one strip for the whole region.
            options.setRowsPerStrip(options.getRowsPerStrip() == 4294967295L
                    ? (updateRect.getHeight() & 4294967295L)
                    : options.getRowsPerStrip());
            // Compression 7 always gets a single strip covering the region, plus subsampling and
            // planar defaults only where those tags are absent. Photometric value 6 defaults to
            // 2x2 subsampling and every other value to 1x1.
            if (options.getCompression() == 7) {
                options.setRowsPerStrip(updateRect.getHeight() & 4294967295L);
                if (options.getPhotometricInterpretation() == 6)
                {
                    if (!options.hasTag(0x212)) {
                        options.setYCbCrSubsampling(new int[]{2, 2});
                    }
                } else {
                    if (!options.hasTag(0x212)) {
                        options.setYCbCrSubsampling(new int[]{1, 1});
                    }
                }
                if (!options.hasTag(0x11c)) {
                    options.setPlanarConfiguration(1);
                }
            }
            // Placeholders are written now so the IFD size computed below already includes both
            // JPEG tags; their real values are filled in after the strips are written.
            if (options.getCompression() == 6)
            {
                // Reset ROWS_PER_STRIP tag.
                options.setRowsPerStrip(updateRect.getHeight() & 4294967295L);
                // Reset JPEG_INTERCHANGE_FORMAT tag.
                LongArrayValue jpegInterchangeFormat = new LongArrayValue(513);
                jpegInterchangeFormat.setValues(new long[]{0});
                options.addTag(jpegInterchangeFormat);
                // Reset JPEG_INTERCHANGE_FORMAT_LENGTH.
                LongArrayValue jpegInterchangeFormatLength = new LongArrayValue(514);
                jpegInterchangeFormatLength.setValues(new long[]{0});
                options.addTag(jpegInterchangeFormatLength);
            }
            // Applies the 2x2 subsampling default to photometric value 6 for every compression,
            // not only 7.
            if (options.getPhotometricInterpretation() == 6 &&
                    !options.hasTag(0x212)) {
                options.setYCbCrSubsampling(new int[]{2, 2});
            }
            // Single zero entries keep the strip tags present in the IFD being sized; the real
            // arrays replace them once the StripTable has written the data.
            options.setStripByteCounts(new long[]{0});
            options.setStripOffsets(new long[]{0});
            // When the copy lacks tag 0x116, rows per strip goes back to the all-ones sentinel, so
            // the value set above is not kept.
            if (!options.hasTag(0x116)) {
                options.setRowsPerStrip(0xFFFFFFFFL);
            }

            ImageCodec codec = CodecFactory.createCodec(options);

            EncoderOutput outStream = StreamFactory.createStream(
                    options, image, updateRect.getWidth() >= 0 ? updateRect.copy() : updateRect.copy());
            FrameEncoder encoder = new FrameEncoder(
                    outStream, codec, true);
            // Encoding the options through a FrameEncoder and collecting its tags gives the tag
            // set that the IFD is built from.
            encoder.encode(options);

            options.setTags(outStream.collectTags(false).toArray(new TiffTag[0]));

            TiffTag[] pixelTags = null;
            TiffTag[] derivedTags = null;
            // Without a pixel cache, both tag arrays stay null and IfdBuilder receives nulls for
            // them.
            if (pixelCache != null) {
                pixelTags = pixelCache.getPixelTags();
                derivedTags = pixelCache.getDerivedTags();
            }

            TiffTag[] imageHandleTags = null;
            // The handle's string is encoded to bytes and stored as an undefined-type tag numbered
            // 700.
            if (imageHandle != null) {
                UndefinedValue imageHandleTagValue = new UndefinedValue(700);
                String s = imageHandle.getValue();
                imageHandleTagValue.setBytes(Encoding.getInstance().getBytes(s));
                imageHandleTags = new TiffTag[]{imageHandleTagValue};
            }

            IfdBuilder findIFDBuilder = new IfdBuilder(options.getTags(), pixelTags, derivedTags, imageHandleTags);
            // The IFD is written where the stream is now, so strip data must start right after it:
            // with the stream at 8 and an IFD of 200 bytes, the first strip goes to 208, masked to
            // 32 bits.
            long startIFDOffset = stream.getPosition();
            long ifdSize = findIFDBuilder.getIfdSize();
            StripLayout stripLayout = createStripTable(options, startIFDOffset + ifdSize & 4294967295L, stream, updateRect.getWidth(), updateRect.getHeight());
            try {
                // Only the part of the update rectangle inside the image is loaded; an update
                // rectangle wholly outside gives zero width or height and no pixels are read.
                IntRect validArea = IntRect.intersect(updateRect.copy(), image.getBounds().copy()).copy();
                BufferedPixelLoader loader = new BufferedPixelLoader(image, updateRect.copy(), stripLayout, image.getLoadOptions(), true);
                try {
                    if (validArea.getWidth() > 0 && validArea.getHeight() > 0) {
                        // The raw path applies only to a read-only, enabled image with photometric
                        // value 5 and a CMYK 32 or CMYK 40 color model. The bytes then go through
                        // RawLoader to the strip codec without per-pixel conversion.
                        if (image.isReadOnly() && image.isEnabled() &&
                                options.getPhotometricInterpretation() == 5 &&
                                image.getColorModel() != null &&
                                (ColorModel2.isEquivalent(image.getColorModel(), ColorModel2.getCmyk40()) ||
                                        ColorModel2.isEquivalent(image.getColorModel(), ColorModel2.getCmyk32()))) {
                            //direct load
                            RenderState renderState = new RenderState();
                            renderState.setSurface(ColorModel2.getCmyk32());
                            // Depth is the CMYK32 channel length times the image's row count.
                            renderState.setDepth(renderState.getSurface().getChannelLength() * image.getRowCount());
                            //write decoded to buffer

                            RawLoader d = new RawLoader(stripLayout, renderState);
                            image.loadRawData(validArea.copy(), renderState, d);
                        } else {
                            // Wrappers stack around the strip loader: a premultiplied image adds a
                            // ColorKeyReplacer first. An image with alpha whose options report
                            // zero extra samples then wraps that in a ColorConvertingLoader, so
                            // the converter sees pixels first.
                            TiffLoader d = loader;
                            if (image.isPremultiplied())
                                d = new ColorKeyReplacer(image.getPixelFormat().copy(), image.getColorConverter().copy(), d);
                            if (image.hasAlpha() && options.getExtraSamples() == 0)
                                d = new ColorConvertingLoader(options.getColorConverter().copy(), d);
                            image.loadPixels(validArea.copy(), d);
                        }
                    }
                    // Called even when the valid area is empty, before the strip arrays are read
                    // back below.
                    loader.complete();
                } finally {
                    if (loader != null)
                        loader.dispose();
                }
                // Update TIFF options from the strip table and write out the IFD
                options.setStripByteCounts(stripLayout.getByteCounts());
                // Offsets and counts come through StripLayout, so the old-style JPEG subclass can
                // adjust the first entry.
                options.setStripOffsets(stripLayout.getOffsets());
                options.setRowsPerStrip(stripLayout.getStripTable().getRowsPerStrip());
                ResizableList<TiffTag> otherTags = new ResizableList<TiffTag>();
                // Read back after the setters above so the tags added to the IFD carry the final
                // strip values.
                otherTags.addItem(options.getTag(278));
                otherTags.addItem(options.getTag(279));
                otherTags.addItem(options.getTag(273));
                if (options.getCompression() == 6)
                {
                    // The JPEG interchange format points to where the strip data begins, right after the IFD.
                    long jpegOffset = startIFDOffset + ifdSize & 4294967295L;

                    LongArrayValue jpegInterchangeFormat =
                            TypeUtil.tryCast(
                                    options.getTag(513),
                                    LongArrayValue.class);
                    // The placeholder tags added earlier are updated in place; if a lookup yields
                    // no LongArrayValue, that tag keeps its current value.
                    if (jpegInterchangeFormat != null && jpegInterchangeFormat.getValues() != null) {
                        jpegInterchangeFormat.getValues()[0] = jpegOffset;
                    }
                    LongArrayValue jpegInterchangeFormatLength =
                            TypeUtil.tryCast(
                                    options.getTag(514),
                                    LongArrayValue.class);
                    if (jpegInterchangeFormatLength != null && jpegInterchangeFormatLength.getValues() != null) {
                        // The length spans from the JPEG start to the end of the first strip. With
                        // jpegOffset 208, a first strip offset of 808 and a byte count of 4000,
                        // the length is 600 + 4000 = 4600.
                        long streamLength = (options.getStripOffsets()[0] & 4294967295L) - (jpegOffset & 4294967295L);
                        jpegInterchangeFormatLength.getValues()[0] = (streamLength + (options.getStripByteCounts()[0] & 4294967295L)) & 4294967295L;
                    }
                    otherTags.addItem(jpegInterchangeFormat);
                    otherTags.addItem(jpegInterchangeFormatLength);
                }
                findIFDBuilder.addTags((TiffTag[]) otherTags.toArray(new TiffTag[0]));
                // After loading, the strip table's position is the byte just past the last strip;
                // it is passed to the IFD writer.
                long stripTableOffset = stripLayout.getStripTable().getPosition();
                synchronized (stream.getSyncRoot()) {
                    // The stream is rewound to the reserved IFD slot under its sync root, so other
                    // writers on the same stream cannot move the position between the seek and the
                    // write.
                    stream.seek(startIFDOffset);
                    findIFDBuilder.write(stream, stripTableOffset & 4294967295L, identicalStream);
                }
            } finally {
                // Disposing the layout releases its strip codec.
                if (stripLayout != null)
                    stripLayout.dispose();
            }
        } finally {
            if (options != null)
                options.dispose();
        }
    }

    @Override
    protected void onDispose() {
        // Nulling the options makes later getOptions calls fail in verifyNotDisposed.
        options = null;
        super.onDispose();
    }

    @Override
    protected void decode(OutputStream2 output) {
        verifyNotDisposed();
        // Replaced by the container's byte order only when the container is a TiffImage.
        int byteOrder = (short) 0x4949; // Set little-endian by default
        if (TypeUtil.isInstance(getContainer(), (TiffImage.class)))
            byteOrder = TypeUtil.tryCast(getContainer(), (TiffImage.class)).getByteOrder();

        DataStream decodeStream = new DataStream(output);
        try {
            // The frame encodes itself over its full bounds, and identicalStream is passed as
            // true.
            decodeFrame(this, StreamContainerFactory.create(decodeStream, byteOrder), true,
                    options, pixelCache, getImageHandle(), getBounds().copy());
        } finally {
            if (decodeStream != null) decodeStream.dispose();
        }
    }

    @Override
    protected void setFramePosition(int frame, int pageIndex) {
        this.frame = frame;
        this.pageIndex = pageIndex;
        // Changing the frame or page position marks the frame as modified.
        setModified(true);
    }

    /**
     * Forwards raw byte requests from loadRawData to StripLayout.writeDecoded using the render
     * state built in decodeFrame.
     */
    private static class RawLoader implements RawDataLoader {
        private final StripLayout layout;
        private final RenderState pixelFormat;

        public RawLoader(StripLayout layout, RenderState pixelFormat) {
            this.layout = layout;
            this.pixelFormat = pixelFormat;
        }

        @Override
        public final void loadRaw(IntRect targetRegion, byte[] buffer, DrawParams iColorConverter,
                      DrawParams iColorPalette) {
            // Delegates with no DecodeOptions; the copies keep the caller's region and draw
            // parameters from being shared with the strip codec.
            loadRaw(targetRegion.copy(), buffer, iColorConverter.copy(), iColorPalette.copy(), null);
        }

        public final void loadRaw(IntRect targetRegion, byte[] buffer, DrawParams iColorConverter,
                                  DrawParams iColorPalette, DecodeOptions options) {
            // Only CMYK32 and CMYK40 surfaces are accepted; decodeFrame always sets CMYK32, so its
            // own calls pass this check.
            if (!ColorModel2.isEquivalent(pixelFormat.getSurface(), ColorModel2.getCmyk32()) &&
                    !ColorModel2.isEquivalent(pixelFormat.getSurface(), ColorModel2.getCmyk40())) {
                throw new NotSupportedException(StringMethods.format("PixelDataFormat {0} not supported the raw loader",
                        new Object[]{pixelFormat.getSurface()}));
            }

            layout.writeDecoded(targetRegion.copy(), buffer, pixelFormat, iColorConverter.copy(), iColorPalette.copy());
        }
    }

    protected static StripLayout createStripTable(TiffOptions options, long offset, StreamContainer stream,
                                                int imageWidth, int imageHeight) {
        StripLayout r;
        // Compression 6 needs the JPEG-aware layout so the first strip can be shifted to the scan
        // data; every other value uses the plain layout.
        switch (options.getCompression()) {
            case 6: // Old-style JPEG
                r = new OldJpegStripLayout(options, offset, stream, imageWidth, imageHeight);
                break;
            default:
                r = new StripLayout(options, offset, stream, imageWidth, imageHeight);
                break;
        }
        return r;
    }

    /**
     * Presents the first strip as starting at the marker offset found in the buffered JPEG bytes,
     * moving the same amount out of its byte count.
     */
    private static class OldJpegStripLayout extends StripLayout {
        private boolean loaded = false;
        private int oldJpegOffset = -1;

        @Override
        public long[] getOffsets() {
            long[] values = new long[getStripTable().getOffsets().length];
            SystemArray.copy(getStripTable().getOffsets(), 0, values, 0, values.length);
            // Adds the marker offset to a copy of the first offset, leaving the strip table's own
            // array unchanged. With 208 and 600, the result is 808, masked to 32 bits.
            values[0] = (values[0] & 4294967295L) + (readOldJpegOffset() & 4294967295L);
            values[0] = (values[0] & 4294967295L);
            return values;
        }

        @Override
        public long[] getByteCounts() {
            long[] values = new long[getStripTable().getByteCounts().length];
            SystemArray.copy(getStripTable().getByteCounts(), 0, values, 0, values.length);
            // Takes the same marker offset off the first byte count so offset plus count still
            // ends where the strip did: 4600 - 600 = 4000.
            values[0] = (values[0] & 4294967295L) - (readOldJpegOffset() & 4294967295L);
            values[0] = (values[0] & 4294967295L);
            return values;
        }

        // Reads the offset recorded for marker 0xDA in the buffered JPEG data; parsed only once.
        private int readOldJpegOffset() {
            // The flag is set only when a marker entry is found, so a failed lookup is retried on
            // the next call and -1 is returned meanwhile.
            if (!loaded) {
                try {

                    BufferedStripTable tempStripTable =
                            TypeUtil.tryCast(getStripTable(), BufferedStripTable.class);
                    if (tempStripTable != null) {
                        JpegLoader loader = new JpegLoader();
                        // The buffer is rewound to 0 because writing left its position at the end
                        // of the copied data.
                        tempStripTable.getBuffer().setPosition(0L);
                        DataStream bis = null;
                        try {
                            bis = new DataStream(tempStripTable.getBuffer());
                            Closeable2 image = (JpegEncoder) loader.readByteOrEof(bis, null);
                            try {
                                ResizableList entry = JpegLoader.getMarkerEntry(
                                        (byte) -38, loader.getMarkerIndex());

                                if (entry != null && entry.size() != 0) {
                                    oldJpegOffset = (Integer) entry.getItem(0);
                                    loaded = true;
                                }
                            } finally {
                                if (image != null) image.dispose();
                            }
                        } finally {
                            ((ResourceReleaser) ResourceReleaser.getInstance()).release(bis);
                        }
                    }
                } catch (RuntimeException ex) {
                    // Any runtime failure while parsing is rethrown as an ImageLoadException that
                    // keeps the cause.
                    throw new ImageLoadException("Failed to load JPEG image with old-style compression", ex);
                }
            }
            return oldJpegOffset;
        }


        public OldJpegStripLayout(TiffOptions options, long offset, StreamContainer stream, int imageWidth, int imageHeight) {
            super(options, offset, stream, imageWidth, imageHeight);
        }
    }

    /**
     * Ties a strip codec made from the options to a StripTable that receives the encoded bytes.
     * The same codec serves the int-pixel path through load and the raw-byte path through
     * writeDecoded.
     */
    public static class StripLayout extends DisposableResource implements TiffLoader {
        private final StripTable stripTable;

        public long[] getOffsets() {
            return stripTable.getOffsets();
        }

        public long[] getByteCounts() {
            return stripTable.getByteCounts();
        }

        public final StripTable getStripTable() {
            return stripTable;
        }

        private StripCodec codec;

        @Override
        public final void load(IntRect targetRegion, int[] buffer, DrawParams iColorConverter,
                      DrawParams iColorPalette) {
            try {
                // Out-of-memory errors from the codec are turned into ImageLoadException; other
                // errors pass through unchanged.
                codec.decode(buffer, targetRegion.copy(), stripTable);
            } catch (OutOfMemoryError e) {
                throw new ImageLoadException("Fatal error", e);
            }
        }


        public final void writeDecoded(IntRect targetRegion, byte[] buffer, RenderState pixelDataFormat,
                                       DrawParams iColorConverter, DrawParams iColorPalette) {
            try {
                codec.decode(buffer, targetRegion.copy(), stripTable, pixelDataFormat);
            } catch (OutOfMemoryError e) {
                throw new ImageLoadException("Fatal error", e);
            }
        }

        @Override
        protected void onDispose() {
            // The codec is disposed only if it implements Closeable2; otherwise the reference is
            // kept.
            Closeable2 disposableCodec = TypeUtil.tryCast(codec, Closeable2.class);
            if (disposableCodec != null) {
                disposableCodec.dispose();
                codec = null;
            }
            super.onDispose();
        }

        public StripLayout(TiffOptions options, long offset, StreamContainer stream, int imageWidth, int imageHeight) {
            codec = StripCodecFactory.createCodec(options, imageWidth, imageHeight);
            long rowsPerStrip = options.getRowsPerStrip();
            // The table uses the codec's image height rather than the argument, and write-through
            // is enabled exactly when the codec's fill order is 2.
            stripTable = StripTable.create(options, stream, offset, codec.getImageHeight() & 4294967295L,
                    rowsPerStrip, codec.getOptions().getFillOrder() == 2);
        }

    }

    /**
     * Writes strip bytes at a running position in the sink and records each strip's start offset
     * and byte count as rows are reported. All arithmetic is done modulo 2^32.
     */
    public static class StripTable implements DataSink {
        private final StreamContainer sink;
        private final long rowsPerStrip;
        private final long[] offsets;
        private final long[] byteCounts;
        private final long rowsPerTile;

        public final long[] getOffsets() {
            return offsets;
        }

        public final long[] getByteCounts() {
            return byteCounts;
        }

        private long position;

        /**
         * When true, write inverts the bytes in the caller's buffer before sending them to the
         * sink.
         */
        private final boolean writeThrough;

        private long rowCounter;
        private long stripIndex;
        private long stripBytes;

        public StripTable(TiffOptions options, StreamContainer sink, long offset, long imageHeight,
                          long _rowsPerStrip, boolean writeThrough) {
            this.writeThrough = writeThrough;
            this.sink = sink;
            this.position = offset;
            // Zero rows per strip means the whole image is one strip.
            if ((_rowsPerStrip & 4294967295L) == 0) {
                _rowsPerStrip = imageHeight;
            }
            this.rowsPerStrip = _rowsPerStrip;
            // Strip count rounds up: height 100 with 30 rows per strip gives 3 plus a remainder
            // strip, so 4. Planar configurations other than 1 multiply that by samples per pixel,
            // so 4 strips with 3 samples give 12.
            long stripCount = (((imageHeight & 4294967295L) / (rowsPerStrip & 4294967295L)) & 4294967295L);
            if (((imageHeight & 4294967295L) % (rowsPerStrip & 4294967295L) & 4294967295L) != 0)
                stripCount++;
            if (options.getPlanarConfiguration() != 1) {
                stripCount = (((stripCount & 4294967295L) * (options.getSamplesPerPixel() & 65535)) & 4294967295L);
            }
            offsets = new long[(int) (stripCount & 4294967295L)];
            byteCounts = new long[(int) (stripCount & 4294967295L)];
            // The first strip starts at the given offset; later entries are filled in as strips
            // close.
            offsets[0] = offset;
            // Setting this to the image height closes a strip at the last row even when that strip
            // is shorter than rowsPerStrip.
            this.rowsPerTile = imageHeight;
        }

        public final long getRowsPerStrip() {
            return rowsPerStrip;
        }

        public final long getPosition() {
            return position;
        }

        static StripTable create(TiffOptions options, StreamContainer sink, long offset, long imageHeight,
                                 long _rowsPerStrip, boolean writeThrough) {
            StripTable r;
            // Compression 6 gets the buffering subclass so the written JPEG bytes can be parsed
            // later.
            switch (options.getCompression()) {
                case 6: // Old-style JPEG
                    r = new BufferedStripTable(options, sink, offset, imageHeight, _rowsPerStrip, writeThrough);
                    break;
                default:
                    r = new StripTable(options, sink, offset, imageHeight, _rowsPerStrip, writeThrough);
                    break;
            }
            return r;
        }

        @Override
        public void write(byte[] buffer, int byteCount) {
            if (writeThrough) {
                // Inversion changes the caller's buffer in place, so anything that reads the
                // buffer afterwards sees the inverted bytes.
                RasterColorConverter.invertBytes(buffer, 0, byteCount);
            }

            synchronized (sink.getSyncRoot()) {
                sink.seek((position & 4294967295L));
                sink.write(buffer, 0, byteCount);
            }
            // Position and per-strip total both advance by the bytes written; the sink is sought
            // to the position first because it may be shared.
            position = ((position & 4294967295L) + (byteCount & 4294967295L)) & 4294967295L;
            stripBytes = ((stripBytes & 4294967295L) + (byteCount & 4294967295L)) & 4294967295L;
        }

        @Override
        public final void nextRow() {
            rowCounter += 1L;
            // A strip closes when the row count reaches a multiple of rowsPerStrip or the image
            // height. With 30 rows per strip and a height of 100, strips close at rows 30, 60, 90
            // and 100.
            if ((((rowCounter & 4294967295L) % (rowsPerStrip & 4294967295L)) & 4294967295L) == 0 ||
                    (((rowCounter & 4294967295L) % (rowsPerTile & 4294967295L)) & 4294967295L) == 0) {
                byteCounts[(int) stripIndex++] = stripBytes;

                // The next strip's offset is recorded only while an entry exists, so closing the
                // last strip writes nothing past the array.
                if ((stripIndex & 4294967295L) < offsets.length)
                    offsets[(int) stripIndex] = position;

                stripBytes = 0;
            }
        }

        @Override
        public final void addRows(int rows) {
            rowCounter = ((rowCounter & 4294967295L) + (rows & 4294967295L)) & 4294967295L;
            // The whole batch of rows is added before checking, so a strip closes only if the new
            // total lands exactly on a boundary.
            if ((((rowCounter & 4294967295L) % (rowsPerStrip & 4294967295L)) & 4294967295L) == 0 ||
                    (((rowCounter & 4294967295L) % (rowsPerTile & 4294967295L)) & 4294967295L) == 0) {
                byteCounts[(int) stripIndex++] = stripBytes;

                if ((stripIndex & 4294967295L) < offsets.length)
                    offsets[(int) stripIndex] = position;

                stripBytes = 0;
            }
        }
    }


    // Keeps a copy of the written strip data so the old-style JPEG stream can be parsed afterwards.
    private static class BufferedStripTable extends StripTable {
        /**
         * Collects a copy of every byte passed to write, for readOldJpegOffset to parse.
         */
        private final MemoryOutputStream buffer = new MemoryOutputStream();

        public BufferedStripTable(TiffOptions options, StreamContainer sink, long offset, long imageHeight,
                                  long _rowsPerStrip, boolean writeThrough) {
            super(options, sink, offset, imageHeight, _rowsPerStrip, writeThrough);
        }

        final OutputStream2 getBuffer() {
            return buffer;
        }

        @Override
        public final void write(byte[] buffer, int byteCount) {
            // The sink write happens first, so with write-through enabled the copy holds the
            // inverted bytes.
            super.write(buffer, byteCount);

            this.buffer.write(buffer, 0, byteCount);
        }

    }

}
