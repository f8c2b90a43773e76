/*
 * Loads a DjVu document from a data stream into a chunk tree, builds page objects from it, and
 * tracks an active page together with its previous and next neighbours. The constructor calls
 * initialize, which checks the stream, makes a document source and calls loadDocument.
 * loadDocument verifies the "AT&T" header, parses the chunks, builds the page array and then picks
 * the active, last and first pages. Choosing an active page recomputes its neighbours, invalidates
 * the other pages and starts a low-priority worker that refreshes the neighbours. Each property
 * setter reports real changes through raisePropertyChanged, and the page directory and bookmarks
 * are looked up lazily and cached.
 */
package com.belvovio.a.c.a.a.f.e.multipage;

import com.belvovio.internal.imaging.engine.core.image.ImageBase;
import com.belvovio.internal.imaging.engine.core.image.ImageLoadOptions;
import com.belvovio.internal.imaging.engine.core.image.PageBase;
import com.belvovio.internal.imaging.engine.core.image.RasterSink;
import com.belvovio.internal.imaging.engine.core.image.StreamSource;
import com.belvovio.internal.imaging.engine.core.image.impl.djvu.ChunkFinder;
import com.belvovio.internal.imaging.engine.core.image.impl.djvu.DefaultDocumentSource;
import com.belvovio.internal.imaging.engine.core.image.impl.djvu.DocumentSource;
import com.belvovio.internal.imaging.engine.core.image.impl.chunks.BookmarkChunk;
import com.belvovio.internal.imaging.engine.core.image.impl.chunks.ChunkTree;
import com.belvovio.internal.imaging.engine.core.image.impl.chunks.DjvuChunk;
import com.belvovio.internal.imaging.engine.core.image.impl.chunks.PageDirectory;
import com.belvovio.internal.imaging.engine.core.image.impl.chunks.PageInfoChunk;
import com.belvovio.internal.imaging.engine.core.image.impl.chunks.ThumbnailChunk;
import com.belvovio.internal.imaging.engine.core.image.impl.directory.PageEntry;
import com.belvovio.internal.imaging.engine.core.image.impl.constants.ChunkTypes;
import com.belvovio.internal.imaging.engine.core.image.impl.defaults.DefaultBookmarks;
import com.belvovio.internal.imaging.engine.core.image.impl.bookmarks.BookmarkCollection;
import com.belvovio.internal.imaging.engine.core.image.impl.collections.CollectionUtil;
import com.belvovio.internal.imaging.engine.core.image.impl.functions.delegates.Predicate;
import com.belvovio.internal.imaging.engine.core.image.impl.query.Query;
import com.belvovio.internal.imaging.engine.core.image.impl.lists.ChunkList;
import com.belvovio.internal.imaging.engine.core.image.impl.logging.Logger;
import com.belvovio.internal.imaging.engine.core.image.impl.types.TypeUtil;
import com.belvovio.internal.imaging.engine.core.image.system.exceptions.InvalidStateException;
import com.belvovio.internal.imaging.engine.core.image.impl.errors.ImageFormatException;
import com.belvovio.internal.imaging.engine.core.image.impl.errors.UnsupportedOperationException;
import com.belvovio.internal.imaging.engine.core.image.runtime.ChangeNotifier;
import com.belvovio.internal.imaging.engine.core.image.runtime.DisposableIterator;
import com.belvovio.internal.imaging.engine.core.image.runtime.ImageChangedListener;
import com.belvovio.internal.imaging.engine.core.image.runtime.PropertyChangedArgs;
import com.belvovio.internal.imaging.engine.core.image.runtime.threading.BackgroundWorker;
import com.belvovio.internal.imaging.engine.core.image.runtime.threading.RunnableAction;
import com.belvovio.internal.imaging.engine.core.image.runtime.threading.WorkerAbortException;
import com.belvovio.internal.imaging.engine.core.image.runtime.generic.collections.ArrayView;
import com.belvovio.internal.imaging.engine.core.image.runtime.generic.collections.ItemList;
import com.belvovio.internal.imaging.engine.core.image.runtime.io.DataStream;
import com.belvovio.arrays.ArrayBase;
import com.belvovio.arrays.PageIndexMath;
import com.belvovio.internal.imaging.engine.core.image.impl.utils.ValueUtil;

import java.util.Iterator;

public final class DjvuImage extends ImageBase {

