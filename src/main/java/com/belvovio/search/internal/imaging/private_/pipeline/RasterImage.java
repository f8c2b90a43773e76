package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.imaging.exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.exceptions.ArgumentTooLargeException;
import com.belvovio.search.internal.imaging.exceptions.EvalException;
import com.belvovio.search.internal.imaging.exceptions.OverflowException;
import com.belvovio.search.internal.imaging.private_.binding.ObjectBinder;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.imaging.private_.convert.Tracer;
import com.belvovio.search.internal.imaging.private_.logging.Logger;
import com.belvovio.search.internal.imaging.private_.metadata.MetadataContainer;
import com.belvovio.search.internal.imaging.private_.metadata.MetadataEntry;
import com.belvovio.search.internal.imaging.private_.metadata.MetadataKey;
import com.belvovio.search.internal.imaging.private_.metadata.MetadataOptions;
import com.belvovio.search.internal.imaging.private_.metadata.MetadataPolicy;
import com.belvovio.search.internal.imaging.private_.paint.Color;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.render.ColorProfile;
import com.belvovio.search.internal.imaging.private_.render.ColorSpace;
import com.belvovio.search.internal.imaging.private_.render.RasterWriter;
import com.belvovio.search.internal.imaging.private_.render.RenderSurface;
import com.belvovio.search.internal.imaging.private_.render.RenderTarget;
import com.belvovio.search.internal.imaging.private_.render.TiffLoader;
import com.belvovio.search.internal.imaging.private_.render.TileCallback;
import com.belvovio.search.internal.imaging.private_.runtime.TypeUtil;
import com.belvovio.search.internal.imaging.private_.xmp.XmpPacket;

/**
 * Base class for pixel-rendering images. Owns the lazily bound render target
 * and delegates tile-aware operations such as tile reading and raw writing.
 */
public abstract class RasterImage extends ImageBase implements RenderTarget, RenderSurface {

    /**
     * When true, readInto and readRawPixels route pixels through an AlphaCorrector; readLongPixels
     * never does.
     */
    private boolean premultiplied = false;
    private boolean enabled = true;
    /**
     * Holds the bound render target; getSettingsHolder binds it lazily and dispose unbinds it.
     */
    private RenderContext settings;
    private ColorSpace colorSpace;
    private ColorProfile colorProfile;
    private int bitDepth;
    private RecordHelper renderer;
    private boolean cached = false;

    /**
     * Initializes the image.
     */
    protected RasterImage() {
        // Runs before any subclass constructor body, so settings and renderer exist before
        // getSettingsHolder or writePixels can be reached.
        initialize();
    }

    /**
     * Gets a value indicating whether the image stores alpha as already multiplied on the colour channels.
     */
    public boolean isPremultiplied() {
        return premultiplied;
    }

    /**
     * Gets a value indicating whether the image is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets a value indicating whether the image metadata is updated on changes.
     */
    public boolean isCached() {
        return cached;
    }

    /**
     * Gets the metadata container; not supported by this base class.
     */
    public MetadataContainer getImageHandle() {
        // updateMetadata calls this and setMetadata, so a subclass that turns caching on must
        // override both or every metadata update fails.
        throw new EvalException();
    }

    /**
     * Sets the metadata container; not supported by this base class.
     */
    public void setMetadata(MetadataContainer value) {
        throw new EvalException();
    }


    /**
     * Gets the colour space.
     */
    public final ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    /**
     * Gets the colour profile.
     */
    public final ColorProfile getColorProfile() {
        return this.colorProfile;
    }

    /**
     * Gets the bit depth.
     */
    public final int getBitDepth() {
        return this.bitDepth;
    }

    /**
     * Gets the colour model of the image.
     */
    public ColorModel2 getColorModel() {
        return ColorModel2.getIndexed1();
    }

    /**
     * Overrides "Read Only" property.
     */
    @Override
    public final boolean isReadOnly() {
        // ensureActive is checked first. With no explicit target, the holder wraps a
        // DelegatingRenderer, which always reports read-only.
        this.ensureActive();
        return this.getSettingsHolder().isReadOnly();
    }

    /**
     * Gets a value indicating whether the image uses indexed pixel storage.
     */
    public boolean isIndexed() {
        return false;
    }

    /**
     * Gets a value indicating whether the raster image data stream is compressed.
     */
    public boolean isCompressed() {
        return false;
    }


    /**
     * Gets the pixel format; the base class returns the default colour.
     */
    public Color getPixelFormat() {
        return Color.DEFAULT;
    }

    /**
     * Gets the render target bound to the settings holder.
     */
    protected final RenderTarget getRenderTarget() {
        return this.getSettingsHolder().getRenderTarget();
    }

