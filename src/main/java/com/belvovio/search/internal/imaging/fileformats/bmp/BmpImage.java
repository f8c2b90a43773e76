/*
 * Represents a bitmap image backed by a BitmapFile that holds its header and layout. The size, bit
 * depth, compression and resolution getters read from that BitmapFile, and the setters write back
 * into it. New images go through initialize, which checks height and palette, builds the
 * BitmapFile and sets the palette last; loaded images come from createFrom. Saving first fills the
 * colour count and pixel offset for palettized images. writeImage then writes header, palette and
 * rows, streaming pixels through ScanlineReader, which clips regions to the target bounds and
 * picks a raw or converted path into a PackedRowWriter.
 */
package com.belvovio.search.internal.imaging.fileformats.bmp;

import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;
import com.belvovio.search.internal.bmp.pixels.PackedRowWriter;
import com.belvovio.search.internal.bmp.pixels.RowWriterFactory;
import com.belvovio.search.internal.imaging.internal.bytes.ColorBlender;
import com.belvovio.search.internal.imaging.internal.bytes.ColorKeyRasterSource;
import com.belvovio.search.internal.imaging.internal.bytes.DpiUnits;
import com.belvovio.search.internal.imaging.internal.bytes.ImageRowSource;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.imaging.internal.bytes.RawRowSource;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.RawPixelSink;
import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedOperationException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.cache.CacheHandle;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.imaging.internal.units.ResolutionConverter;
import com.belvovio.search.internal.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.imaging.system.io.Stream;

public final class BmpImage extends CachedImage {

    /**
     * Set by initialize or the private constructor. Nearly every accessor dereferences it, so it
     * must be non-null before any getter runs.
     */
    private BitmapFile bitmapData;
    /**
     * Besides its accessors, this is read only in onCached.
     */
    private CacheHandle cacheHandle;

    // <summary>
    // Initializes a new instance of the <see cref="T:BmpImage" /> class.
    // </summary>
    public BmpImage(int width, int height) {
        // Defaults to 32 bits per pixel, no palette, compression 0 and 0 DPI on both axes.
        this(width, height, 32, null, 0, 0, 0);
    }

    public BmpImage(int width, int height, int bitsPerPixel, ColorPalette palette) {
        this(width, height, bitsPerPixel, palette, 0, 0, 0);
    }

    public BmpImage(int width, int height, int bitsPerPixel, ColorPalette palette, long compression, double xDpi, double yDpi) {
        initialize(width, height, bitsPerPixel, palette, compression, xDpi, yDpi, null);
    }

    /**
     * Used for loaded images: bitmapData is taken as given, with no height or palette checks. A
     * pixel loader, when present, supplies the pixels.
     */
    private BmpImage(BitmapFile bitmapData, ColorPalette palette, BmpPixelLoader pixelLoader) {
        super(palette);
        this.bitmapData = bitmapData;
        if (pixelLoader != null) {
            this.applyPixelLoader(pixelLoader);
        }
    }

    public static BmpImage createFrom(BitmapFile bitmapData, ColorPalette palette, BmpPixelLoader pixelLoader) {
        return new BmpImage(bitmapData, palette, pixelLoader);
    }

    /**
     * Writes in stream order: what bitmapFile.save emits, then the palette entries, then the pixel
     * rows produced by running ScanlineReader over the image bounds.
     */
    public static void writeImage(RasterImage rasterImage, WrappedStream stream, BitmapFile bitmapFile, ColorPalette palette, Rectangle bounds) {
        bitmapFile.save(stream);
        writePalette(bitmapFile, palette, stream);
        PackedRowWriter packedRowWriter = RowWriterFactory.create(stream, bitmapFile, palette);
        // These settings describe the target rows (pixel format, palette, row size), so raw pixel
        // data can be packed directly when ScanlineReader takes the raw path.
        RawDataSettings rawDataSettings = new RawDataSettings();
        rawDataSettings.setPixelFormat(bitmapFile.getPixelFormat());
        rawDataSettings.setPalette(palette);
        rawDataSettings.setColorSpace(rasterImage.getColorSpace());
        rawDataSettings.setFallbackIndex(rasterImage.getRawFallbackIndex());
        rawDataSettings.setColorModel(rasterImage.getColorModel());
        rawDataSettings.setLineSize(bitmapFile.getRowSize());
        ScanlineReader scanlineReader = new ScanlineReader(rasterImage, packedRowWriter, rawDataSettings, bounds);
        Pipeline.execute(rasterImage.getBounds(), scanlineReader, rasterImage);
        // For uncompressed, non-palettized output, the stream length is then set to the raw data
        // size reported by bitmapFile.
        if (!bitmapFile.isPalettized() && !bitmapFile.isCompressed()) {
            stream.setLength(bitmapFile.getRawDataSize() & 0xffffffffl);
        }
    }

