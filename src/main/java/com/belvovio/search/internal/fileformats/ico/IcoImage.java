/*
 * Represents an ICO file as a multi-page image whose pages are either given directly or built
 * lazily from icon directory entries. The entry-based constructor only stores the entries. The
 * first call that needs pages (count, active page, alpha or modified checks) converts them through
 * IconCodec, makes this image the owner of each page and drops the entries. Saving goes through
 * writeContent, which asks IconCodec for entry/data pairs and hands them to writeIcon. writeIcon
 * lays out the 6-byte directory header, one 16-byte record per entry, then each image's bytes.
 */
package com.belvovio.search.internal.fileformats.ico;

import com.belvovio.search.internal.vendor.graphics.imaging.IImageFormat;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.MultiPageImage;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.imaging.fileformats.bmp.BmpImage;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.ColorBlend;
import com.belvovio.search.internal.icodec.IconCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.icopages.IconLoader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.multithreading.ThreadContexts;
import com.belvovio.search.internal.vendor.graphics.imaging.system.IDisposable;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

import java.util.Iterator;

public class IcoImage extends MultiPageImage implements IImageFormat {
    /**
     * Holds the materialized pages; read and filled under syncRoot in getCachedPages, and never
     * refilled from entries once non-empty.
     */
    private final ObjectList<DisposableItem> pageList = new ObjectList<DisposableItem>();
    /**
     * Non-null only until pages are built from it; getCachedPages then sets it to null, so
     * getEntries returns null from then on.
     */
    private com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry[] entries;

    /*
     * Pages are created from the entries on first request.
     */
    IcoImage(final com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry[] entries) {
        // Calling the private constructor first installs the IconLoader page observer.
        this();
        this.entries = entries;
    }

    /*
     * The given pages are wrapped into the page list and attached to this image.
     */
    IcoImage(final DisposableItem[] images) {
        this();
        if (images == null) {
            throw new ArgumentNullException("images");
        }
        // Pages given here fill the list directly, so entries stays null and no lazy conversion
        // ever runs for this instance.
        this.pageList.addRange(SystemArray.asGenericList(images));
        pageList.forEach(new Callback() {
            public void attachPage(DisposableItem page) {
                // Each page gets this image as owner, the same step getCachedPages applies to
                // lazily built pages.
                page.setOwner(IcoImage.this);
            }

            @Override
            public void invoke(Object o) {
                attachPage((DisposableItem) o);
            }
        });
    }

    /**
     * Creates a new instance of the {@link IcoImage} initialized from the specified array of the {@link DisposableItem}.
     *
     * @param images The array of the {@link DisposableItem}.
     * @return The created instance of the ICO image.
     */
    public static IcoImage fromImages(final DisposableItem[] images) {
        return new IcoImage(images);
    }

    /**
     * Creates a new instance of the {@link IcoImage} initialized from the specified array of the {@link com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry}.
     *
     * @param entries The array of the {@link com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry}.
     * @return The created instance of the ICO image.
     */
    public static IcoImage fromEntries(final com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry[] entries) {
        return new IcoImage(entries);
    }

    private IcoImage() {
        super.setPageObserver(new IconLoader(this));
    }

    @Override
    public long getFileFormat() {
        // file format code of ICO images
        return 1073741824L;
    }

    @Override
    public int getPageCount() {
        // Goes through getPages, so asking for the count on an entry-based image builds all its
        // pages.
        return this.getPages().length;
    }

    @Override
    public DisposableItem[] getPages() {
        return this.getCachedPages();
    }

    @Override
    public DisposableItem getActivePage() {
        // The first page serves as active page; with no pages the result is null rather than an
        // exception.
        return this.getPageCount() > 0 ? this.getPages()[0] : null;
    }

    @Override
    public boolean hasAlpha() {
        return SystemArray.anyMatch(this.getPages(), new ColorBlend() {
            public boolean matches(DisposableItem frame) {
                // A page counts as having alpha if it is 32 bits per pixel, its RasterImage view
                // reports alpha, or it is a BmpImage with a non-null cache handle; one match is
                // enough for the whole icon.
                return frame.getBitsPerPixel() == 32
                        || TypeUtils.as(frame, RasterImage.class).hasAlpha()
                        || (TypeUtils.isInstance(frame, BmpImage.class) && TypeUtils.as(frame, BmpImage.class).getCacheHandle() != null);
            }

            @Override
            public boolean test(Object o) {
                return matches((DisposableItem) o);
            }
        });
    }