    /**
     * Null is rejected only here. assignRenderTarget passes null through, which unbinds the target
     * the way clearCallback does.
     */
    protected final void setRenderTarget(RenderTarget value) {
        if (value == null)
            throw new ArgumentNullException("value");

        assignRenderTarget(value);
    }

    /**
     * Gets the render settings, binding a delegating render target on first use.
     */
    public RenderSettings getSettingsHolder() {
        // First access binds a DelegatingRenderer, so reads and writes fall back to this image's
        // tile-by-tile methods instead of failing.
        if (settings.getSettings() == null)
            assignRenderTarget(new DelegatingRenderer(this));

        return settings.getSettings();
    }

    /**
     * Reads the supplied rectangle in tile-sized blocks.
     */
    public final void readTiles(IntRect rectangle, TiffLoader loader) {
        ReadCallback callback = new ReadCallback(this, loader);
        // TileProcessor splits the rectangle and calls ReadCallback once per tile, which hands
        // background-filled pixels to the loader.
        TileProcessor.process(rectangle.copy(), callback);
    }

    /**
     * Writes the supplied rectangle in tile-sized blocks.
     */
    public final void writeRawWith(IntRect rectangle, RasterWriter writer, RenderState rawDataSettings) {
        WriteCallback callback = new WriteCallback(this, writer, rawDataSettings);
        // Each tile gets its own zero-filled raw buffer from createRawBuffer.
        TileProcessor.process(rectangle.copy(), callback);
    }

    /**
     * Writes raw data of the part of the rectangle that lies inside the clip rectangle.
     */
    public final void writeRawInArea(IntRect rectangle, IntRect clipRectangle, RenderState rawDataSettings, RasterWriter writer) {
        this.ensureActive();
        // The clipped area is written back into the caller's rectangle, so the argument is
        // modified.
        IntRect.intersect(rectangle.copy(), clipRectangle.copy()).copyTo(rectangle);
        // An empty or disjoint intersection is rejected before anything is written.
        if (rectangle.getWidth() <= 0 || rectangle.getHeight() <= 0)
            throw new ArgumentException2("The rectangle has no common processing area. Cannot proceed.");

        getSettingsHolder().writeRaw(rectangle.copy(), rawDataSettings, writer);
    }


    /**
     * Creates a pixel buffer for the rectangle filled with the background colour.
     */
    public final int[] readPixels(IntRect rectangle) {
        // The background is palette entry 0 when a palette exists, otherwise the default colour.
        int color = Color.DEFAULT.ToArgb();

        if (this.getPalette() != null)
            color = this.getPalette().ToArgb(0);

        int[] pixels;
        int i;
        try {
            // The size is width times height, computed as long; a 100 x 50 rectangle gives 5000
            // entries.
            pixels = new int[(int) (((long) rectangle.getWidth()) * rectangle.getHeight())];
            i = 0;
        } catch (OverflowException ex) {
            throw new ArgumentTooLargeException();
        }
        // Every entry is set to the background colour; no image data is read here.
        for (; i < pixels.length; i++)
            pixels[i] = color;

        return pixels;
    }

    /**
     * Creates a zeroed buffer sized to store the requested raw pixel region.
     */
    public final byte[] createRawBuffer(IntRect rectangle, RenderState rawDataSettings) {
        if (rawDataSettings == null)
            throw new ArgumentNullException("rawDataSettings");

        int left = rectangle.getLeft();
        int right = rectangle.getRight();
        long bytesPerRow;
        // A rectangle spanning from 0 to getRowCount() uses the full row depth from the settings
        // instead of a computed width.
        if (left == 0 && right == this.getRowCount())
            bytesPerRow = rawDataSettings.getDepth();
        else {
            // stride is in bits per pixel. The left edge rounds down and the right edge rounds up
            // to whole bytes. Example: 24 bits, left 3, right 10 gives 30 - 9 = 21 bytes per row;
            // 1 bit, left 3, right 10 gives 2 - 0 = 2.
            int stride = rawDataSettings.getSurface().getUsedChannels();
            int lOffsetBytes = stride * left / 8;
            bytesPerRow = (stride * right + 7) / 8 - lOffsetBytes;
        }

        // The total is bytes per row times height, computed as long; Java returns the array
        // zero-filled.
        long totalBytes = bytesPerRow * rectangle.getHeight();

        try {
            return new byte[(int) totalBytes];
        } catch (OverflowException ex) {
            throw new ArgumentTooLargeException();
        }
    }

    /**
     * Reads the pixels of the rectangle through the loader, correcting premultiplied alpha if needed.
     */
    @Override
    public final void readInto(IntRect rectangle, TiffLoader loader) {
        this.ensureActive();
        // Premultiplied images wrap the loader so it receives alpha-corrected values.
        TiffLoader iLoader = this.isPremultiplied() ? new AlphaCorrector(loader) : loader;
        this.readThrough(rectangle.copy(), iLoader);
    }

