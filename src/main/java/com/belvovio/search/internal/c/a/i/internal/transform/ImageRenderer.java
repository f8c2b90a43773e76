/*
 * Turns the planar channel data of a PsdLayer into pixels for the loading pipeline. readPixelsInto
 * hands Pipeline.run a PixelBufferConverter, which clips each tile to the requested rectangle,
 * packs the channels into 32-bit ARGB values by color mode and passes them to a PixelSink.
 * readRawData instead runs a PlanarWriter, which accepts only color mode 4 and interleaves the
 * color planes and alpha into bytes for a ColorSpace2. The static renderPixels performs ICC
 * profile conversion for the managed CMYK path. Both processors hold the layer's sync root while
 * they read its channels.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.arrays.EmptyDoubles;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RectangleProcessor;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.layers.ColorModeHeader;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.pixelconvert.GrayIccConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.IccColorTransformConverter;
import com.belvovio.search.internal.imaging.internal.raster2.PixelOps;
import com.belvovio.search.internal.c.a.i.internal.imageio.ImageStrings;
import com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage;
import com.belvovio.search.internal.vendor.graphics.imaging.sources.StreamSource;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

/**
 * Helper class for loading image sources
 *
 */
public class ImageRenderer implements ImageLoadParams {
    // Source layer or image
    private PsdLayer source;
    /**
     * Palette the converter reads when the color mode routes to convertPalette.
     */
    private final ColorPalette sourceInfo;
    /**
     * Header checked by isRawDataAvailable; it can be replaced through setRawData.
     */
    private ColorModeHeader rawData;
    /**
     * One settings object handed out by every createRawDataSettings call, so whatever a caller
     * sets on it is shared across calls.
     */
    private final RawDataSettings lineBuffer = new RawDataSettings();

    public ImageRenderer(PsdLayer source, ColorPalette sourceInfo, ColorModeHeader rawData) {
        this.source = source;
        this.sourceInfo = sourceInfo;
        this.rawData = rawData;
    }

    @Override
    public final boolean isRawDataAvailable() {
        // Raw data is offered only for color mode 4, the one mode PlanarWriter.process accepts. A
        // null header means no raw data.
        return (rawData != null) && (rawData.getColorMode() == 4);
    }

    @Override
    public final RawDataSettings createRawDataSettings() {
        return lineBuffer;
    }

    public final void setRawData(ColorModeHeader rawData) {
        this.rawData = rawData;
    }

    @Override
    public final void readPixelsInto(Rectangle2 sourceRectangle, PixelSink consumer) {
        // The converter keeps its own copy of sourceRectangle and clips every tile that
        // Pipeline.run supplies against it.
        Pipeline.run(sourceRectangle, new PixelBufferConverter(source, sourceInfo, source.getHeader(), sourceRectangle, consumer, sourceRectangle));
    }

    @Override
    public final void readRawData(Rectangle2 sourceRectangle, RawDataSettings destination, ColorSpace2 profile) {
        // The PlanarWriter constructor sets the destination's line size to channel count times
        // clip width before any tile runs; for example, 5 channels over 100 pixels give 500 bytes.
        Pipeline.run(sourceRectangle, new PlanarWriter(source, source.getHeader(), sourceRectangle, profile, sourceRectangle, destination));
    }

    public static void renderPixels(Rectangle2 rect, byte[] source, byte[] destination, StreamSource sourceProvider,
                                    StreamSource destinationProvider, PixelFormat sourceFormat, PixelFormat destinationFormat,
                                    Object converterAlgorithm, ColorModeHeader colorMode) {
        // Delegates with flags set to 0.
        renderPixels(rect, source, destination, sourceProvider, destinationProvider, sourceFormat, destinationFormat, converterAlgorithm, colorMode, 0);
    }

