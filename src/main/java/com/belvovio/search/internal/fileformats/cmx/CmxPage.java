/*
 * Represents one page of a CMX drawing, backed by a single object-model item that supplies its
 * width and height. The page holds no data of its own to load, so it always reports itself as
 * cached. Rendering resolves the rasterization options, then hands the page and the requested
 * width to an ImageLayoutRenderer, which is closed after each call. Resizing, rotating and saving
 * throw.
 */
package com.belvovio.search.internal.fileformats.cmx;

import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectItem;
import com.belvovio.search.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.imageformats.ImageLayoutRenderer;
import com.belvovio.search.internal.c.a.i.internal.render.RenderedPage;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class CmxPage extends CachedImage implements CmxPageProvider {

    private final ObjectItem rootNode;

    public CmxPage(ObjectItem rootNode) {
        this.rootNode = rootNode;
    }

    @Override
    public final ObjectItem getRootNode() {
        return rootNode;
    }

    @Override
    public long getFileFormat() {
        // CMX format code
        return 1048576L;
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotSupportedException2();
    }


    /**
     * All page data lives in the root item given at construction, so there is nothing to cache and
     * cacheData does nothing.
     */
    @Override
    public boolean isCached() {
        return true;
    }


    @Override
    public float getWidthF() {
        return rootNode.getWidth();
    }


    @Override
    public float getHeightF() {
        return rootNode.getHeight();
    }


    @Override
    public RenderedPage render(ImageOptionsBase options, final int renderWidth, final Rectangle2 boundsInWorld) {
        CmxRasterizationOptions rasterizationOptions;
        if (options == null) {
            rasterizationOptions = new CmxRasterizationOptions();
            rasterizationOptions.setSize(ImageSize.of(getPageSize()));
        } else {
            rasterizationOptions = TypeUtils.tryCast(options.getOptions(), CmxRasterizationOptions.class);
            if (rasterizationOptions == null) {
                rasterizationOptions = TypeUtils.tryCast(options, CmxRasterizationOptions.class);
                if (rasterizationOptions == null)
                    throw new InvalidArgumentException("options is not CmxRasterizationOptions");
            }
        }
        ImageLayoutRenderer renderer = new ImageLayoutRenderer(this, renderWidth);
        try {
            return renderer.renderImage(rasterizationOptions, boundsInWorld);
        } finally {
            // Runs in finally so the renderer is closed even when rendering throws.
            renderer.close();
        }
    }


    @Override
    public void cacheData() {
    }


    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        throw new NotSupportedException();
    }


    @Override
    public void rotateFlip(int rotate) {
        throw new NotSupportedException();
    }


    @Override
    protected void save(Stream stream) {
        throw new NotSupportedException();
    }


}