    /**
     * Reads the supplied rectangle into a new integer buffer.
     *
     * @param rectangle Region to read.
     * @return The pixels of the region.
     */
    public final int[] readRawPixels(IntRect rectangle) {
        this.ensureActive();
        // The collector is sized from the requested rectangle, before readThrough clips it.
        PixelCollector collector = new PixelCollector(rectangle.copy());
        // Results are taken from the collector afterwards, so the corrector wraps it rather than
        // replacing it.
        TiffLoader iLoader = this.isPremultiplied() ? new AlphaCorrector(collector) : collector;

        this.readThrough(rectangle.copy(), iLoader);
        return collector.getPixels();
    }

    /**
     * Reads the supplied rectangle into a new 64-bit buffer.
     *
     * @param rectangle Region to read.
     * @return The 64-bit pixels of the region.
     */
    public final long[] readLongPixels(IntRect rectangle) {
        this.ensureActive();

        // No AlphaCorrector is applied on this 64-bit path, even for premultiplied images.
        LongPixelCollector collector = new LongPixelCollector(rectangle.copy());
        this.readThrough(rectangle.copy(), collector);

        return collector.getValues();
    }

    /**
     * Reads the supplied rectangle into a new colour buffer.
     *
     * @param rectangle Region to read.
     * @return The colours of the region.
     */
    public final Color[] readColors(IntRect rectangle) {
        // Goes through readRawPixels, so alpha correction applies to the colours as well.
        return ColorUtils.toColors(this.readRawPixels(rectangle.copy()));
    }

    /**
     * Writes raw data of the rectangle through the writer.
     */
    @Override
    public final void writeRaw(IntRect rectangle, RenderState rawDataSettings, RasterWriter writer) {
        this.ensureActive();
        // Unlike writeRawInArea, this does not clip the rectangle; it must already have positive
        // width and height.
        if (rectangle.getWidth() <= 0 || rectangle.getHeight() <= 0)
            throw new ArgumentException2("The rectangle is empty or width and height is negative. Cannot proceed.");

        this.getSettingsHolder().writeRaw(rectangle.copy(), rawDataSettings, writer);
    }

    /**
     * Renders the provided pixel array into the supplied rectangle.
     *
     * @param rectangle Destination rectangle.
     * @param pixels    Pixel buffer to apply.
     */
    @Override
    public final void writePixels(IntRect rectangle, int[] pixels) {
        this.writeRenderedPixels(rectangle.copy(), pixels);
    }

    /**
     * Connects the image to the supplied render target.
     *
     * @param renderTarget Render target to bind.
     */
    public final void attachRenderTarget(RenderTarget renderTarget) {
        this.assignRenderTarget(renderTarget);
    }

    /**
     * Determines whether the requested capability is supported.
     *
     * @param capabilityId Capability identifier to query.
     * @return <c>true</c> when the capability is supported; otherwise <c>false</c>.
     */
    @Override
    protected boolean isFeatureSupported(int capabilityId) {
        // Capability 3 is always reported as supported; every other id defers to the base class.
        if (capabilityId == 3)
            return true;

        return super.isFeatureSupported(capabilityId);
    }

    /**
     * Updates cached metadata to reflect the latest image state.
     */
    protected void updateMetadata() {
        // Does nothing unless caching is on. Any RuntimeException is logged and swallowed, so a
        // metadata failure never fails the caller.
        if (this.isCached()) {
            try {
                MetadataContainer metadataContainer = getImageHandle();
                // With no existing container, a new one is created under the format namespace key.
                if (metadataContainer == null) {
                    MetadataKey key = new MetadataKey(FormatId.getNamespace().toString());
                    MetadataOptions options = new MetadataOptions(true);
                    MetadataPolicy iso = new MetadataPolicy();
                    metadataContainer = new MetadataContainer(key, options, iso);
                }

                XmpPacket xmp = null;
                // The first XmpPacket entry is reused; later ones are left untouched.
                for (MetadataEntry entry : metadataContainer.getEntries()) {
                    xmp = TypeUtil.tryCast(entry, XmpPacket.class);
                    if (xmp != null)
                        break;
                }

                // If no packet exists, a new one is added so the timestamp always has a place.
                if (xmp == null) {
                    xmp = new XmpPacket();
                    metadataContainer.addItem(xmp);
                }

                // The packet is stamped with the current time, then the container is stored back.
                xmp.setValue(ArrayValue.getInstance().getCurrentTime());
                this.setMetadata(metadataContainer);
            } catch (RuntimeException ex) {
                Logger.error(StringMethods.concatStrings(new String[]{"Exception on RasterImage.UpdateMetadata: ", ex.toString()}));
            }
        }
    }

    /**
     * Stores the pixels of the rectangle in the image.
     */
    protected abstract void renderPixels(IntRect rectangle, int[] pixels);