    /**
     * Reset to 0 in initialize; because the field already defaults to 0, that first reset raises
     * no change event.
     */
    private int identifier;
    private ChunkTree chunkTree;
    private PageDirectory pageDirectory;
    private BookmarkCollection bookmarks;
    /**
     * Filled by buildPages and set to null by disposeResources; all neighbour and active-page
     * logic indexes into this array.
     */
    private DjvuPage[] pages;
    private DjvuPage activePage;
    private DjvuPage firstPage;
    private DjvuPage lastPage;
    /**
     * Neighbours are clamped at the array ends, so on the first page previousPage is the first
     * page itself and on the last page nextPage is the last page.
     */
    private DjvuPage nextPage;
    private DjvuPage previousPage;
    private DocumentSource documentSource;
    private DataStream stream;
    /**
     * Holds the worker started by the latest setActivePage call; each call replaces the reference,
     * and disposeResources stops and joins only the one held here.
     */
    private BackgroundWorker updateThread;
    /**
     * Assigned by the initializer of pageListener, and read by raisePropertyChanged to deliver
     * every property event.
     */
    ImageChangedListener listener;
    public final ChangeNotifier<ImageChangedListener> pageListener = new ChangeNotifier<ImageChangedListener>() {
        {
            // Field initializers run before the constructor body, so this listener is already in
            // place when initialize loads the document and the load-time page events reach it.
            listener = new RecordHelper(this);
        }
    };

    public DjvuImage(DataStream stream, ImageLoadOptions settings) {
        initialize(stream, settings);
        // A one-element array lets alignOffset write the aligned offset back, which is then copied
        // into dataOffset.
        long[] refGeneric_dataOffset = {this.dataOffset};
        PageBase.alignOffset(refGeneric_dataOffset, stream);
        this.dataOffset = refGeneric_dataOffset[0];
    }

    private void setIdentifier(int value) {
        if (identifier != value) {
            identifier = value;
            raisePropertyChanged("Identifier");
        }
    }

    @Override
    public int getPageCount() {
        // Unlike getPages, this reads the array without the disposed check.
        return pages.length;
    }

    @Override
    public PageBase[] getPageArray() {
        return pages;
    }

    public final DjvuPage[] getPages() {
        checkNotDisposed();
        return pages;
    }

    /**
     * The comparison is by reference, so the event fires only when a different array is installed.
     */
    private void setPages(DjvuPage[] value) {
        if (getPageArray() != value) {
            pages = value;
            raisePropertyChanged("Pages");
        }
    }

    @Override
    @Deprecated
    public PageBase getActivePageBase() {
        // Returns the field directly, without the disposed check, so it may be null where
        // getActivePage would throw.
        return activePage;
    }

    public DjvuPage getActivePage() {
        checkNotDisposed();
        if (activePage == null) {
            throw new InvalidStateException("There is no active page selected.");
        }

        return activePage;
    }

    /**
     * A null value or the current page is ignored; a page whose image is null is accepted. The
     * field must be set before updateNeighbors, which searches for it, and the neighbours must
     * exist before startBackgroundUpdate, which refreshes them.
     */
    public void setActivePage(DjvuPage value) {
        checkNotDisposed();
        if (value != null && activePage != value) {
            if (value.getImage() != this && value.getImage() != null) {
                throw new InvalidStateException(
                        "The active page cannot be set as it belongs to another image.");
            }
            activePage = value;
            updateNeighbors();
            startBackgroundUpdate();
            raisePropertyChanged("ActivePage");
        }
    }

    private void setFirstPage(DjvuPage value) {
        if (firstPage != value) {
            firstPage = value;
            raisePropertyChanged("FirstPage");
        }
    }

    private void setLastPage(DjvuPage value) {
        if (lastPage != value) {
            lastPage = value;
            raisePropertyChanged("LastPage");
        }
    }

    /**
     * Throws until updateNeighbors has run for an active page found in the array.
     */
    public DjvuPage getNextPage() {
        checkNotDisposed();
        if (nextPage == null) {
            throw new InvalidStateException("The next page can not be found");
        }
        return nextPage;
    }

    private void setNextPage(DjvuPage value) {
        if (nextPage != value) {
            nextPage = value;
            raisePropertyChanged("NextPage");
        }
    }

    public DjvuPage getPreviousPage() {
        checkNotDisposed();
        if (previousPage == null) {
            throw new InvalidStateException("The previous page can not be found");
        }
        return previousPage;
    }

    private void setPreviousPage(DjvuPage value) {
        if (previousPage != value) {
            previousPage = value;
            raisePropertyChanged("PreviousPage");
        }
    }

