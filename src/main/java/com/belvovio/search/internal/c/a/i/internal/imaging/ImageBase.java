/*
 * Abstract image base that serves pixel and raw-data reads through a replaceable PixelSource. By
 * default that source is DefaultPixelSource, which yields only background-colored ints or zero
 * bytes. Reads check disposal, clone and clip the area, then hand it to the current source. The
 * default loaders split areas with RectangleTiler.processArea and pass each tile to a
 * RegionHandler that allocates a buffer and delivers it to the receiver. getPixels joins the
 * delivered tiles into one array through PixelCollector. Writes go straight to the subclass's
 * savePixels. Replacing or disposing the source also disposes the old source if it is Disposable.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.OverflowException;
import com.belvovio.search.internal.c.a.i.internal.core.ColorMap;
import com.belvovio.search.internal.c.a.i.internal.core.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.core.Palette;
import com.belvovio.search.internal.c.a.i.internal.core.PixelReceiver;
import com.belvovio.search.internal.c.a.i.internal.core.PixelSource;
import com.belvovio.search.internal.c.a.i.internal.core.RawDataReceiver;
import com.belvovio.search.internal.c.a.i.internal.core.RegionHandler;
import com.belvovio.search.internal.c.a.i.internal.errors.ImageException;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;

abstract public class ImageBase extends ResourceSchema implements PixelSource {

    /**
     * Bound to this image at construction; setSource replaces it and onDispose sets it to null.
     */
    private PixelSource source = new DefaultPixelSource(this);


    private ColorPalette palette;
    private ColorMap colorMap;
    private int pixelDepth;

    protected ImageBase() {
    }

    protected ImageBase(Palette colorModel) {
        super(colorModel);
    }

    public ColorPalette getPalette() {
        return palette;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }

    public int getPixelDepth() {
        return pixelDepth;
    }

    @Override
    public RawDataSettings createSettings() {
        // Starts from the source's settings and then overlays this image's palette and color map;
        // pixelDepth is passed through setWidth.
        RawDataSettings rawDataSettings = source.createSettings();
        rawDataSettings.setPalette(palette);
        rawDataSettings.setWidth(pixelDepth);
        rawDataSettings.setColorMap(colorMap);
        return rawDataSettings;
    }

    public PixelFormat getFormat() {
        return PixelFormat.rgbIndexed1Bpp();
    }

    @Override
    public boolean isLoaded() {
        verifyNotDisposed();
        return source.isLoaded();
    }

    public boolean isIndexed() {
        return false;
    }

    public void setCached(boolean value) {
    }

    public int getCacheSize() {
        return 0;
    }

    public PixelSource getSource() {
        return source;
    }

    /**
     * Rejects null. Passing the current source is a no-op, so it is not disposed while still in
     * use. Otherwise the old source is disposed, if it implements Disposable, before being
     * replaced, so callers must stop using it.
     */
    public void setSource(PixelSource value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value != source) {
            Disposable disposable = (Disposable) TypeUtils.as(source, Disposable.class);
            if (disposable != null) {
                disposable.dispose();
            }

            source = value;
        }
    }

    public void loadDefaultPixels(Rectangle2 area, PixelReceiver consumer) {
        // Each tile of a copy of the area goes to IntDataHandler, which delivers a
        // background-filled array for it.
        RegionHandler handler = new IntDataHandler(this, consumer);
        RectangleTiler.processArea((Rectangle2) area.clone(), handler);
    }

    public void loadDefaultRawData(Rectangle2 area, RawDataReceiver consumer, RawDataSettings settings) {
        RegionHandler handler = new RawDataHandler(this, consumer, settings);
        RectangleTiler.processArea((Rectangle2) area.clone(), handler);
    }

    public int[] allocatePixels(Rectangle2 area) {
        // The background is palette entry 0 when a color model is present, otherwise 0.
        int backgroundColor = 0;
        if (getColorModel() != null) {
            backgroundColor = getColorModel().getColor(0);
        }

        int[] result;
        try {
            // The width × height product is computed as a long before the cast, so a 3×2 area
            // gives 6 entries; an OverflowException here is rethrown as OutOfMemoryException.
            result = new int[(int) ((long) area.getWidth() * area.getHeight())];
        } catch (OverflowException ignore) {
            throw new OutOfMemoryException();
        }

        for (int i = 0; i < result.length; i++) {
            result[i] = backgroundColor;
        }

        return result;
    }

    public byte[] allocateRawData(Rectangle2 area, RawDataSettings rawDataSettings) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }

        long bytesNeeded;
        // A full-width area uses the settings' height value as the byte count per row;
        // DefaultPixelSource sets that to width × 4. Otherwise the row span is derived from bits
        // per pixel, with start rounded down and end rounded up. For example, bpp 32 with left 2
        // and right 5 gives start 8 and end (160+7)/8 = 20, so 12 bytes; bpp 1 with left 3 and
        // right 10 gives start 0 and end 2.
        if (area.getLeft() == 0 && area.getRight() == getWidth()) {
            bytesNeeded = rawDataSettings.getHeight();
        } else {
            int bpp = rawDataSettings.getFormat().getBitsPerPixel();
            int start = (bpp * area.getLeft()) / 8;
            int end = (bpp * area.getRight() + 7) / 8;
            bytesNeeded = end - start;
        }

        // Per-row bytes times the row count; for example, 12 bytes × 4 rows gives a 48-byte
        // zero-filled buffer.
        bytesNeeded *= area.getHeight();

        byte[] result;
        try {
            result = new byte[(int) bytesNeeded];
        } catch (OverflowException ignored) {
            throw new OutOfMemoryException();
        }

        return result;
    }

    @Override
    public void loadPixels(Rectangle2 area, PixelReceiver consumer) {
        verifyNotDisposed();
        // The clone keeps the caller's rectangle from being changed when readPixelsInternal clips
        // it.
        readPixelsInternal((Rectangle2) area.clone(), true, consumer);
    }

    /**
     * The collector is sized to the requested, unclipped area. The result stays null if no
     * delivered tile overlaps that area. If a single tile matches it exactly, the result is that
     * tile's own array and not a copy.
     */
    public int[] getPixels(Rectangle2 area) {
        verifyNotDisposed();
        PixelCollector consumer = new PixelCollector(area.copy());
        readPixelsInternal((Rectangle2) area.clone(), true, consumer);
        return consumer.getPixels();
    }

    public int[] getPixelsCopy(Rectangle2 area) {
        return this.getPixels(area.copy());
    }

    @Override
    public void loadRawData(Rectangle2 area, RawDataSettings format, RawDataReceiver consumer) {
        verifyNotDisposed();
        readRawDataInternal((Rectangle2) area.clone(), true, format, consumer);
    }

    public void setPixels(Rectangle2 area, int[] pixels) {
        verifyNotDisposed();
        // Writes are not clipped; the area and array go to savePixels as given.
        writePixelsInternal((Rectangle2) area.clone(), pixels, true);
    }

    public void writePixels(Rectangle2 area, int[] pixels) {
        this.setPixels(area.copy(), pixels);
    }

    protected void loadPixelsDirect(Rectangle2 area, PixelReceiver consumer) {
        // Each tile is forwarded to the current source's loadPixels along with the caller's
        // receiver.
        RegionHandler handler = new DelegatingHandler(source, consumer);
        RectangleTiler.processArea((Rectangle2) area.clone(), handler);
    }

    protected abstract void savePixels(Rectangle2 area, int[] pixels);

    @Override
    protected void onDispose() {
        // The source is disposed before being cleared, so after disposal getSource returns null.
        Disposable disposable = (Disposable) TypeUtils.as(source, Disposable.class);
        if (disposable != null) {
            disposable.dispose();
        }
        source = null;
        super.onDispose();
    }

    /**
     * Assembles delivered tiles into one row-major array whose width and height are those of
     * bounds.
     */
    private static class PixelCollector implements PixelReceiver {
        private Rectangle2 bounds = new Rectangle2();

        private int[] collected;

        public PixelCollector(Rectangle2 area) {
            area.copyTo(bounds);
        }


        public int[] getPixels() {
            return collected;
        }

        @Override
        public void receivePixels(Rectangle2 area, int[] pixels, Point2 offset,
                                  Point2 outerBounds) {
            // A tile that exactly matches the bounds is kept as-is, with no allocation or copy.
            if (area.equals(bounds)) {
                collected = pixels;
            } else {
                Rectangle2 intersect = Rectangle2.intersect(bounds, area);
                if (intersect.getWidth() > 0 && intersect.getHeight() > 0) {
                    // Allocated on the first overlapping tile only. Both an allocation failure and
                    // an overflow are reported as ImageException.
                    if (collected == null) {
                        try {
                            collected = new int[(int) ((long) bounds.getWidth() * bounds.getHeight())];
                        } catch (OutOfMemoryError ex) {
                            throw new ImageException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        } catch (OverflowException e) {
                            throw new ImageException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        }
                    }

                    // When the left and right edges match, rows are contiguous in both arrays, so
                    // a single copy moves the overlap. If the tile starts above the bounds, j is
                    // negative and becomes a source skip instead; with bounds top 10, width 4 and
                    // tile top 8, j is -8, so 8 source pixels (two rows) are skipped and writing
                    // starts at 0.
                    if (area.getLeft() == bounds.getLeft() && area.getRight() == bounds.getRight()) {
                        int i = 0;
                        int j = (area.getTop() - bounds.getTop()) * bounds.getWidth();

                        if (j < 0) {
                            i = j * -1;
                            j = 0;
                        }

                        System.arraycopy(pixels, i, collected, j, intersect.getWidth() * intersect.getHeight());
                    } else {
                        // i is the source offset, j the destination row and k the destination
                        // column. For bounds (10,10,4,4) and tile (8,12,6,2): j=2, k=-2 becomes
                        // i=2 and k=0, and the overlap is 4×2. Rows are then copied from pixels[2]
                        // and pixels[8] into collected[8] and collected[12].
                        int i = 0;
                        int j = area.getTop() - bounds.getTop();
                        int k;

                        if (j < 0) {
                            i = (bounds.getTop() - area.getTop()) * area.getWidth();
                            j = 0;
                        }

                        k = area.getLeft() - bounds.getLeft();
                        if (k < 0) {
                            i += k * -1;
                            k = 0;
                        }

                        int rowCount = intersect.getHeight();
                        int rowLength = intersect.getWidth();
                        int inpPitch = area.getWidth();
                        int outPitch = bounds.getWidth();
                        for (int si = 0; si < rowCount; si++) {
                            System.arraycopy(pixels, i + si * inpPitch, collected, j++ * outPitch + k,
                                    rowLength);
                        }
                    }
                }
            }
        }

    }

    /**
     * Per tile, allocates a zero-filled buffer through allocateRawData and delivers it with the
     * tile's top-left corner and exclusive bottom-right corner.
     */
    private static class RawDataHandler implements RegionHandler {
        private final ImageBase image;
        private final RawDataSettings settings;
        private final RawDataReceiver consumer;

        public RawDataHandler(ImageBase image, RawDataReceiver consumer,
                              RawDataSettings rawDataSettings) {
            this.image = image;
            this.consumer = consumer;
            this.settings = rawDataSettings;
        }

        @Override
        public void handle(Rectangle2 area) {
            byte[] data = image.allocateRawData((Rectangle2) area.clone(), settings);
            consumer.receiveRawData((Rectangle2) area.clone(), data, area.getLocation()
                            .copy(),
                    new Point2(area.getRight(), area.getBottom()));
        }
    }

    /**
     * Per tile, allocates a background-filled array through allocatePixels and delivers it with
     * the tile's top-left corner and exclusive bottom-right corner.
     */
    private static class IntDataHandler implements RegionHandler {
        private final ImageBase image;
        private final PixelReceiver consumer;

        public IntDataHandler(ImageBase image, PixelReceiver consumer) {
            this.image = image;
            this.consumer = consumer;
        }

        @Override
        public void handle(Rectangle2 area) {
            int[] pixels = image.allocatePixels(area.copy());
            consumer.receivePixels(area.copy(), pixels, area.getLocation().copy(),
                    new Point2(area.getRight(), area.getBottom()));
        }
    }

    /**
     * Sends each tile to the wrapped source's loadPixels with the same receiver.
     */
    private static class DelegatingHandler implements RegionHandler {
        private final PixelSource source;
        private final PixelReceiver consumer;

        public DelegatingHandler(PixelSource source, PixelReceiver consumer) {
            this.source = source;
            this.consumer = consumer;
        }

        @Override
        public void handle(Rectangle2 area) {
            source.loadPixels(area.copy(), consumer);
        }
    }

    /**
     * Always reports itself as loaded and routes both loads back to the image's default loaders,
     * so its output is only background pixels or zero bytes.
     */
    private static class DefaultPixelSource implements PixelSource {
        private final ImageBase image;

        public DefaultPixelSource(ImageBase image) {
            this.image = image;
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public RawDataSettings createSettings() {
            RawDataSettings settings = new RawDataSettings();
            settings.setFormat(PixelFormat.rgb32Bpp());
            // Four bytes per pixel for 32 bpp, so width 100 gives 400. The value is stored in the
            // height field, which allocateRawData reads as the byte count of a full-width row.
            settings.setHeight(image.getWidth() * 4);
            return settings;
        }

        @Override
        public void loadRawData(Rectangle2 area, RawDataSettings settings,
                                RawDataReceiver consumer) {
            image.loadDefaultRawData(area.copy(), consumer, settings);
        }

        @Override
        public void loadPixels(Rectangle2 area, PixelReceiver consumer) {
            image.loadDefaultPixels(area.copy(), consumer);
        }
    }

    private int[] readPixelsInternal(Rectangle2 area, boolean fullLoad, PixelReceiver consumer) {
        verifyNotDisposed();
        // Replaces the requested area with its clipped version.
        clipArea(area.copy()).copyTo(area);
        int[] result = new int[1];
        // Pixels reach the caller only through the receiver; fetchPixels returns null.
        return fetchPixels(area.copy(), result, fullLoad, consumer);
    }

    private void writePixelsInternal(Rectangle2 area, int[] pixels, boolean fullLoad) {
        verifyNotDisposed();
        if (fullLoad) {
            // Pixels are saved only when fullLoad is true, which every caller here passes.
            savePixels(area.copy(), pixels);
        }
    }

    private int[] fetchPixels(Rectangle2 area, int[] result, boolean fullLoad,
                              PixelReceiver consumer) {
        int[] pixels = null;
        loadPixelsDirect(area.copy(), consumer);
        return pixels;
    }

    private byte[] readRawDataInternal(Rectangle2 area, boolean fullLoad, RawDataSettings settings,
                                       RawDataReceiver consumer) {
        verifyNotDisposed();
        // Replaces the requested area with its clipped version.
        clipArea(area.copy()).copyTo(area);
        byte[] result = new byte[4];
        byte[] pixelBuffer = new byte[8];
        fetchRawData(area.copy(), result, fullLoad, settings, consumer);
        return result;
    }

    private byte[] fetchRawData(Rectangle2 area, byte[] result, boolean fullLoad,
                                RawDataSettings settings, RawDataReceiver consumer) {
        byte[] data = null;
        // Goes to the current source without the tiling that loadPixelsDirect adds; the default
        // source tiles inside loadDefaultRawData.
        source.loadRawData(area.copy(), settings, consumer);
        return data;
    }
}