    @Override
    protected void onCached() {
        // When a cache handle is set and the raw data provider is a ColorBlender, the blender's
        // source is cleared once the image is cached.
        if (TypeUtils.isInstance(cacheHandle, CacheHandle.class) && TypeUtils.isInstance(super.getRawDataProvider(), ColorBlender.class)) {
            TypeUtils.cast(super.getRawDataProvider(), ColorBlender.class).setSource(null);
        }
    }

    private static void writePalette(BitmapFile bitmapFile, ColorPalette colorPalette, WrappedStream writer) {
        int bitsPerPixel = bitmapFile.getBitsPerPixel();
        // Depths of 1, 4 and 8 bits need a palette; at other depths a palette that is given is
        // still written.
        if ((bitsPerPixel == 1 || bitsPerPixel == 4 || bitsPerPixel == 8) && colorPalette == null) {
            throw new ArgumentNullException("palette", "The palette must present for 1,4 and 8 bits per pixel.");
        }
        if (colorPalette != null) {
            // One 4-byte buffer is reused for each entry, written in blue, green, red, 255 order.
            // For example, ARGB 0x80336699 becomes 0x99, 0x66, 0x33, 0xFF, so the source alpha is
            // dropped.
            byte[] rgb0 = new byte[4];
            for (int i = 0, iLen = colorPalette.getEntriesCount(); i < iLen; i++) {
                rgb0[3] = (byte) 255;
                int color = colorPalette.getArgb32Color(i);
                byte r = (byte) ((color >> 16) & 0xFF);
                byte g = (byte) ((color >> 8) & 0xFF);
                byte b = (byte) ((color) & 0xFF);
                rgb0[2] = r;
                rgb0[1] = g;
                rgb0[0] = b;
                writer.write(rgb0);
            }
        }
    }

    public BitmapInfoHeader getHeaderInfo() {
        return this.bitmapData.getInfoHeader();
    }

    @Override
    public long getFileFormat() {
        return 2L;
    }

    @Override
    public PixelFormat getPixelFormat() {
        return this.bitmapData.getPixelFormat();
    }

    public long getCompression() {
        return this.bitmapData.getCompression();
    }

    @Override
    public int getWidth() {
        return this.bitmapData.getWidth();
    }

    @Override
    public int getHeight() {
        // The stored height can be negative, which the bitmap format uses for top-down rows; the
        // absolute value gives the row count.
        return MathUtil.abs(this.bitmapData.getHeight());
    }

    @Override
    public int getBitsPerPixel() {
        // Masked to 0..65535 because the header stores the bit count in 16 bits.
        return this.bitmapData.getBitsPerPixel() & 0xffff;
    }

    @Override
    public double getHorizontalResolution() {
        return DpiUnits.toDpi(this.bitmapData.getXPixelsPerMeter());
    }

    @Override
    public void setHorizontalResolution(double value) {
        // Each resolution setter reads the other axis back and passes both values to
        // setResolution, which converts DPI to pixels per meter for the header.
        this.setResolution(value, this.getVerticalResolution());
    }

    @Override
    public double getVerticalResolution() {
        return DpiUnits.toDpi(this.bitmapData.getYPixelsPerMeter());
    }

    @Override
    public void setVerticalResolution(double value) {
        this.setResolution(this.getHorizontalResolution(), value);
    }

    public CacheHandle getCacheHandle() {
        return cacheHandle;
    }

    public void setCacheHandle(CacheHandle value) {
        cacheHandle = value;
    }

    @Override
    public void setResolution(double hDpi, double vDpi) {
        this.bitmapData.setXPixelsPerMeter(ResolutionConverter.convert(DpiUnits.fromDpi(hDpi)));
        this.bitmapData.setYPixelsPerMeter(ResolutionConverter.convert(DpiUnits.fromDpi(vDpi)));
    }