    /**
     * Searches the top-level chunks for the directory chunk id and caches the result, so it needs
     * chunkTree to be built first; a null result is not cached, so the search repeats on later
     * calls.
     */
    public PageDirectory getPageDirectory() {
        if (pageDirectory == null) {
            pageDirectory = (PageDirectory) ChunkFinder
                    .findByType(ArrayBase.asList(chunkTree.getChunks()), ChunkTypes.DIRECTORY.intValue(),
                            new Predicate<DjvuChunk, Boolean>() {
                                @Override
                                public Boolean test(DjvuChunk item) {
                                    return item.getChunkId() == ChunkTypes.DIRECTORY.intValue();
                                }
                            });
        }
        return pageDirectory;
    }

    /**
     * Same lazy lookup as getPageDirectory, using the bookmarks chunk id; loadDocument installs
     * DefaultBookmarks when this finds nothing.
     */
    public BookmarkCollection getBookmarks() {
        if (bookmarks == null) {
            bookmarks = (BookmarkChunk) ChunkFinder
                    .findByType(ArrayBase.asList(chunkTree.getChunks()), ChunkTypes.BOOKMARKS.intValue(),
                            new Predicate<DjvuChunk, Boolean>() {
                                @Override
                                public Boolean test(DjvuChunk item) {
                                    return item.getChunkId() == ChunkTypes.BOOKMARKS.intValue();
                                }
                            });
        }
        return bookmarks;
    }

    private void setBookmarks(BookmarkCollection value) {
        // Calling getBookmarks here can itself trigger the lazy chunk search before the
        // comparison.
        if (getBookmarks() != value) {
            bookmarks = value;
        }
    }

    @Override
    public long getBufferSize() {
        // A fixed buffer size, independent of page count or image dimensions.
        return (long) 1024;
    }

    @Override
    public boolean hasAlpha() {
        return super.hasAlpha();
    }

    @Override
    protected void onSizeChanged(int oldWidth, int oldHeight) {

    }

    /**
     * Reads the first four bytes from position 0 under the source's sync root, so that no other
     * reader can move the shared stream between the seek and the read; afterwards the stream is
     * left just past those bytes.
     */
    public static boolean checkHeader(StreamSource source, boolean throwOnInvalid) {
        byte[] values = new byte[4];
        DataStream stream = source.getStream();
        synchronized (source.getSyncRoot()) {
            stream.setPosition((long) 0);
            stream.read(values, 0, 4);
        }

        // DjVu files start with the "AT&T" magic
        boolean validHeader = (values[0] & 0xFF) == 'A' && (values[1] & 0xFF) == 'T' && (values[2] & 0xFF) == '&' && (values[3] & 0xFF) == 'T';

        // With throwOnInvalid false, a bad header only yields false.
        if (!validHeader && throwOnInvalid) {
            throw new ImageFormatException("File header is invalid");
        }

        return validHeader;
    }

    /**
     * Finds the directory entry whose name equals chunkName, then picks among the chunks of
     * chunkClass the one whose length minus 8 equals that entry's offset; for example, an entry
     * offset of 100 matches a chunk of length 108. Returns null when there is no directory, no
     * matching name or no chunk of that class.
     */
    public final <TItem extends DjvuChunk> TItem findChunk(Class<TItem> chunkClass, String chunkName) {
        PageDirectory pageDirectory = getPageDirectory();
        if (pageDirectory == null) {
            return null;
        }

        // A final one-element array lets the anonymous predicate below read the entry found here.
        final PageEntry[] entries = {null};
        entries[0] = ChunkFinder.findFirst(ArrayBase.asList(pageDirectory.getEntries()), new Predicate<PageEntry, Boolean>() {
            @Override
            public Boolean test(PageEntry entry) {
                return ValueUtil.equals(entry.getName(), chunkName);
            }
        });

        if (entries[0] == null) {
            return null;
        }

        DjvuChunk result = null;
        DjvuChunk[] chunkList = chunkTree.getChunksOfType(chunkClass);
        if (chunkList.length > 0) {
            result = ChunkFinder.findChunkOfType(
                    Query.from(DjvuChunk.class, ArrayBase.asList(chunkList))
                            .where(new Predicate<TItem, Boolean>() {
                                @Override
                                public Boolean test(TItem chunk) {
                                    return chunk.getLength() - 8 == entries[0].getOffset();
                                }
                            }).ofType(DjvuChunk.class), ChunkTypes.DIRECTORY);
        }

        return (TItem) result;
    }

    @Override
    public void onDraw(int width, int height, int depth) {
        super.onDraw(width, height, depth);
    }

