/*
 * Loads a DjVu document from a stream into a read-only multi-page image. The constructor checks
 * the stream, parses the root form chunk, builds the page array and selects the first page as
 * active. Setting the active page recomputes the previous and next neighbors, clears the cached
 * data of every other page and starts a low-priority daemon thread that preloads both neighbors.
 * Each private setter raises a change notification through the shared event source only when the
 * value changes, and disposal waits for the preload thread before it closes all pages.
 */
package com.belvovio.search.internal.imaging.fileformats.djvu;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.MultiPageImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.coreexceptions.imageformats.DjvuImageException;
import com.belvovio.search.internal.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.PropertyChangedEventArgs;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.imaging.system.collections.Generic.GenericEnumerable;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.imaging.internal.functional.operations.UnaryOperation;
import com.belvovio.search.internal.bytes.ArrayFilter;
import com.belvovio.search.internal.imaging.internal.chunks.Chunk;
import com.belvovio.search.internal.imaging.internal.chunks.DirectoryChunk;
import com.belvovio.search.internal.imaging.internal.chunks.SharedChunk;
import com.belvovio.search.internal.imaging.internal.chunks.FormChunk;
import com.belvovio.search.internal.imaging.internal.chunks.AnnotationChunk;
import com.belvovio.search.internal.imaging.internal.chunks.InfoChunk;
import com.belvovio.search.internal.imaging.internal.annotations.DjvuAnnotations;
import com.belvovio.search.internal.imaging.internal.defaults.DefaultAnnotations;
import com.belvovio.search.internal.imaging.internal.reading.ChunkLocator;
import com.belvovio.search.internal.imaging.internal.reading.DjvuStreamReader;
import com.belvovio.search.internal.djvurender.WeakDjvuRaster;
import com.belvovio.search.internal.imaging.internal.identifiers.ChunkId;
import com.belvovio.search.internal.imaging.internal.components.ComponentInfo;
import com.belvovio.search.internal.imaging.internal.query.Sequence;
import com.belvovio.search.internal.imaging.internal.queues.ItemQueue;
import com.belvovio.search.internal.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.imaging.internal.events.EventSource;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class DjvuImage extends MultiPageImage {

    /**
     * Reset to 0 during stream initialization, which raises an "Identifier" notification only if
     * it held another value.
     */
    private int identifier;
    /**
     * Root form chunk parsed from the stream; page directory, annotation, info and shared chunk
     * lookups all search this tree.
     */
    private FormChunk document;
    /**
     * Filled lazily by getPageDirectory and left null when the document has no directory chunk.
     */
    private DirectoryChunk pageDirectory;
    private DjvuAnnotations annotations;
    private DjvuPage[] pages;
    /**
     * The active page and its neighbors are kept consistent by setActivePage, which calls
     * updateNeighbors after every change.
     */
    private DjvuPage activePage;
    private DjvuPage firstPage;
    private DjvuPage lastPage;
    private DjvuPage nextPage;
    private DjvuPage previousPage;
    private DjvuStreamReader streamSource;
    private Stream stream;
    /**
     * Holds only the most recently started preload thread, which releaseManagedResources joins.
     */
    private Thread updateThread;
    
    public final EventSource<PropertyChangedEventArgs> changeSource = new EventSource<PropertyChangedEventArgs>();
    /**
     * Handler taken once from changeSource at construction; notifyChanged invokes it with this
     * image as the sender.
     */
    private final ResourceChangeEvent<PropertyChangedEventArgs> resourceChanged = changeSource.getHandler();

    public DjvuImage(Stream stream, LoadOptions loadOptions) {
        this.initializeStream(stream, loadOptions);
        // One-element array used as an out parameter so updateStreamMarker can hand back a new
        // marker value.
        long[] dummy = { streamMarker };
        DisposableItem.updateStreamMarker(dummy, stream);
        streamMarker = dummy[0];
    }

    private void setIdentifier(int value) {
        if (this.identifier != value) {
            this.identifier = value;
            notifyChanged("Identifier");
        }
    }

    @Override
    public int getPageCount() {
        // Counts the array built by buildPages; unlike getPages2 it does not check for disposal.
        return this.pages.length;
    }

    @Override
    public DisposableItem[] getPages() {
        return this.pages;
    }

    /**
     * Typed accessor that checks disposal and returns the internal array itself rather than a
     * copy.
     */
    public DjvuPage[] getPages2() {
        verifyNotDisposed();
        return this.pages;
    }

    private void setPages(DjvuPage[] value) {
        // Reference comparison, so assigning the same array raises no "Pages" notification.
        if (getPages() != value) {
            this.pages = value;
            notifyChanged("Pages");
        }
    }

    @Override
    public DisposableItem getActivePage() {
        return this.activePage;
    }

    public DjvuPage getActivePage2()
    {
        verifyNotDisposed();
        if (this.activePage == null)
        {
            // Reached when no page was ever selected, for example a document with no pages,
            // because setActivePage ignores null.
            throw new DjvuImageException("There is no active page selected.");
        }
        return this.activePage;
    }

    public void setActivePage(DjvuPage djvuPage) {
        verifyNotDisposed();
        // A null page or the already active page is ignored, so neighbors are not recomputed and
        // no preload thread starts.
        if ((djvuPage != null) && (this.activePage != djvuPage)) {
            // A page whose container is null is accepted; only a page owned by a different image
            // is rejected.
            if ((djvuPage.getContainer() != this) && (djvuPage.getContainer() != null))
            {
                throw new DjvuImageException("The active page cannot be set as it belongs to another image.");
            }
            this.activePage = djvuPage;
            // Neighbors must be updated before the preload starts, because BackgroundUpdater reads
            // getPreviousPage and getNextPage.
            updateNeighbors();
            startBackgroundUpdate();
            notifyChanged("ActivePage");
        }
    }

    private void setFirstPage(DjvuPage value) {
        if (this.firstPage != value) {
            this.firstPage = value;
            notifyChanged("FirstPage");
        }
    }

    private void setLastPage(DjvuPage value) {
        if (this.lastPage != value) {
            this.lastPage = value;
            notifyChanged("LastPage");
        }
    }

    public DjvuPage getNextPage() {
        verifyNotDisposed();
        // Neighbor indices are clamped, so at the last page the next page is the active page
        // itself; null only means no page was ever activated.
        if (this.nextPage == null) {
            throw new DjvuImageException("The next page can not be found");
        }
        return this.nextPage;
    }

    private void setNextPage(DjvuPage value) {
        if (this.nextPage != value) {
            this.nextPage = value;
            notifyChanged("NextPage");
        }
    }

    public DjvuPage getPreviousPage() {
        verifyNotDisposed();
        if (this.previousPage == null) {
            throw new DjvuImageException("The previous page can not be found");
        }
        return this.previousPage;
    }

    private void setPreviousPage(DjvuPage value) {
        if (this.previousPage != value) {
            this.previousPage = value;
            notifyChanged("PreviousPage");
        }
    }

    public DirectoryChunk getPageDirectory() {
        if (this.pageDirectory == null) {
            // Lazy lookup by chunk id; if no directory is found the field stays null and the
            // search repeats on every call.
            this.pageDirectory = (DirectoryChunk) ChunkLocator.findChunk(SystemArray.asGenericList(this.document.getChildren()), ChunkId.DIRECTORY.intValue(), new UnaryOperation<Chunk, Boolean>() {
                @Override
                public Boolean apply(Chunk item) { return item.getId() == ChunkId.DIRECTORY.intValue(); }
            });
        }
        return this.pageDirectory;
    }

    public DjvuAnnotations getAnnotations() {
        if (this.annotations == null) {
            // Same lazy lookup for the annotation chunk; a miss leaves null, which loadDocument
            // replaces with default annotations.
            this.annotations = (AnnotationChunk) ChunkLocator.findChunk(SystemArray.asGenericList(this.document.getChildren()), ChunkId.ANNOTATION.intValue(), new UnaryOperation<Chunk, Boolean>() {
                @Override
                public Boolean apply(Chunk item) { return item.getId() == ChunkId.ANNOTATION.intValue(); }
            });
        }
        return this.annotations;
    }

    private void setAnnotations(DjvuAnnotations value) {
        // Compares against getAnnotations, which may itself run the lazy chunk search first.
        if (getAnnotations() != value) {
            this.annotations = value;
        }
    }

    @Override
    public long getFileFormat() {
        return 1024L;
    }

    @Override
    public boolean hasAlpha() {
        return super.hasAlpha();
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) { }

    /**
     * Reads the first four bytes and compares them to the signature; if fewer bytes are read the
     * rest stay zero and the check fails.
     */
    public static boolean isHeaderValid(WrappedStream stream, boolean throwExceptions) {
        byte[] newHeader = new byte[4];
        Stream baseStream = stream.getBaseStream();
        // Seek and read happen under the stream's lock so another reader cannot move the position
        // between them.
        synchronized (stream.getSyncRoot()) {
            baseStream.setPosition(0);
            baseStream.read(newHeader, 0, newHeader.length);
        }
        // DjVu files start with the bytes 'A', 'T', '&', 'T'
        boolean isValid = ((newHeader[0] & 255) == 65) && ((newHeader[1] & 255) == 84) && ((newHeader[2] & 255) == 38) && ((newHeader[3] & 255) == 84);
        // With throwExceptions false a bad header only yields false; loadDocument passes true, so
        // an invalid file fails to load.
        if (!(isValid) && (throwExceptions)) {
            throw new ArgumentException("File header is invalid");
        }
        return isValid;
    }

    /**
     * Finds the directory component whose id equals name, then the chunk of the given type whose
     * offset minus 8 equals that component's offset: a chunk at offset 108 matches a component
     * listed at 100. Returns null when there is no directory or no component with that id.
     */
    public <TItem extends Chunk> TItem findItem(Class<TItem> type, final String name) {
        DirectoryChunk directory = getPageDirectory();
        if (directory == null) {
            return null;
        }
        // Held in a final one-element array so the anonymous predicate below can read the matched
        // component.
        final ComponentInfo[] filters = new ComponentInfo[] { ChunkLocator.findFirst(SystemArray.asGenericList(directory.getComponents()), new UnaryOperation<ComponentInfo, Boolean>() {
            @Override
            public Boolean apply(ComponentInfo item) { return StringHelper.areEqual(item.getId(), name); }
        }) };
        if (filters[0] == null) {
            return null;
        }
        TItem result = null;
        Chunk[] spritecs = this.document.findAll(type);
        if (spritecs.length > 0) {
            result = (TItem) ChunkLocator.findByType(Sequence.from(Chunk.class, SystemArray.asGenericList(spritecs)).where(new UnaryOperation<TItem, Boolean>() {
                @Override
                public Boolean apply(TItem item) { return item.getOffset() - 8 == filters[0].getOffset(); }
            }).ofType(Chunk.class), ChunkId.DIRECTORY);
        }
        return result;
    }

    @Override
    public void resize(int width, int height, int resizeType) {
        super.resize(width, height, resizeType);
    }

    @Override
    public void rotateFlip(int value) {
        super.rotateFlip(value);
    }

    @Override
    public void processWithFilter(Rectangle2 rectangle, FilterOptionsBase filterOptions) {
        // Converts the Rectangle2 before delegating to the base implementation.
        super.processWithFilter(rectangle.toRectangle(), filterOptions);
    }

    @Override
    public void cacheData() {
        super.cacheData();
    }

    @Override
    protected void saveTo(Stream stream) {
        throw new NotSupportedException();
    }

    @Override
    protected void setArgbPixels(Rectangle2 rectangle2, int[] pixels) {
        throw new NotSupportedException();
    }

    @Override
    protected boolean doUseRecursion(int depth) {
        // Allows recursion at every depth.
        return true;
    }

    @Override
    protected void releaseManagedResources() {
        // Disposal requires a live image, since this check runs before anything is released.
        verifyNotDisposed();
        try {
            if (this.updateThread != null) {
                try {
                    // Only a running thread is interrupted, but join runs in every case, so
                    // disposal waits for any preload to finish; an interrupt of the disposing
                    // thread ends the wait and disposal continues.
                    if (this.updateThread.getState() == Thread.State.RUNNABLE) {
                        this.updateThread.interrupt();
                    }
                    this.updateThread.join();
                } catch (InterruptedException err) { }
            }
            DjvuPage[] arrayOfDjvuPage = this.pages;
            for (DjvuPage page : arrayOfDjvuPage) {
                page.close();
            }
            this.pages = null;
            this.firstPage = null;
            this.lastPage = null;
            this.nextPage = null;
            this.previousPage = null;
            this.activePage = null;
        }
        finally {
            // Runs in finally so base resources are released even if closing a page throws.
            super.releaseManagedResources();
        }
    }

    private void loadDocument(DjvuStreamReader stream) {
        // Order matters: the header is checked before parsing, pages are built from the parsed
        // tree, and the active page can only be chosen once pages exist.
        isHeaderValid(new WrappedStream(stream.getStream()), true);
        createDocument(stream);
        buildPages();
        // Documents without an annotation chunk get DefaultAnnotations so later callers see a
        // non-null value.
        if (getAnnotations() == null) {
            setAnnotations(new DefaultAnnotations(this));
        }
        DjvuPage[] buffPages = getPages2();
        GenericEnumerable listPages = SystemArray.asGenericList(buffPages);
        // firstOrDefault yields null for an empty document, which setActivePage ignores.
        setActivePage((DjvuPage) Sequence.from(DjvuPage.class, listPages).firstOrDefault());
        // With zero pages getActivePage2 throws, so a document without pages fails to load here.
        setLastPage(buffPages.length > 0 ? (DjvuPage) Sequence.from(DjvuPage.class, listPages).last() : getActivePage2());
        setFirstPage(buffPages.length > 0 ? (DjvuPage) Sequence.from(DjvuPage.class, listPages).first() : getActivePage2());
    }

    /**
     * Handles two layouts: a single-page file, whose first child has type name "DJVU", becomes one
     * page from its first form child; otherwise each form child holding an INFO chunk is paired in
     * order with the next page component from the directory and the next info chunk. Page numbers
     * start at 1.
     */
    private void buildPages() {
        ItemQueue<ComponentInfo> pageHeaders = null;
        ItemQueue<InfoChunk> pageInfos = new ItemQueue<InfoChunk>(SystemArray.asGenericList(this.document.findAll(InfoChunk.class)));
        SharedChunk[] shareds = (SharedChunk[]) this.document.findAll(SharedChunk.class);
        ObjectList<DjvuPage> pages = new ObjectList<DjvuPage>();
        int pageNumber = 1;
        Chunk[] files = this.document.getChildren();
        boolean isSingleDjvufile = (files.length > 0) && ("DJVU".equals(files[0].getTypeName()));
        if (isSingleDjvufile) {
            for (Chunk file : files) {
                if (TypeUtils.isInstanceOf(file, FormChunk.class)) {
                    FormChunk form = (FormChunk) file;
                    form.resolveIncludes(files);
                    // Info and shared chunks are collected again after resolveIncludes so the
                    // queues reflect the tree with its includes resolved.
                    pageInfos = new ItemQueue<InfoChunk>(SystemArray.asGenericList(this.document.findAll(InfoChunk.class)));
                    shareds = (SharedChunk[]) this.document.findAll(SharedChunk.class);

                    InfoChunk pageInfo = ArrayFilter.count(pageInfos) > 0 ? pageInfos.dequeue() : null;
                    pages.addItem(new DjvuPage(pageNumber++, this, null, pageInfo, shareds, form));
                    // Only the first form child becomes a page in the single-file layout.
                    break;
                }
            }
        } else {
            // Only directory components flagged as pages are queued, in directory order.
            pageHeaders = new ItemQueue<ComponentInfo>(Sequence.from(ComponentInfo.class, SystemArray.asGenericList(getPageDirectory().getComponents())).where(new UnaryOperation<ComponentInfo, Boolean>() {
                @Override
                public Boolean apply(ComponentInfo item) { return item.isPage(); }
            }));
        }
        for (Chunk file : files) {
            // The single-file layout skips this whole loop because its page was already added
            // above.
            if (!isSingleDjvufile && TypeUtils.isInstanceOf(file, FormChunk.class)) {
                FormChunk form = (FormChunk) file;
                // Forms without an INFO child are not pages and are skipped.
                if (Sequence.from(Chunk.class, SystemArray.asGenericList(form.getChildren())).any(new UnaryOperation<Chunk, Boolean>() {
                    @Override
                    public Boolean apply(Chunk item) { return item.getId() == ChunkId.INFO.intValue(); }
                })) {
                    if (pageHeaders == null)
                    {
                        throw new DjvuImageException("Null page headers");
                    }
                    // When a queue runs out the page gets null for that part; the third qualifying
                    // form gets the third page component and the third info chunk.
                    ComponentInfo pageHeader = pageHeaders.size() > 0 ? pageHeaders.dequeue() : null;
                    InfoChunk pageInfo = pageInfos.size() > 0 ? pageInfos.dequeue() : null;
                    pages.addItem(new DjvuPage(pageNumber++, this, pageHeader, pageInfo, shareds, form));
                }
            }
        }
        setPages((DjvuPage[]) pages.toArray(new DjvuPage[0]));
    }

    private void createDocument(DjvuStreamReader stream) {
        this.document = new FormChunk(stream, null, this);
    }

    private void startBackgroundUpdate() {
        // Every page except the active one, compared by identity, has its cache cleared before the
        // preload starts.
        Iterator iter = Sequence.from(DjvuPage.class, SystemArray.asGenericList(getPages2())).where(new UnaryOperation() {
            @Override
            public Object apply(Object item) { return Boolean.valueOf(item != getActivePage2()); }
        }).getEnumerator();
        try {
            while (iter.hasNext()) {
                DjvuPage djvuPage = (DjvuPage) iter.next();
                djvuPage.clearCache();
            }
        } finally {
            // The enumerator is disposed in finally when it supports disposal, even if clearing a
            // cache throws.
            if (TypeUtils.canCastTo(iter, Disposable.class)) { 
                 ((Disposable) iter).dispose(); 
            }
        }
        this.updateThread = new Thread(new BackgroundUpdater(this));
        // Minimum priority and daemon status keep the preload from competing with callers or
        // keeping the JVM alive.
        this.updateThread.setPriority(Thread.MIN_PRIORITY);
        this.updateThread.setDaemon(true);
        this.updateThread.start();
    }

    private void updateNeighbors() {
        DisposableItem[] pages = getPages();
        // The array is null before buildPages runs and after disposal, in which case neighbors are
        // left unchanged.
        if (pages == null) {
            return;
        }
        for (int i = 0; i < pages.length; i++) {
            // Linear identity scan for the active page's index.
            if (this.pages[i] != getActivePage2()) {
                continue;
            }
            // Indices are clamped to the array: with 5 pages and the active page at index 4,
            // previous is index 3 and next is index 4; with one page both neighbors are the active
            // page.
            int prevIndex = MathUtil.max(i - 1, 0);
            int nextIndex = MathUtil.min(i + 1, pages.length - 1);
            setPreviousPage(this.pages[prevIndex]);
            setNextPage(this.pages[nextIndex]);
            break;
        }
    }

    private void notifyChanged(String propertyName) {
        // Copied to a local so the null check and the invoke use the same handler.
        ResourceChangeEvent<PropertyChangedEventArgs> RH = this.resourceChanged;
        if (RH != null) {
            RH.invoke(this, new PropertyChangedEventArgs(propertyName));
        }
    }

    private void initializeStream(Stream stream, LoadOptions loadOptions) {
        // An empty stream is rejected before any reader or option is set up.
        if (stream.getLength() == 0) {
            throw new DjvuImageException("Stream is empty");
        }
        setIdentifier(0);
        this.streamSource = new DjvuStreamReader(stream);
        this.stream = stream;
        // Options are applied and the raster provider installed before the document is loaded.
        initializeOptions(loadOptions);
        loadDocument(this.streamSource);
    }

    private void initializeOptions(LoadOptions loadOptions) {
        if (loadOptions != null) {
            applyLoadSettings(loadOptions.getLoadSettings());
        }
        setRasterProvider(new WeakDjvuRaster(this));
    }
    
    private static final class BackgroundUpdater implements Runnable {
        /**
         * Weak reference so a pending preload thread does not keep the image reachable.
         */
        private final WeakReference<DjvuImage> imageRef;
        
        public BackgroundUpdater(DjvuImage djvuImage) {
            this.imageRef = new WeakReference<DjvuImage>(djvuImage);
        }
        
        public void run() {
            try {
                DjvuImage djvuImage = imageRef.get();
                // Skips the preload when the image has been collected or disposed before the
                // thread runs.
                if (djvuImage == null || djvuImage.isDisposed()) {
                    return;
                }
                // Loads the previous page's cache first, then the next one's; at either end of the
                // document one of them is the active page itself.
                djvuImage.getPreviousPage().loadCache();
                djvuImage.getNextPage().loadCache();
            } catch (Throwable t) {
                DebugTrace.writeLine("Error updating the background image!");
                DebugTrace.writeError(t);
            }
        }
    }
}