    /**
     * Calls Finish Load method when image gets disposed.
     */
    @Override
    protected void onDispose() {
        // Unbinds the render target before the base class disposes.
        this.finishLoad();
    }

    private void initialize() {
        this.settings = new RenderContext(this);
        this.enabled = true;
        this.renderer = new DefaultRenderer();
    }

    /**
     * Binds the render target to the settings holder.
     */
    public void assignRenderTarget(RenderTarget value) {
        ObjectBinder.bind(this.settings, value);
    }

    private void finishLoad() {
        // Checks the context directly, because going through getSettingsHolder here would bind a
        // new DelegatingRenderer during dispose.
        if (settings.getSettings() != null)
            this.clearCallback();
        super.onDispose();
    }

    private void clearCallback() {
        // Binding null detaches the current target.
        ObjectBinder.bind(this.settings, null);
    }

    /**
     * Reads image pixels through loader.
     *
     * @param rectangle Image rectangle to read.
     * @param loader    ImageLoader for reading values.
     */
    private void readThrough(IntRect rectangle, TiffLoader loader) {
        this.ensureActive();
        // The rectangle is clipped to the image before reading, so areas outside it are never
        // requested.
        this.getClipRect(rectangle.copy()).copyTo(rectangle);
        getSettingsHolder().readInto(rectangle.copy(), loader);
    }

    /**
     * Writes pixels through the renderer under the image lock.
     *
     * @param rectangle Image rectangle to write.
     * @param pixels    Pixels for writing.
     */
    private void writeRenderedPixels(IntRect rectangle, int[] pixels) {
        // Writes are serialized on syncRoot. beginRender runs before ensureActive, and endRender
        // sits in finally with the same flag, so the pair stays balanced even when the image is
        // inactive or rendering throws.
        synchronized (this.syncRoot) {
            // Capability 5 decides the flag passed to both beginRender and endRender.
            boolean enabled = this.isFeatureSupported(5);
            try {
                this.beginRender(enabled);
                ensureActive();
                this.setRendering(true);
                // The default renderer forwards to the abstract renderPixels.
                renderer.render(this, rectangle.copy(), pixels);
            } finally {
                this.endRender(enabled);
            }
        }
    }

    /**
     * For each tile, allocates a zero-filled raw buffer and passes it to the writer with the tile
     * position and its right and bottom edges.
     */
    private static class WriteCallback implements TileCallback {
        private final RasterWriter writer;
        private final RasterImage owner;
        private final RenderState rawDataSettings;

        public WriteCallback(RasterImage owner, RasterWriter writer, RenderState rawDataSettings) {
            this.owner = owner;
            this.writer = writer;
            this.rawDataSettings = rawDataSettings;
        }

        @Override
        public final void accept(IntRect rectangle) {
            byte[] destinationBuffer = owner.createRawBuffer(rectangle.copy(), rawDataSettings);
            this.writer.write(rectangle.copy(), destinationBuffer, rectangle.getLocation().getCoordinates(), new DrawParams(rectangle.getRight(), rectangle.getBottom()));
        }
    }

    /**
     * For each tile, creates background-filled pixels and passes them to the loader, flushing the
     * tracer when tracing is on.
     */
    private static class ReadCallback implements TileCallback {
        private final TiffLoader loader;
        private final RasterImage owner;

        public ReadCallback(RasterImage owner, TiffLoader loader) {
            this.owner = owner;
            this.loader = loader;
        }

        @Override
        public final void accept(IntRect rectangle) {
            int[] pixels = owner.readPixels(rectangle.copy());
            this.loader.load(rectangle.copy(), pixels, rectangle.getLocation().getCoordinates(), new DrawParams(rectangle.getRight(), rectangle.getBottom()));
            if (TraceSwitch.isEnabled())
                Tracer.flush();
        }
    }

    /**
     * Fallback target bound by getSettingsHolder; it is always read-only. It calls readTiles and
     * writeRawWith directly, never back through the settings holder, so no call loop arises.
     */
    private static class DelegatingRenderer implements RenderTarget {
        private final RasterImage owner;

        public DelegatingRenderer(RasterImage owner) {
            this.owner = owner;
        }

        @Override
        public final boolean isReadOnly() {
            return true;
        }

        @Override
        public final void readInto(IntRect rectangle, TiffLoader loader) {
            owner.readTiles(rectangle.copy(), loader);
        }

        @Override
        public final void writeRaw(IntRect rectangle, RenderState rawDataSettings, RasterWriter writer) {
            owner.writeRawWith(rectangle.copy(), writer, rawDataSettings);
        }
    }

    private static class DefaultRenderer extends RecordHelper {
        @Override
        public void render(RasterImage owner, IntRect rect, int[] pixels) {
            owner.renderPixels(rect.copy(), pixels);
        }
    }
}