    public static void renderPixels(Rectangle2 rect, byte[] source, byte[] destination, StreamSource sourceProvider,
                                    StreamSource destinationProvider, PixelFormat sourceFormat, PixelFormat destinationFormat,
                                    Object converterAlgorithm, ColorModeHeader colorMode, int flags) {
        IccColorTransformConverter converter = new IccColorTransformConverter();
        // Row strides are width times channel count, so a rectangle 100 pixels wide with 4 source
        // channels and 3 target channels has 400-byte source rows and 300-byte destination rows.
        converter.initialize(rect.getWidth(), rect.getHeight(), rect.getWidth() * sourceFormat.getChannelsCount(), null, sourceFormat, rect, null, destinationFormat,
                rect.getWidth() * destinationFormat.getChannelsCount(), 0, null, null, 0, converterAlgorithm);

        WrappedStream sourceIccStream = wrapStream(sourceProvider.getStream());
        // Without a destination provider, the default RGB profile is the target.
        WrappedStream destinationIccStream = destinationProvider != null
                ? wrapStream(destinationProvider.getStream())
                : DefaultProfiles.getInstance().getRgbProfile();
        try {
            converter.configureConverter(sourceIccStream, destinationIccStream, false, true);
            converter.convert(rect, source, 0, destination, 0);
        } finally {
            // Both profile streams are released even when conversion throws, and this includes the
            // stream of the default RGB profile.
            StreamLockManager.release(sourceIccStream);
            StreamLockManager.release(destinationIccStream);
        }
    }

    private static WrappedStream wrapStream(Stream stream) {
        // Rewinding first makes the profile read from its start even if the stream was read
        // earlier.
        stream.setPosition(0);
        return new WrappedStream(stream);
    }

    /**
     * Fills the PixelSink with ARGB ints for each tile, choosing a conversion by the header's
     * color mode. Each conversion writes the clipped rectangle row by row into a buffer of width ×
     * height ints. Most of them address the planes as rows image.getWidth() wide.
     */
    private static class PixelBufferConverter implements RectangleProcessor {
        private final PsdLayer image;
        private final PixelSink destination;
        private final ColorModeHeader colorModel;
        private final Rectangle2 sourceRect = new Rectangle2();
        private final ColorPalette palette;

        public PixelBufferConverter(PsdLayer image, ColorPalette pal, ColorModeHeader colorMode, Rectangle2 sourceRectangle, PixelSink consumer, Rectangle2 rectangle) {
            this.image = image;
            // Copying keeps later changes to the caller's rectangle from moving the clip.
            sourceRectangle.copyTo(this.sourceRect);
            this.destination = consumer;
            this.palette = pal;
            this.colorModel = colorMode;
        }

        @Override
        public final void process(Rectangle2 rectangle) {
            // Only the part of the tile inside the requested rectangle is converted; a tile wholly
            // outside it produces no output.
            Rectangle2 rect = Rectangle2.intersect(sourceRect, rectangle);
            if (rect.isEmpty()) {
                return;
            }

            int[] buffer = new int[rect.getWidth() * rect.getHeight()];

            // The channel arrays are gathered and converted inside the lock on the layer's sync
            // root, and the sink is also called while the lock is held.
            synchronized (image.getSyncRoot()) {
                // Keys are channel indexes, and -1 holds alpha, so hasAlpha tests for that key.
                CdrObjectTable<byte[]> channels = new CdrObjectTable<byte[]>();
                for (int i = 0; i < image.getChannels().length; i++) {
                    channels.put(image.getChannels()[i].getChannelIndex(), image.getChannels()[i].getData());
                }

                boolean hasAlpha = channels.containsKey(-1);

                // Modes 1 and 8 share the gray path. Mode 2 reads the palette, 3 packs planes
                // directly, 4 goes through CMYK, 7 inverts three planes and 9 converts from Lab.
                // Any other value throws.
                switch (colorModel.getColorMode()) {
                    case 1:
                        convertIndexed(rect, buffer, channels);
                        break;

                    case 8:
                        convertIndexed(rect, buffer, channels);
                        break;

                    case 2:
                        convertPalette(rect, channels, buffer);
                        break;

                    case 3:
                        fillRgbFromPlanes(rect, channels, hasAlpha, buffer);
                        break;

                    case 4:
                        convertCmyk(rect, channels, hasAlpha, buffer);
                        break;

                    case 7:
                        invertRgb(rect, channels, hasAlpha, buffer);
                        break;

                    case 9:
                        convertLab(rect, channels, buffer, hasAlpha);
                        break;

                    default:
                        throw new InvalidTypeException("Unknown color mode detected");
                }

                // The sink receives the clipped rectangle, its top-left location and its
                // right-bottom corner as the end point.
                destination.process(rect, buffer, rect.getLocation(), new Point2(rect.getRight(), rect.getBottom()));
            }
        }

