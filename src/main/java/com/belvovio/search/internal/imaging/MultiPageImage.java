package com.belvovio.search.internal.imaging;

import com.belvovio.search.internal.imaging.imagefilters.filteroptions.FilterOptions;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.imaging.internal.qh.TypeUtils;
import com.belvovio.search.internal.imaging.coreexceptions.ImageFilterException;
import com.belvovio.search.internal.imaging.palettehelper.PaletteHelper;
import com.belvovio.search.internal.imaging.xmp.XmpData;

import java.util.Arrays;
import java.util.List;

/**
 * Represents a base class for images that consist of multiple pages.
 */
public abstract class MultiPageImage extends CachedImage implements Image2 {
    /**
     * Gets the height.
     *
     * @return The height
     */
    @Override
    public int getHeight() {
        verifyNotDisposed();
        // All three size properties report 0 when there is no active page.
        int height = 0;
        DisposableItem image = getActivePage();
        if (image != null) {
            height = image.getHeight();
        }
        return height;
    }

    /**
     * Gets the width.
     *
     * @return The width
     */
    @Override
    public int getWidth() {
        verifyNotDisposed();
        int width = 0;
        DisposableItem image = getActivePage();
        if (image != null) {
            width = image.getWidth();
        }
        return width;
    }

    /**
     * Gets count of bits per pixel.
     *
     * @return The count of bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        verifyNotDisposed();
        int bitsPerPixel = 0;
        DisposableItem image = getActivePage();
        if (image != null) {
            bitsPerPixel = image.getBitsPerPixel();
        }
        return bitsPerPixel;
    }

    /**
     * Returns a value indicating whether all pages of the image are loaded into the cache;
     * otherwise, <c>false</c>.
     *
     * @return A value indicating whether all pages of the image are loaded into the cache;
     * otherwise, <c>false</c>
     */
    @Override
    public final boolean isCached() {
        // If we have no loaded pages yet
        if (getPageCount() == 0) {
            return super.isCached();
        }

        // With at least one page, the result is true only if every page reports cached; the base
        // cache state is then not consulted.
        boolean result = true;

        // Make sure that all pages is cached
        for (DisposableItem page : getPages()) {
            result = page.isCached();

            // If there are no cached image
            // there is no sense to verify other pages
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Gets the count of pages in a multi-page image.
     *
     * @return The count of pages in a multi-page image
     */
    @Override
    public abstract int getPageCount();

    /**
     * Gets the list of pages in a multi-page image.
     *
     * @return The list of pages in a multi-page image
     */
    @Override
    public abstract DisposableItem[] getPages();

    /**
     * Gets the active page of an image.
     *
     * @return The active page of an image
     */
    public abstract DisposableItem getActivePage();

    /**
     * Returns a value indicating whether image contains alpha channel.
     *
     * @return <c>true</c> if image has alpha channel; otherwise, <c>false</c>.
     */
    @Override
    public boolean hasAlpha() {
        boolean retval = false;
        // Reports false when the active page is not a raster image.
        RasterImage rasterImage = TypeUtils.as(getActivePage(), RasterImage.class);
        if (rasterImage != null) {
            retval = rasterImage.hasAlpha();
        }
        return retval;
    }

    @Override
    public boolean isModified() {
        // When the active page is the image itself, the page array is not consulted and only the
        // base state counts.
        if (getActivePage() == this) {
            return super.isModified();
        }

        DisposableItem[] pageList = getPages();
        if (pageList != null && pageList.length > 0) {
            int length = getPageCount();
            // Only the first getPageCount() entries of the page array are checked, and any
            // modified page makes the whole image modified.
            for (int i = 0; i < length; i++) {
                DisposableItem page = pageList[i];
                if (page.isModified())
                    return true;
            }
        }

        return super.isModified();
    }

    /**
     * Returns a value indicating whether image contains transparent color or not.
     *
     * @return <c>true</c> if image contains transparent color; otherwise, <c>false</c>
     */
    @Override
    public boolean hasTransparentColor() {
        boolean hasTransparentColor = false;
        RasterImage rasterPage = TypeUtils.as(getActivePage(), RasterImage.class);
        if (rasterPage != null) {
            hasTransparentColor = rasterPage.hasTransparentColor();
        }

        return hasTransparentColor;
    }

    /**
     * Gets a colorModel associated with image.
     *
     * @return The color model.
     */
    @Override
    public Color2 getColorModel2() {
        DisposableItem imageFocus = getActivePage();
        // Delegating to the active page when it is this image would call this method again, so the
        // base implementation is used instead.
        if (imageFocus == this) {
            return super.getColorModel2();
        }
        return imageFocus.getColorModel2();
    }

    /**
     * Sets image's color model.
     *
     * @param value The color model
     */
    @Override
    public void setColorModel(Color2 value) {
        DisposableItem imageFocus = getActivePage();
        if (imageFocus == this) {
            super.setColorModel(value);
            return;
        }
        imageFocus.setColorModel(value);
    }

    /**
     * Gets the {@link XmpData} structure which represents
     * current image XMP data.
     *
     * @return The XMP data.
     */
    @Override
    public XmpData getXmpData() {
        DisposableItem imageFocus = getActivePage();
        if (imageFocus == this) {
            return super.getXmpData();
        }

        // An active page that is not a raster image falls back to the image's own XMP data.
        RasterImage rasterImage = TypeUtils.as(imageFocus, RasterImage.class);
        if (rasterImage != null) {
            return rasterImage.getXmpData();
        }
        return super.getXmpData();
    }

    /**
     * Sets the {@link XmpData} structure which represents
     * current image XMP data.
     *
     * @param value The XMP data.
     */
    @Override
    public void setXmpData(XmpData value) {
        DisposableItem imageFocus = getActivePage();
        if (imageFocus == this) {
            super.setXmpData(value);
            return;
        }
        // An active page that is not a raster image stores the value on the image itself instead.
        RasterImage rasterImage = TypeUtils.as(imageFocus, RasterImage.class);
        if (rasterImage != null) {
            rasterImage.setXmpData(value);
        } else {
            super.setXmpData(value);
        }
    }

    ///<summary>
    ///Initializes a new instance of the <see cref="MultiPageImage"/> class.
    ///</summary>
    ///<param name="forcePalette">The color palette.</param>
    protected MultiPageImage(ColorPalette forcePalette) {
        super(forcePalette);
    }

    ///<summary>
    ///Initializes a new instance of the <see cref="MultiPageImage"/> class.
    ///</summary>
    protected MultiPageImage() {
        super();
    }

    /**
     * Gets the page observer.
     *
     * @return The page observer
     */
    @Override
    public PageObserver getPageObserver() {
        return pageObserver;
    }

    /**
     * Sets the page observer.
     *
     * @param pageObserver The page observer.
     */
    @Override
    public void setPageObserver(PageObserver pageObserver) {
        this.pageObserver = pageObserver;
    }

    private PageObserver pageObserver;

    @Override
    public void rotateFlip(int rotateFlipType) {
        synchronized (syncRoot) {
            boolean useRecursion = doUseRecursion(15);
            try {
                enterRecursion(useRecursion);
                verifyNotDisposed();

                DisposableItem[] pages = getPages();

                // Process every page of image
                for (DisposableItem page : pages) {
                    // Pages that are not raster images are skipped and keep their orientation.
                    RasterImage rasterImage = TypeUtils.as(page, RasterImage.class);
                    if (rasterImage != null) {
                        rasterImage.rotateFlip(rotateFlipType);
                    }
                }

                // Dimensions are read back from the active page after every page is rotated,
                // because a rotation can swap them: a 100x50 page turned by 90 degrees becomes
                // 50x100.
                updateDimensions(getActivePage().getWidth(), getActivePage().getHeight());
            } finally {
                exitRecursion(useRecursion);
            }
        }
    }

    @Override
    public void resize(int newWidth, int newHeight, int maxBlockSize) {
        verifyNotDisposed();

        // The base resize runs first for a self-processed image, and the pages are resized
        // afterwards as well.
        if (getActivePage() == this && isSelfProcessed()) {
            super.resize(newWidth, newHeight, maxBlockSize);
        }

        // If we have no pages
        DisposableItem[] pages = getPages();
        if (pages == null || pages.length == 0) {
            return;
        }

        // Process every page of image
        for (DisposableItem item : getPageList()) {
            RasterImage rasterImage = TypeUtils.as(item, RasterImage.class);
            if (rasterImage != null) {
                rasterImage.resize(newWidth, newHeight, maxBlockSize);
            }
        }

        // The stored dimensions become the requested size even when no page was a raster image.
        updateDimensions(newWidth, newHeight);
    }

    /**
     * Apply filters to a specified area of the image.
     *
     * @param areaRect  The rectangle to apply filters to.
     * @param filterOptions The filter options.
     */
    @Override
    public void processWithFilter(Rectangle2 areaRect, FilterOptions filterOptions) {
        synchronized (syncRoot) {
            boolean useRecursion = doUseRecursion(3);
            try {
                enterRecursion(useRecursion);
                verifyNotDisposed();

                if (getActivePage() == this && isSelfProcessed()) {
                    super.processWithFilter(areaRect, filterOptions);
                }

                // If we have no pages
                DisposableItem[] pages = getPages();
                if (pages == null || pages.length == 0) {
                    return;
                }

                // Process every page of image
                for (DisposableItem item : getPageList()) {
                    RasterImage rasterImage = TypeUtils.as(item, RasterImage.class);
                    if (rasterImage != null) {
                        rasterImage.processWithFilter(areaRect, filterOptions);
                    }
                }

                // The palette is rebuilt from the active page with the same number of entries as
                // the current palette, so it reflects the filtered pixels.
                if (getPalette() != null) {
                    RasterImage rasterImage = (RasterImage)getActivePage();
                    ColorPalette palette = PaletteHelper.createPalette(rasterImage, getPalette().getEntriesCount());
                    if (palette != null) {
                        setPalette(palette);
                    }
                }
            } catch (RuntimeException filterException) {
                // Every runtime failure from the steps above is rethrown wrapped, and the finally
                // block still exits recursion, including after the early return.
                throw new ImageFilterException("Can't apply filter to image.", filterException);
            } finally {
                exitRecursion(useRecursion);
            }
        }
    }

    /**
     * Releases resources associated with all pages in multi-page image.
     */
    @Override
    protected void releaseManagedResources() {
        synchronized (syncRoot) {
            try {
                acquireLock();

                // If we have no pages
                DisposableItem[] pages = getPages();
                // Null page entries are skipped; pages are disposed under the lock, and the base
                // resources are released afterwards, outside it.
                if (pages != null) {
                    // Disposing of every page of image
                    for (DisposableItem disposableItem : pages) {
                        if (disposableItem != null) {
                            disposableItem.dispose();
                        }
                    }
                }
            } finally {
                releaseLock();
            }
        }

        super.releaseManagedResources();
    }

    @Override
    protected void setArgbPixels(Rectangle2 rectangle, int[] argbValues) {
        if (getActivePage() == null) {
            throw new InvalidOperationException("Cannot save pixels as no active page exists.");
        }

        if (getActivePage() == this) {
            super.setArgbPixels(rectangle, argbValues);
        } else {
            // If the active page is not a raster image, the pixels are silently dropped.
            if (TypeUtils.is(getActivePage(), RasterImage.class)) {
                ((RasterImage)getActivePage()).saveArgbPixels(rectangle, argbValues);
            }
        }
    }

    @Override
    public void cacheData() {
        synchronized (syncRoot) {
            try {
                acquireLock();
                // A self-processed image whose active page is itself caches only its own data and
                // leaves the pages untouched.
                if (getActivePage() == this && isSelfProcessed()) {
                    super.cacheData();
                    return;
                }
                for (DisposableItem page : getPages()) {
                    // Only pages whose bounds differ from the empty rectangle are cached
                    if (Rectangle2.notEquals(page.getBounds(), Rectangle2.getEmpty())){
                        page.cacheData();
                    }
                }
            } finally {
                releaseLock();
            }
        }
    }

    /**
     * Subclasses return false to keep the base class from processing the image itself in resize,
     * filtering and caching, even when the active page is the image itself.
     */
    protected boolean isSelfProcessed() {
        return true;
    }

    protected List<DisposableItem> getPageList() {
        // The list is a fixed-size view backed by the page array; adding or removing elements
        // throws UnsupportedOperationException.
        return Arrays.asList(getPages());
    }

    @Override
    public void attachTo(Object graphicsInterface) {
        // The image itself is attached first, then every non-null page to the same interface.
        super.attachTo(graphicsInterface);
        if (getPages() != null) {
            for (DisposableItem image : getPages()) {
                if (image != null) {
                    image.attachTo(graphicsInterface);
                }
            }
        }
    }

    public final void firePageChanged(int index, DisposableItem newImage) {
        // Without an observer the notification is dropped.
        PageObserver pageChanged = getPageObserver();
        if (pageChanged != null) {
            pageChanged.firePageChanged(index, newImage);
        }
    }

    public final void disposeReplacedPage(int index, DisposableItem image) {
        // The replaced page is disposed only when an observer is set; otherwise it is left
        // undisposed.
        if (getPageObserver() != null) {
            image.dispose();
        }
    }
}