    @Override
    protected void saveTo(Stream stream) {
        ColorPalette palette = this.getPalette();
        if (palette != null) {
            BitmapFile bitmapFile = this.bitmapData;
            // A compact palette records its own entry count. Otherwise the count is the full
            // 2^bits, for example 256 at 8 bits.
            if (this.getPalette().isCompactPalette()) {
                bitmapFile.setColorsUsed(this.getPalette().getEntriesCount() & 0xffffffffl);
            } else {
                bitmapFile.setColorsUsed((1l << this.getBitsPerPixel()) & 0xffffffffl);
            }

            //calculates RGBQUAD size with the padding bytes
            long long1 = (bitmapFile.getColorsUsed() & 0xffffffffl) * 4 & 0xffffffffl;
            // The pixel offset is the 14-byte file header plus the info header size plus the
            // palette bytes. For example, 256 colours with a 40-byte header give 14 + 40 + 1024 =
            // 1078. Without a palette the offset is left unchanged.
            long long2 = (14 + (bitmapFile.getInfoHeader().getHeaderSize() & 0xffffffffl) & 0xffffffffl) + (long1 & 0xffffffffl) & 0xffffffffl;
            bitmapFile.setPixelOffset(long2);
        }

        // The wrapper is closed in the finally block even when writing throws.
        WrappedStream wrappedStream = new WrappedStream(stream);
        try {
            writeImage(this, wrappedStream, this.bitmapData, palette, this.getBounds());
        } finally {
            wrappedStream.close();
        }
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Resizing only rewrites the header dimensions held in bitmapData.
        this.bitmapData.setWidth(width);
        this.bitmapData.setHeight(height);
    }

    @Override
    protected void onPaletteChanging(ColorPalette oldPalette, ColorPalette newPalette) {
        int bitsPerPixel = this.getBitsPerPixel();
        // Palette-based depths reject a null or empty replacement before the base class handles
        // it. Other depths accept any palette, including null.
        if (bitsPerPixel == 1 || bitsPerPixel == 4 || bitsPerPixel == 8) {
            if (newPalette == null) {
                throw new ArgumentNullException("newPalette", "The palette must present for 1, 4 and 8 bits per pixel BMP image.");
            }

            if (newPalette.getEntriesCount() == 0) {
                throw new ArgumentOutOfRangeException("newPalette",
                    "The palette entries count must be more than 0 for 1, 4 and 8 bits per pixel BMP image.");
            }
        }

        super.onPaletteChanging(oldPalette, newPalette);
    }

    private void initialize(int width, int height, int bitsPerPixel, ColorPalette newPalette, long compression, double xDpi, double yDpi, BitmapInfoHeader headerInfo) {
        // New images reject negative (top-down) heights, while images built through createFrom can
        // carry one.
        if (height < 0) {
            throw new ImageFormatException("The height should be positive.");
        }

        // Any depth of 8 bits or less needs a palette here.
        if (bitsPerPixel <= 8 && newPalette == null) {
            throw new InvalidArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "palette");
        }

        // Dimensions, bit count and compression are set after initDefaults so they override
        // whatever defaults it applies.
        BitmapFile bitmapFile = new BitmapFile(headerInfo, compression, bitsPerPixel & 0xffff);
        bitmapFile.initDefaults();
        bitmapFile.setHeight(height);
        bitmapFile.setWidth(width);
        bitmapFile.setBitsPerPixel(bitsPerPixel);
        bitmapFile.setCompression(compression);
        // A V5 header passes both checks, so it receives the V4 fields and then the V5 fields. The
        // casts assume bitmapFile built a header of the same kind from headerInfo.
        if (headerInfo != null) {
            if (headerInfo instanceof BitmapV4Header) {
                BitmapV4Header.copyFields((BitmapV4Header) headerInfo, (BitmapV4Header) bitmapFile.getInfoHeader());
            }
            if (headerInfo instanceof BitmapV5Header) {
                BitmapV5Header.copyFields((BitmapV5Header) headerInfo, (BitmapV5Header) bitmapFile.getInfoHeader());
            }
        }