        /**
         * Returns the alpha plane, or null when there is no -1 channel, and puts the C, M, Y and K
         * planes into element 0 of the single-element out arrays. At 8-bit depth the stored planes
         * are handed back as they are. Otherwise each sample is reduced to one byte, so 16-bit
         * planes of 2000 bytes become 1000-byte planes.
         */
        private static byte[] splitChannels(CdrObjectTable<byte[]> channels, int depth, byte[][] c, byte[][] m, byte[][] y, byte[][] k) {
            byte[] a = null;
            boolean hasAlpha = channels.containsKey(-1);
            if (depth != 8) {
                // More than 8 bits per channel, needs to be converted to 8-bit
                PixelSampler sampler = ColorEncoder.getSampler(depth);
                // Bytes per sample; i advances by this amount, and i / pixelSize is the output
                // pixel.
                int pixelSize = (depth / 8);
                c[0] = new byte[(channels.get(0).length / pixelSize)];
                m[0] = new byte[(channels.get(0).length / pixelSize)];
                y[0] = new byte[(channels.get(0).length / pixelSize)];
                k[0] = new byte[(channels.get(0).length / pixelSize)];
                if (hasAlpha) {
                    a = new byte[(channels.get(0).length / pixelSize)];
                }

                for (int i = 0; i < channels.get(0).length; i += pixelSize) {
                    c[0][i / pixelSize] = sampler.sample(channels.get(0), i);
                    m[0][i / pixelSize] = sampler.sample(channels.get(1), i);
                    y[0][i / pixelSize] = sampler.sample(channels.get(2), i);
                    k[0][i / pixelSize] = sampler.sample(channels.get(3), i);
                    if (hasAlpha) {
                        a[i / pixelSize] = sampler.sample(channels.get(-1), i);
                    }
                }
            } else {
                c[0] = channels.get(0);
                m[0] = channels.get(1);
                y[0] = channels.get(2);
                k[0] = channels.get(3);
                if (hasAlpha) {
                    a = channels.get(-1);
                }
            }
            return a;
        }