    @Override
    public void setLayerIndex(int value) {
        super.setLayerIndex(value);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void readPageData(DataStream stream) {
        // This image type does not read raw page data; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void writeRows(RasterSink rasterSink, int[] argbArray) {
        // Writing rows is not supported here either; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isValidIndex(int index) {
        // Every index is accepted.
        return true;
    }

    @Override
    protected void disposeResources() {
        // The disposed check comes first, so a second dispose call fails before the worker or the
        // pages are touched.
        checkNotDisposed();
        try {
            if (updateThread != null) {
                try {
                    // The worker is aborted only while its status is 0, but it is joined in every
                    // case; an abort exception raised while waiting is swallowed so that page
                    // disposal still runs.
                    if (updateThread.getStatus() == 0) {
                        updateThread.abort();
                    }
                    updateThread.join();
                }
                catch (WorkerAbortException ignored) {
                }
            }
            for (DjvuPage page : pages) {
                page.dispose();
            }

            pages = null;
            firstPage = null;
            lastPage = null;
            nextPage = null;
            previousPage = null;
            activePage = null;
        }
        finally {
            // Base disposal sits in finally, so it runs even if a page's dispose throws.
            super.disposeResources();
        }
    }

    private void loadDocument(DocumentSource documentSource) {
        // A bad header throws ImageFormatException here, before any chunk parsing starts.
        checkHeader(new StreamSource(documentSource.getStream()), true);
        // The chunk tree must exist before buildPages and getBookmarks, which both read it.
        initDocument(documentSource);
        buildPages();

        if (getBookmarks() == null) {
            setBookmarks(new DefaultBookmarks(this));
        }
        DjvuPage[] pages = getPages();
        ArrayView pageList = ArrayBase.asList(pages);
        // Setting the first page as active also computes its neighbours and starts the background
        // refresh.
        setActivePage(Query.from(DjvuPage.class, pageList).getFirst());
        // With an empty array, last and first fall back to getActivePage, which throws when no
        // page was selected.
        setLastPage(pages.length > 0 ? Query.from(DjvuPage.class, pageList).getLast() : getActivePage());
        setFirstPage(pages.length > 0 ? Query.from(DjvuPage.class, pageList).getHead() : getActivePage());
    }

    /**
     * Runs in two passes. If the first top-level chunk is tagged "DJVU", the first nested chunk
     * tree becomes page 1 with no directory entry; otherwise the visible directory entries are
     * collected. The second pass then adds a page for every nested tree that holds a PAGE-id
     * chunk. Page ids start at 1 and keep counting across both passes.
     */
    private void buildPages() {
        ChunkList pageDirectory = null;
        ChunkList pageInfo = new ChunkList(ArrayBase.asList(chunkTree.getChunksOfType(PageInfoChunk.class)));
        ThumbnailChunk[] thumbnails = (ThumbnailChunk[]) chunkTree.getChunksOfType(ThumbnailChunk.class);
        ItemList pages = new ItemList();

        int pageId = 1;
        DjvuChunk[] chunks = chunkTree.getChunks();
        if (chunks.length > 0 && "DJVU".equals(chunks[0].getTag())) {
            for (DjvuChunk chunk : chunks) {
                if (TypeUtil.isInstance(chunk, ChunkTree.class)) {
                    ChunkTree chunkTree = (ChunkTree) chunk;
                    // The nested tree receives the top-level chunks as its children before page
                    // info and thumbnails are read again from the document tree.
                    chunkTree.setChildren(chunks);
                    pageInfo = new ChunkList(ArrayBase.asList(this.chunkTree.getChunksOfType(PageInfoChunk.class)));
                    thumbnails = (ThumbnailChunk[]) this.chunkTree.getChunksOfType(ThumbnailChunk.class);

                    PageInfoChunk pageInfoChunk = CollectionUtil.count(pageInfo) > 0 ? (PageInfoChunk) pageInfo.getFirst() : null;
                    pages.addItem(new DjvuPage(pageId++, this, null, pageInfoChunk, thumbnails, chunkTree));
                    // Only the first nested tree is turned into a page in this pass.
                    break;
                }
            }
        } else {
            // Only entries marked visible are kept; this branch needs getPageDirectory to return a
            // directory.
            pageDirectory = new ChunkList(Query.from(PageEntry.class, ArrayBase.asList(getPageDirectory().getEntries()))
                    .where(new Predicate<PageEntry, Boolean>() {
                        @Override
                        public Boolean test(PageEntry entry) {
                            return entry.isVisible();
                        }
                    }));
        }

        for (DjvuChunk chunk : chunks) {
            if (TypeUtil.isInstance(chunk, ChunkTree.class)) {
                ChunkTree chunkTree = (ChunkTree) chunk;
                if (Query.from(DjvuChunk.class, ArrayBase.asList(chunkTree.getChunks()))
                        .any(new Predicate<DjvuChunk, Boolean>() {
                            @Override
                            public Boolean test(DjvuChunk c) {
                                return c.getChunkId() == ChunkTypes.PAGE.intValue();
                            }
                        })) {
                    // Null in the "DJVU" case, where pageDirectory was never assigned, or when no
                    // entry is visible; otherwise the first visible entry.
                    PageEntry pageEntry = pageDirectory != null && pageDirectory.size() > 0 ? (PageEntry) pageDirectory.getFirst() : null;
                    PageInfoChunk pageInfoChunk = pageInfo.size() > 0 ? (PageInfoChunk) pageInfo.getFirst() : null;
                    pages.addItem(new DjvuPage(pageId++, this, pageEntry, pageInfoChunk, thumbnails, chunkTree));
                }
            }
        }
        setPages((DjvuPage[]) pages.toArray(new DjvuPage[0]));
    }

    private void initDocument(DocumentSource documentSource) {
        chunkTree = new ChunkTree(documentSource, null, this);
    }

    /**
     * Invalidates every page except the active one, then starts a worker that refreshes the
     * previous page and then the next page.
     */
    private void startBackgroundUpdate() {
        final DjvuImage image = this;
        Iterator<DjvuPage> iterator = Query.from(DjvuPage.class, ArrayBase.asList(getPages()))
                .where(new Predicate<DjvuPage, Boolean>() {
                    @Override
                    public Boolean test(DjvuPage page) {
                        // Calls getActivePage for each page, which is safe here because
                        // setActivePage assigns the page before calling this method.
                        return page != getActivePage();
                    }
                })
                .iterator();

        try {
            while (iterator.hasNext()) {
                DjvuPage page = iterator.next();
                page.invalidate();
            }
        }
        finally {
            // The query iterator is disposed in finally when it supports disposal, even if
            // invalidate throws.
            if (TypeUtil.isInstance(iterator, DisposableIterator.class)) {
                ((DisposableIterator) iterator).dispose();
            }
        }

        updateThread = new BackgroundWorker(new RunnableAction() {
            @Override
            public void invoke() {
                try {
                    if (!image.isDisposed()) {
                        // A missing neighbour makes these getters throw InvalidStateException; the
                        // exception is caught below and logged rather than passed on.
                        image.getPreviousPage().refresh();
                        image.getNextPage().refresh();
                    }
                }
                catch (Throwable ex) {
                    Logger.log("Error updating the background image!");
                    Logger.logException(ex);
                }
            }
        });
        // Runs at the lowest priority and as a daemon, so the refresh competes as little as
        // possible with foreground work.
        updateThread.setPriority(0);
        updateThread.setDaemon(true);
        updateThread.start();
    }

    /**
     * Finds the active page's index and clamps the neighbour indices into range. With three pages
     * and the active page at index 0, previous is index 0 and next is index 1; at index 2,
     * previous is 1 and next is 2; with a single page both neighbours are that page. If the active
     * page is absent, the neighbours stay unchanged.
     */
    private void updateNeighbors() {
        PageBase[] pages = getPageArray();

        if (pages == null) {
            return;
        }

        for (int i = 0; i < pages.length; i++) {
            if (this.pages[i] == getActivePage()) {
                int previousIndex = PageIndexMath.max(i - 1, 0);
                int nextIndex = PageIndexMath.min(i + 1, pages.length - 1);
                setPreviousPage(this.pages[previousIndex]);
                setNextPage(this.pages[nextIndex]);
                break;
            }
        }
    }

    private void raisePropertyChanged(String name) {
        // Copying the field into a local means a listener swap between the null check and the call
        // cannot produce a null dereference.
        ImageChangedListener value = listener;
        if (value != null) {
            value.onChanged(this, new PropertyChangedArgs(name));
        }
    }

    private void initialize(DataStream stream, ImageLoadOptions options) {
        // A zero-length stream is rejected before any source is created or any parsing begins.
        if (stream.getLength() == 0) {
            throw new InvalidStateException("Stream is empty");
        }
        setIdentifier(0);
        documentSource = new DocumentSource(stream);
        this.stream = stream;
        loadOptions(options);
        // Every loadDocument call rebuilds the chunk tree and the page array from the source it is
        // given.
        loadDocument(documentSource);
    }

    /**
     * When options are supplied, the document is first loaded from the options' source; in every
     * case it is then loaded again from a DefaultDocumentSource bound to this image.
     */
    private void loadOptions(ImageLoadOptions loadOptions) {
        if (loadOptions != null) {
            DocumentSource documentSource = loadOptions.getDocumentSource();
            loadDocument(documentSource);
        }
        loadDocument(new DefaultDocumentSource(this));
    }

}
