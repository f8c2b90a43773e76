/*
 * Base for images whose pixels can be moved into an in-memory PixelCache that then serves as their
 * source. On the first write, savePixels builds a cache the size of the image, loads all current
 * pixels into it unless the write covers the whole image, applies the write, and installs the
 * cache through storeCache. Subclasses get renderTile and then onProcessed after each install.
 * Once the source is a cache, writes and palette changes go straight to it.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.cache.PixelCache;
import com.belvovio.search.internal.c.a.i.internal.interfaces.Palette;
import com.belvovio.search.internal.c.a.i.internal.interfaces.PixelLoader;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;

public abstract class TiledProcessor extends ImageBase {
    protected TiledProcessor() {
    }

    protected TiledProcessor(Palette source) {
        super(source);
    }

    /**
     * True only once the source has been replaced by a PixelCache.
     */
    @Override
    public final boolean hasCache() {
        return TypeUtils.is(this.getSource(), PixelCache.class);
    }

    /**
     * An empty rectangle with no pixels just forces the cache to be built and filled from the
     * current source.
     */
    @Override
    public final void processAll() {
        this.savePixels(Rectangle2.getEmpty().copy(), null);
    }

    protected abstract void renderTile(int tileX, int tileY);

    protected void onProcessed() {
    }

    @Override
    protected final void savePixels(Rectangle2 rect, int[] pixels) {
        if (!TypeUtils.is(this.getSource(), PixelCache.class)) {
            PixelCache cache = null;
            try {
                cache = new PixelCache(this.getWidth(), this.getHeight());
                cache.setPalette(this.getPalette());

                // A write covering exactly the whole bounds replaces every pixel, so loading the
                // old pixels is skipped.
                if (Rectangle2.areEqual(rect, getBounds()) && (pixels != null)) {
                    cache.savePixels(rect.copy(), pixels);
                } else {
                    // Every other write first copies the full current image into the cache through
                    // the sink, then overlays the new pixels if there are any.
                    RegionSink concreteSink = new RegionSink(cache);
                    this.loadPixelsDirect(this.getBounds().copy(), concreteSink);
                    if (pixels != null) {
                        cache.savePixels(rect.copy(), pixels);
                    }
                }
            } catch (RuntimeException e) {
                // On a runtime failure the half-built cache is disposed, the exception is
                // rethrown, and the old source stays in place.
                if (cache != null) {
                    cache.dispose();
                }
                throw e;
            }

            this.storeCache(cache);
        } else {
            if (pixels != null) {
                TypeUtils.as(this.getSource(), PixelCache.class).savePixels(rect.copy(), pixels);
            }
        }
    }

    /**
     * Keeps the cache palette in step with the new value before the base class handles the change.
     */
    @Override
    protected void onSourceChanged(Palette oldValue,
                                   Palette newValue) {
        if (TypeUtils.is(this.getSource(), PixelCache.class)) {
            TypeUtils.as(this.getSource(), PixelCache.class).setPalette(newValue);
        }

        super.onSourceChanged(oldValue, newValue);
    }

    /**
     * Installs the cache as the source, calls renderTile with the cache's width and height, then
     * onProcessed. A null cache skips renderTile.
     */
    protected void storeCache(PixelCache cache) {
        this.setSource((PixelLoader) cache);
        if (cache != null) {
            this.renderTile(cache.getWidth(), cache.getHeight());
        }
        this.onProcessed();
    }
}