        private void fillRgbFromPlanes(Rectangle2 rectangle, CdrObjectTable<byte[]> channels, boolean hasAlpha, int[] buffer) {
            PixelSampler sampler = ColorEncoder.getSampler(colorModel.getBitDepth());
            // A bit depth of 0 is treated as one byte per sample.
            int pixelSize = (colorModel.getBitDepth() != 0) ? ImageStrings.bitDepthToBytes(colorModel.getBitDepth()) : 1;
            byte[] red = channels.get(0);
            byte[] green = channels.get(1);
            byte[] blue = channels.get(2);
            byte[] alpha = hasAlpha ? channels.get(-1) : EmptyDoubles.EMPTY_BYTES;

            int height = rectangle.getHeight();
            int width = rectangle.getWidth();
            int startY = rectangle.getTop();
            int imageWidth = image.getWidth();
            int bufferPointer = 0;
            for (int y = 0; y < height; y++) {
                bufferPointer = (y * width);
                // The plane offset is (row × imageWidth + column) × pixelSize. With imageWidth 100
                // and 2-byte samples, pixel (5, 3) starts at (3 × 100 + 5) × 2 = 610.
                int yMultiplied = ((startY + y) * imageWidth) * pixelSize;
                for (int x = 0; x < width; x++) {
                    int xMultiplied = yMultiplied + ((rectangle.getLeft() + x) * pixelSize);
                    byte r = sampler.sample(red, xMultiplied);
                    byte g = sampler.sample(green, xMultiplied);
                    byte b = sampler.sample(blue, xMultiplied);
                    // Without an alpha plane, the pixel is fully opaque.
                    byte a = hasAlpha ? sampler.sample(alpha, xMultiplied) : (byte) 0xFF;
                    buffer[bufferPointer++] = (((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));
                }
            }

        }

        private void convertCmyk(Rectangle2 rectangle, CdrObjectTable<byte[]> channels, boolean hasAlpha, int[] buffer) {
            // A CMYK profile on the containing PsdImage selects ICC conversion. Otherwise the
            // formula below is applied to the 8-bit planes from splitChannels.
            if (((PsdImage) image.getContainer()).getCmykProfile() != null) {
                convertManagedCmyk(rectangle, channels, hasAlpha, buffer);
            } else {
                byte[][] c = new byte[][]{null};
                byte[][] m = new byte[][]{null};
                byte[][] y = new byte[][]{null};
                byte[][] k = new byte[][]{null};
                byte[] a = splitChannels(channels, colorModel.getBitDepth(), c, m, y, k);
                c = new byte[][]{c[0]};
                m = new byte[][]{m[0]};
                y = new byte[][]{y[0]};
                k = new byte[][]{k[0]};
                for (int i = 0; i < rectangle.getHeight(); i++) {
                    int z = i * rectangle.getWidth();
                    int multiplier = (rectangle.getTop() + i) * image.getWidth();
                    for (int j = 0; j < rectangle.getWidth(); j++) {
                        int x = multiplier + (rectangle.getLeft() + j);
                        // Stored bytes are inverted first, then each color is combined with black.
                        // Stored C 0, M 255, Y 255, K 255 give cc 255, mm 0, yy 0, kk 0, and so
                        // RGB (0, 255, 255).
                        int cc = 255 - (c[0][x] & 0xff);
                        int mm = 255 - (m[0][x] & 0xff);
                        int yy = 255 - (y[0][x] & 0xff);
                        int kk = 255 - (k[0][x] & 0xff);

                        int rPixel = 255 - MathUtil.min(255, ((cc * (255 - kk)) / 255) + kk);
                        int gPixel = 255 - MathUtil.min(255, ((mm * (255 - kk)) / 255) + kk);
                        int bPixel = 255 - MathUtil.min(255, ((yy * (255 - kk)) / 255) + kk);

                        // Alpha is taken unchanged from the alpha plane, or set to 255.
                        int aPixel = hasAlpha ? ((a[x] & 0xff) << 24) : (255 << 24);

                        buffer[z++] = (aPixel | (rPixel << 16) | (gPixel << 8) | bPixel);
                    }
                }
            }
        }

        private void convertManagedCmyk(Rectangle2 rectangle, CdrObjectTable<byte[]> channels, boolean hasAlpha, int[] buffer) {
            // Only the overlap of the tile and the layer's actual bounds is converted. Buffer
            // pixels outside it keep the zero that a new int array starts with.
            Rectangle2 actualBounds = image.getActualBounds();
            int length = 4;
            Rectangle2 intersection = Rectangle2.intersect(rectangle, actualBounds);

            byte[][] c = new byte[][]{null};
            byte[][] m = new byte[][]{null};
            byte[][] y = new byte[][]{null};
            byte[][] k = new byte[][]{null};
            byte[] a = splitChannels(channels, colorModel.getBitDepth(), c, m, y, k);
            c = new byte[][]{c[0]};
            m = new byte[][]{m[0]};
            y = new byte[][]{y[0]};
            k = new byte[][]{k[0]};

            // Getting scanlines according to the selection
            byte[] cc = PixelOps.crop(c[0], actualBounds, intersection);
            // Each plane is cropped as if it covered actualBounds, and ck.length then serves as
            // the pixel count.
            byte[] cm = PixelOps.crop(m[0], actualBounds, intersection);
            byte[] cy = PixelOps.crop(y[0], actualBounds, intersection);
            byte[] ck = PixelOps.crop(k[0], actualBounds, intersection);
            // Without alpha, ca keeps the null value of a and is never read.
            byte[] ca = hasAlpha ? PixelOps.crop(a, actualBounds, intersection) : a;

            // Interleaves the planes as C, M, Y, K, four bytes per pixel.
            byte[] cmykBytes = new byte[length * ck.length];
            for (int ik = 0, buffPos = 0; ik < ck.length; ik++) {
                cmykBytes[buffPos++] = cc[ik];
                cmykBytes[buffPos++] = cm[ik];
                cmykBytes[buffPos++] = cy[ik];
                cmykBytes[buffPos++] = ck[ik];
            }

            PixelFormat destinationPixelFormat = PixelFormat.getBgr();

            PsdImage psdImage = (PsdImage) image.getContainer();
            // One byte per destination channel for each pixel of the intersection.
            byte[] temp = new byte[intersection.getWidth() * intersection.getHeight() * destinationPixelFormat.getChannelsCount()];
            int bufferPos = 0;
            int colorBufPos = 0;

            renderPixels(intersection, cmykBytes, temp, psdImage.getCmykProfile(), psdImage.getRgbProfile(),
                    PixelFormat.getCmyk(), destinationPixelFormat,
                    psdImage.getColorConverter(), colorModel);

            // The converted pixels are stored in blue, green, red order
            for (int y1 = 0; y1 < intersection.getHeight(); y1++) {
                // Rows land at their offset inside the tile. A tile at top 10, left 5, width 50
                // with an intersection at top 12, left 8 puts row 0 at (12 − 10) × 50 + (8 − 5) =
                // 103.
                bufferPos = ((intersection.getTop() - rectangle.getTop() + y1) * rectangle.getWidth()) + (intersection.getLeft() - rectangle.getLeft());
                colorBufPos = (y1 * intersection.getWidth());
                for (int x = 0; x < intersection.getWidth(); x++) {
                    // Each pixel's bytes start at colorBufPos × channel count; offsets 2, 1 and 0
                    // become red, green and blue.
                    buffer[bufferPos] = (hasAlpha ? ((ca[colorBufPos] & 0xFF) << 24) : (0xFF << 24)) | ((temp[(colorBufPos * destinationPixelFormat.getChannelsCount()) + 2] & 0xFF) << 16) | ((temp[(colorBufPos * destinationPixelFormat.getChannelsCount()) + 1] & 0xFF) << 8) | ((temp[colorBufPos * destinationPixelFormat.getChannelsCount()] & 0xFF));
                    bufferPos++;
                    colorBufPos++;
                }
            }
        }

        /**
         * Inverts the first three planes, one byte per sample, and leaves alpha as stored; a
         * stored 30 becomes 225.
         */
        private void invertRgb(Rectangle2 rectangle, CdrObjectTable<byte[]> channels, boolean hasAlpha, int[] buffer) {
            for (int i = 0; i < rectangle.getHeight(); i++) {
                int y = i * rectangle.getWidth();
                int ps = (rectangle.getTop() + i) * image.getWidth();
                for (int j = 0; j < rectangle.getWidth(); j++) {
                    int x = ps + (rectangle.getLeft() + j);
                    int r = 255 - (channels.get(0)[x] & 0xff);
                    int g = 255 - (channels.get(1)[x] & 0xff);
                    int b = 255 - (channels.get(2)[x] & 0xff);
                    int a = hasAlpha ? ((channels.get(-1)[x] & 0xff) << 24) : (255 << 24);
                    buffer[y++] = (a | (r << 16) | (g << 8) | b);
                }
            }
        }

        /**
         * Handles the gray modes by reading plane 0 only. yToX is bytes per sample, and offset
         * picks the last byte of each sample. With 16-bit data, yToX is 2 and offset is 1, so
         * pixel p reads byte 2p + 1; with 8-bit data, pixel p reads byte p.
         */
        private void convertIndexed(Rectangle2 rectangle, int[] buffer, CdrObjectTable<byte[]> channels) {
            AlphaSampler alphaSampler = AlphaSampler.create(image, channels);
            int height = rectangle.getHeight();
            int width = rectangle.getWidth();
            int top = rectangle.getTop();
            int imageWidth = image.getWidth();
            int left = rectangle.getLeft();
            int bufferPointer;
            byte[] red = channels.get(0);
            int yToX = colorModel.getBitDepth() / 8;
            int offset = yToX - 1;

            PsdImage psdImage = (PsdImage) image.getContainer();
            LoadOptions psdLoadOptions = psdImage.getLoadContext().getLoadOptions();
            // ICC conversion runs only when the container has a gray profile and load options
            // exist and enable it. Otherwise the gray value is copied into red, green and blue.
            if ((psdImage.getGrayProfile() != null) && (psdLoadOptions != null) && psdLoadOptions.getUseIccProfileConversion()) {
                GrayIccConverter converter = new GrayIccConverter((psdImage.getGrayProfile().getStream()), (psdImage.getRgbProfile().getStream()), false, false);
                // One 3-byte output array is reused for every pixel; convertGray writes into it
                // before each read.
                byte[] out = new byte[3];
                for (int y = 0; y < height; y++) {
                    bufferPointer = (y * width);
                    int yMultiplied = ((top + y) * imageWidth) * yToX;
                    for (int x = 0; x < width; x++) {
                        int xMultiplied = offset + yMultiplied + ((left + x) * yToX);
                        converter.convertGray(red[xMultiplied], out);
                        // The sampler gets the tile-relative x and y plus the plane offset. Its
                        // result is OR'd into the pixel without shifting.
                        int alpha = alphaSampler.getAlpha(x, y, xMultiplied);
                        buffer[bufferPointer++] = (alpha | ((out[0] & 0xff) << 16) | ((out[1] & 0xff) << 8) | (out[2] & 0xff));
                    }
                }
            } else {
                for (int y = 0; y < height; y++) {
                    bufferPointer = (y * width);
                    int yMultiplied = ((top + y) * imageWidth) * yToX;
                    for (int x = 0; x < width; x++) {
                        int xMultiplied = offset + yMultiplied + ((left + x) * yToX);
                        int alpha = alphaSampler.getAlpha(x, y, xMultiplied);
                        byte r = red[xMultiplied];
                        buffer[bufferPointer++] = (alpha | ((r & 0xff) << 16) | ((r & 0xff) << 8) | (r & 0xff));
                    }
                }
            }
        }

        /**
         * Treats plane 0 as palette indexes and reads red, green and blue at index, index + 256
         * and index + 512, so index 10 reads entries 10, 266 and 522. The output is always opaque,
         * even when an alpha plane exists.
         */
        private void convertPalette(Rectangle2 rectangle, CdrObjectTable<byte[]> channels, int[] buffer) {
            for (int i = 0; i < rectangle.getHeight(); i++) {
                int y = i * rectangle.getWidth();
                int ps = (rectangle.getTop() + i) * image.getWidth();
                for (int j = 0; j < rectangle.getWidth(); j++) {
                    int x = ps + (rectangle.getLeft() + j);
                    int index = channels.get(0)[x] & 0xff;
                    int r = palette.getArgb32Color(index);
                    int g = palette.getArgb32Color(index + 256);
                    int b = palette.getArgb32Color(index + (2 * 256));
                    buffer[y++] = (255 << 24) | (r << 16) | (g << 8) | b;
                }
            }
        }

        private void convertLab(Rectangle2 rectangle, CdrObjectTable<byte[]> channels, int[] buffer, boolean hasAlpha) {
            double[] x = new double[]{0d};
            double[] y = new double[]{0d};
            double[] z = new double[]{0d};
            byte[] rLab = new byte[]{0};
            byte[] gLab = new byte[]{0};
            byte[] bLab = new byte[]{0};
            for (int i = 0; i < rectangle.getHeight(); i++) {
                int buffPointer = i * rectangle.getWidth();
                int ps = (rectangle.getTop() + i) * image.getWidth();
                for (int j = 0; j < rectangle.getWidth(); j++) {
                    int pointer = ps + (rectangle.getLeft() + j);
                    byte Ls = channels.get(0)[pointer];
                    byte as = channels.get(1)[pointer];
                    byte bs = channels.get(2)[pointer];
                    // L is scaled from 0–255 to 0–100, and a and b are centred by subtracting 128.
                    // Bytes 255, 200 and 56 give L 100, a 72 and b −72.
                    double L = 100 * ((Ls & 0xFF) / 255d);
                    double A = (as & 0xff) - 128;
                    double B = (bs & 0xff) - 128;
                    // The single-element arrays are output slots for labToXyz and xyzToRgb, and
                    // they are cleared before each pixel.
                    x[0] = 0d;
                    y[0] = 0d;
                    z[0] = 0d;
                    ColorEncoder.labToXyz(L, A, B, x, y, z);
                    rLab[0] = 0;
                    gLab[0] = 0;
                    bLab[0] = 0;
                    ColorEncoder.xyzToRgb(x[0], y[0], z[0], rLab, gLab, bLab);
                    int alphaValue = (hasAlpha ? ((channels.get(-1)[pointer] & 0xFF) << 24) : (255 << 24));
                    buffer[buffPointer++] = (alphaValue | ((rLab[0] & 0xff) << 16) | ((gLab[0] & 0xff) << 8) | (bLab[0] & 0xff));
                }
            }
        }
    }