    /**
     * Contains basic information about embedded image entries.
     */
    public final com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry[] getEntries() {
        return this.entries;
    }

    @Override
    public boolean isModified() {
        return SystemArray.anyMatch(this.getPages(), new ColorBlend() {
            public boolean matches(DisposableItem frame) {
                // Calling this first builds the pages of an entry-based image; the result then
                // depends only on each page's own flag.
                return frame.isModified();
            }

            @Override
            public boolean test(Object o) {
                return matches((DisposableItem) o);
            }
        });
    }

    @Override
    protected void writeContent(final Stream stream) {
        super.verifyNotDisposed();
        writeIcon(stream, IconCodec.extractEntries(this));
    }

    @Override
    protected void updateDimensions(int width, int height) {
    }

    public static boolean isIconData(final WrappedStream stream) {
        // Reads the directory header and then the first entry record in sequence; the data counts
        // as an icon only if the directory is valid and that entry's reserved byte is zero.
        final com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconDirectory dir = com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconDirectory.read(stream);
        final com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry entry = com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry.read(stream);
        return com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconDirectory.isValid(dir) && (entry.getReserved() & 0xff) == 0;
    }

    public static void writeIcon(final Stream stream, final com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.Dictionary2<com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry, ByteStream> entryData) {
        final com.belvovio.search.internal.vendor.graphics.imaging.multithreading.OperationContext operationContext = ThreadContexts.getCurrent();
        // Checked once at the start; an interrupt requested after this point does not stop the
        // write.
        if (TypeUtils.isInstance(operationContext, com.belvovio.search.internal.vendor.graphics.imaging.multithreading.OperationContext.class) && operationContext.isInterruptRequested()) {
            throw new OperationInterruptedException("The operation has been interrupted.");
        }
        // An empty map is rejected because the directory would describe no images.
        if (entryData.size() == 0) {
            throw new InvalidArgumentException("ICO image must contain at least a single image entry.", "entries");
        }
        // Write directory
        stream.setPosition(0L);
        // The stream was rewound to 0 just above, so the header lands at the start even on a
        // stream already written to; only the first 6 bytes of toBytes() are written.
        final com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconDirectory directoryHeader = new com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconDirectory(entryData.size());
        stream.write(directoryHeader.toBytes(), 0, 6);
        // Write entries
        IconCodec.fixEntryOffsets(entryData);
        // Offsets are fixed just before this loop, so each 16-byte record carries its final data
        // offset; records go out in key iteration order.
        final Iterator enumerator = entryData.keys().iterator();
        try {
            while (enumerator.hasNext()) {
                com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry entry = (com.belvovio.search.internal.vendor.graphics.imaging.internal.icodata.IconEntry) enumerator.next();
                stream.write(entry.toBytes(), 0, 16);
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and this runs even when
            // writing a record throws.
            if (TypeUtils.is(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Write (or copy) images data
        final Iterator sources = entryData.values().iterator();
        // Image bytes follow the records in value iteration order; the offsets in the records
        // match the data only if the dictionary yields keys and values in the same order.
        while (sources.hasNext()) {
            ByteStream source = (ByteStream) sources.next();
            try {
                source.writeTo(stream);
            } finally {
                // Each source stream is disposed once copied, even if the copy throws, so the
                // map's streams cannot be reused after writeIcon.
                if (source != null) {
                    source.dispose();
                }
            }
        }
    }

    private DisposableItem[] getCachedPages() {
        // Locking syncRoot keeps two threads from both seeing an empty list and converting the
        // entries twice.
        synchronized (syncRoot) {
            ObjectList<DisposableItem> frameList = this.pageList;
            // Conversion runs only while the list is empty and entries remain; if
            // IconCodec.toImages yields nothing, entries is still cleared, so later calls return
            // an empty array without retrying.
            if (frameList.size() == 0 && this.getEntries() != null) {
                frameList.addRange(IconCodec.toImages(this));
                frameList.forEach(new Callback() {
                    public void attachPage(DisposableItem page) {
                        page.setOwner(IcoImage.this);
                    }

                    @Override
                    public void invoke(Object o) {
                        attachPage((DisposableItem) o);
                    }
                });
                entries = null;
            }
            return (DisposableItem[]) frameList.toArray(new DisposableItem[0]);
        }
    }
}