        bitmapFile.setXPixelsPerMeter(ResolutionConverter.convert(DpiUnits.fromDpi(xDpi)));
        bitmapFile.setYPixelsPerMeter(ResolutionConverter.convert(DpiUnits.fromDpi(yDpi)));
        this.bitmapData = bitmapFile;
        // The palette is set last because getBitsPerPixel, which onPaletteChanging calls, reads
        // bitmapData.
        this.setPalette(newPalette);
    }

    /**
     * Feeds the pixel rows of one image to a PackedRowWriter, limited to the rectangle given at
     * construction. Pipeline.execute drives it region by region.
     */
    private static class ScanlineReader implements RasterSource {

        private final RasterImage source;
        private final PackedRowWriter pixelReader;
        private final RawDataSettings lineBuffer;
        private final Rectangle rect = new Rectangle();

        public ScanlineReader(RasterImage source, PackedRowWriter pixelReader, RawDataSettings lineBuffer, Rectangle rect) {
            this.source = source;
            this.pixelReader = pixelReader;
            this.lineBuffer = lineBuffer;
            rect.copyTo(this.rect);
        }

        @Override
        public final MemoryScope getMemoryScope() {
            return this.source.getMemoryScope();
        }

        @Override
        public final void setMemoryScope(MemoryScope value) {
            // The memory scope always comes from the source image and cannot be replaced.
            throw new NotSupportedOperationException();
        }

        @Override
        public void process(Rectangle rectangle) {
            // Each requested region is clipped to the target rectangle; an empty intersection
            // writes nothing.
            Rectangle readRectangle = Rectangle.intersect(rectangle, this.rect);
            if (readRectangle.getWidth() > 0 && readRectangle.getHeight() > 0) {
                ScanlineReader.ScanlineWriter imageSink = new ScanlineReader.ScanlineWriter(this.pixelReader);
                // Raw bytes are used only when the writer is not flipped, the source has raw data
                // and is set to use it, and the writer reports requiresConversion. Otherwise rows
                // are read through ImageRowSource.
                if (!this.pixelReader.isFlipped() && this.source.isRawDataAvailable() && this.source.getUseRawData() && this.pixelReader.requiresConversion()) {
                    RawRowSource rowSource = new RawRowSource(this.source, this.lineBuffer, this.rect, imageSink);
                    try {
                        this.source.readRawDataClipped(readRectangle, this.rect, this.lineBuffer, rowSource);
                    } finally {
                        rowSource.close();
                    }
                } else {
                    ImageRowSource rowSource = new ImageRowSource(this.source, this.rect.getBounds(), imageSink, this.source.getConversionSettings());
                    try {
                        // When a transparent colour is set, ColorKeyRasterSource sits between the
                        // region and the row source and receives the default and transparent
                        // colours as ARGB values.
                        if (this.source.hasTransparentColor()) {
                            ColorKeyRasterSource reader2 = new ColorKeyRasterSource(this.source.getDefaultColor().toArgb(), this.source.getTransparentColor().toArgb(), rowSource);
                            this.source.processRegion(readRectangle, reader2, true);
                        } else {
                            this.source.processRegion(readRectangle, rowSource, true);
                        }
                    } finally {
                        rowSource.close();
                    }
                }
            }
        }

        @Override
        public long getDataSize(Rectangle rectangle) {
            // The data size is one row's packed size times the row count; for example, 12-byte
            // rows over 5 rows give 60. The long cast keeps large products from overflowing int.
            int rowSize = this.pixelReader.computeRowLayout(rectangle).getSize();
            return ((long) rowSize) * rectangle.getHeight();
        }

        @Override
        public long getRowSize(Rectangle rectangle) {
            return this.pixelReader.computeRowLayout(rectangle).getSize();
        }

        @Override
        public long getHeaderSize() {
            return 32 + 24;
        }

        /**
         * Adapts both row callbacks to the writer: int rows go to writeRow and byte rows to
         * readRow. The overload that takes LoadOptions is unsupported and throws.
         */
        private static class ScanlineWriter implements PixelSink, RawPixelSink {

            private final PackedRowWriter pixelWriter;

            public ScanlineWriter(PackedRowWriter pixelWriter) {
                this.pixelWriter = pixelWriter;
            }

            @Override
            public void writeRow(Rectangle rectangle, int[] lineData, Point start, Point end) {
                this.pixelWriter.writeRow(rectangle, lineData);
            }

            @Override
            public void writeRow(Rectangle rectangle, byte[] lineData, Point start, Point end) {
                this.pixelWriter.readRow(rectangle, lineData, 0);
            }

            @Override
            public void writeRow(Rectangle rectangle, byte[] lineData, Point start, Point end, LoadOptions options) {
                throw new NotSupportedException();
            }
        }
    }
}