    /**
     * Writes interleaved CMYK or CMYKA bytes for each tile to a ColorSpace2, and supports only
     * color mode 4.
     */
    public static class PlanarWriter implements RectangleProcessor {
        private final PsdLayer image;
        private final ColorSpace2 destination;
        private final ColorModeHeader colorModel;
        private final Rectangle2 clipRect = new Rectangle2();
        private final RawDataSettings lineSink;

        public PlanarWriter(PsdLayer image, ColorModeHeader colorModel, Rectangle2 clipRect, ColorSpace2 destination, Rectangle2 rectangle, RawDataSettings lineSink) {
            this.image = image;
            // The parameter shadows the field; this copies the caller's rectangle into the field's
            // own instance.
            clipRect.copyTo(this.clipRect);
            this.destination = destination;
            this.colorModel = colorModel;
            this.lineSink = lineSink;
            // Line size is channel count times clip width, with the channel count read as an
            // unsigned 16-bit value.
            this.lineSink.setLineSize((image.getChannelCount() & 0xffff) * this.clipRect.getWidth());
        }

        @Override
        public final void process(Rectangle2 rectangle) {
            // Tiles outside the clip produce no output.
            Rectangle2 rect = Rectangle2.intersect(clipRect, rectangle);
            if (rect.isEmpty()) {
                return;
            }

            synchronized (image.getSyncRoot()) {
                switch (colorModel.getColorMode()) {
                    case 4:
                        writeChannels(rect, image.getChannels());
                        break;

                    default:
                        throw new InvalidTypeException("Unknown color mode detected");
                }
            }
        }

