/*
 * Loads a CMX drawing lazily and exposes it as a multi-page image. The first call that needs data
 * runs cacheData once: records are read from the wrapped stream to the end, a builder turns them
 * into the object model, and every top-level item of that model becomes a CmxPage. Size queries
 * report the first page's size, and root-node access returns the first model item. The root handle
 * taken from the page reader is disposed when managed resources are released. Resizing, rotating,
 * saving and batch export are rejected.
 */
package com.belvovio.search.internal.fileformats.cmx;

import com.belvovio.search.internal.imaging.BaseImage;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PageObserver;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectContainer;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectItem;
import com.belvovio.search.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.builders.ObjectModelBuilder;
import com.belvovio.search.internal.colorspace.UnitAwareReader;
import com.belvovio.search.internal.c.a.i.internal.parsing.RecordContext;
import com.belvovio.search.internal.c.a.i.internal.readers.PageReader;
import com.belvovio.search.internal.c.a.i.internal.readers.ReaderFactory;
import com.belvovio.search.internal.c.a.i.internal.records.MetafileReader;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ItemCollection;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class CmxImage extends BaseImage implements CmxPageProvider {

    private final WrappedStream stream;
    /**
     * This flag is set before parsing starts, so a parse that throws is not repeated, and the
     * model and pages then stay null.
     */
    private boolean cached = false;
    private ObjectContainer objectModel;
    private CmxPage[] pages;
    private Disposable rootNode;

    public CmxImage(WrappedStream stream, LoadOptions options) {
        this.stream = stream;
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
     * Does not trigger loading, so it returns null until the pages have been built, and also when
     * there are none.
     */
    @Override
    @Deprecated
    public DisposableItem getFirstPage() {
        if (pages != null && pages.length > 0)
            return pages[0];
        return null;
    }


    @Override
    public boolean isCached() {
        return cached;
    }


    @Override
    public float getWidthF() {
        // Forces loading, then reports the first page's width, or 0 when the model has no items;
        // getHeightF works the same way.
        DisposableItem[] list = getPages();
        if (list.length == 0)
            return 0.0F;
        return ((CmxPage) list[0]).getWidthF();
    }


    @Override
    public float getHeightF() {
        DisposableItem[] list = getPages();
        if (list.length == 0)
            return 0.0F;
        return ((CmxPage) list[0]).getHeightF();
    }


    public final ObjectContainer getObjectModel() {
        ensureCached();
        return objectModel;
    }

    @Override
    public final ObjectItem getRootNode() {
        // Item 0 of the model serves as the root, and an empty model gives null.
        ItemCollection items = getObjectModel().getItems();
        if (items.size() == 0)
            return null;
        return (ObjectItem) items.get_Item(0);
    }


    @Override
    public int getPageCount() {
        return getPages().length;
    }


    @Override
    public DisposableItem[] getPages() {
        ensureCached();
        return pages;
    }


    @Override
    public PageObserver getPageObserver() {
        return null;
    }


    @Override
    public void setPageObserver(PageObserver value) {
        throw new NotSupportedException2("CmxImage does not support batch export mode.");
    }


    @Override
    public ImageOptionsBase createOptions(Object[] args) {
        // Only the three-argument form (colour, width, height) is handled here; any other count
        // goes to the base class.
        if (args.length != 3)
            return super.createOptions(args);

        Color2 color = new Color2();
        // If any of the three arguments fails to convert, the base implementation is used instead.
        // For example, args {color, 800, 600} give CmxRasterizationOptions with that colour and a
        // page size of 800 by 600.
        try {
            TypeUtils.castTo(args[0], Color2.class).copyTo(color);
        } catch (RuntimeException ex) {
            return super.createOptions(args);
        }

        int width;

        try {
            width = Converter.toInt32(args[1]);
        } catch (RuntimeException ex) {
            return super.createOptions(args);
        }

        int height;
        try {
            height = Converter.toInt32(args[2]);
        } catch (RuntimeException ex) {
            return super.createOptions(args);
        }

        CmxRasterizationOptions options = new CmxRasterizationOptions();
        options.setColor(color);
        options.setPageWidth(width);
        options.setPageHeight(height);
        return options;
    }


    /**
     * Synchronized together with the cached check, so concurrent first calls parse the stream only
     * once.
     */
    @Override
    public synchronized void cacheData() {
        if (cached) return;

        cached = true;

        UnitAwareReader reader = new UnitAwareReader(stream.getBaseStream());
        MetafileReader metaFileReader = new MetafileReader();
        PageReader pageReader = ReaderFactory.create(getSource());
        ObjectModelBuilder builder = new ObjectModelBuilder(pageReader);
        // Order matters: the builder must receive every record before build() runs, and the root
        // handle is read from the page reader only after reading has finished.
        metaFileReader.readToEnd(new RecordContext(reader, builder));
        objectModel = builder.build();
        rootNode = pageReader.getRootHandle();

        ItemCollection items = objectModel.getItems();
        // Creates one page per top-level item, each loaded from the same source.
        pages = new CmxPage[items.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new CmxPage((ObjectItem) items.get_Item(i));
            pages[i].load(getSource(), false);
        }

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


    @Override
    protected void releaseManagedResources() {
        // Disposes the root handle once and then clears it, so a second release skips it before
        // delegating to the base class.
        if (rootNode != null) {
            rootNode.dispose();
            rootNode = null;
        }
        super.releaseManagedResources();
    }


    private synchronized void ensureCached() {
        if (!cached) {
            cacheData();
            cached = true;
        }
    }
}