        private void writeChannels(Rectangle2 rectangle, ChannelBuffer[] channels) {
            // A layer with no channels writes nothing and never calls the destination.
            if (channels.length == 0) {
                return;
            }

            boolean hasAlpha = false;

            byte[] alp = null;
            byte[] c1 = null;
            byte[] c2 = null;
            byte[] c3 = null;
            byte[] c4 = null;

            for (ChannelBuffer channel : channels) {
                // Indexes outside -1 to 3 are ignored, and a repeated index keeps the last plane
                // seen.
                switch (channel.getChannelIndex()) {
                    case -1:
                        hasAlpha = true;
                        alp = channel.getData();
                        break;
                    case 0:
                        c1 = channel.getData();
                        break;
                    case 1:
                        c2 = channel.getData();
                        break;
                    case 2:
                        c3 = channel.getData();
                        break;
                    case 3:
                        c4 = channel.getData();
                        break;
                    default:
                        break;
                }
            }

            // The pixel format is set before the completeness check, so it changes even when the
            // check throws.
            lineSink.setPixelFormat(hasAlpha ? PixelFormat.getCmyka() : PixelFormat.getCmyk());

            // All four color planes must be present; a -1 channel whose data is null also fails.
            if (c1 == null || c2 == null || c3 == null || c4 == null || (hasAlpha && (alp == null))) {
                throw new ArgumentNullException("Information about colors is not enough");
            }

            // Interleaves the planar channels into one buffer, pixel by pixel
            byte[] colors = new byte[channels.length * rectangle.getWidth() * rectangle.getHeight()];
            // Row count and pixels per row are clamped to the image size. Planes are indexed with
            // rows as wide as the image, starting at the rectangle's top and left.
            int width = MathUtil.min(rectangle.getHeight(), image.getHeight());
            int length = MathUtil.min(rectangle.getWidth(), image.getWidth());
            // These bytes are skipped at each row end when the tile is wider than the image. A
            // tile 120 wide over an image 100 wide, with 5 channels, skips (120 − 100) × 5 = 100
            // bytes.
            int dy = (rectangle.getWidth() - length) * channels.length;
            int position = 0;
            int channelBufferPosition = 0;
            // Rows beyond the clamped count stay zero in colors.
            for (int i = 0; i < width; i++) {
                channelBufferPosition = ((rectangle.getTop() + i) * image.getWidth()) + rectangle.getLeft();
                for (int j = 0; j < length; j++) {
                    colors[position++] = c1[channelBufferPosition];
                    colors[position++] = c2[channelBufferPosition];
                    colors[position++] = c3[channelBufferPosition];
                    colors[position++] = c4[channelBufferPosition];
                    if (hasAlpha) {
                        colors[position++] = alp[channelBufferPosition];
                    }
                    channelBufferPosition++;
                }
                position += dy;
            }

            // The destination gets the full tile rectangle, its location and its right-bottom
            // corner.
            destination.process(rectangle, colors, rectangle.getLocation(), new Point2(rectangle.getRight(), rectangle.getBottom()));
        }
    }

    /**
     * Reduces the sample that starts at a byte offset of a plane to one byte.
     * ColorEncoder.getSampler supplies one per bit depth, and callers pass offsets that step by
     * the sample's byte size.
     */
    public interface PixelSampler {
        byte sample(byte[] data, int index);
    }
}
