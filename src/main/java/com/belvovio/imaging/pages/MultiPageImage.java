/*
 * Loads a multi-page document from a stream and presents it as one image whose width, height and
 * pixel depth come from a selected active page. Construction rejects an empty stream, wraps it,
 * applies load options, checks the four-byte header, parses a root form chunk and builds Page
 * objects from its form chunks, giving each page the next queued directory entry and annotation.
 * Selecting an active page recomputes the previous and next neighbours, drops cached data of the
 * other pages and preloads the neighbours on a background thread. Setters raise change events only
 * when the value differs by reference. Brightness and contrast changes go to every page, and
 * resizing goes to the pages one by one.
 */
package com.belvovio.imaging.pages;

import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.ColorBlender;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.IntRect;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.LoadOptions;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.StreamContainer;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.exceptions.ImageOperationException;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.exceptions.state.ImageStateException;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.fileformats.djvu.directory.entries.DirectoryEntry;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.chunks.AnnotationChunk;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.chunks.Chunk;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.chunks.DirectoryChunk;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.chunks.FormChunk;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.chunks.InfoChunk;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.chunks.LinkChunk;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.chunktypes.ChunkTypes;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.convert.Enumerables;
import com.belvovio.a.c.a.a.h.g.c.l.convert.IntParser;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.convert.MathUtil;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.defaults.DefaultImageInfo;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.errors.ImageLoadException;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.errors.NotImplementedException;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.functional.CellEntry;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.functional.ItemAction;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.functional.MementoSettings;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.functional.Predicate;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.generic.RecordHelper;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.info.ImageInfo;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.io.ArrayHelper;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.io.ImageDataLoader;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.io.StreamSource;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.logging.Log;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.internal.runtime.Casts;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.Event;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.PropertyChangedEventArgs;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.PropertyChangedEventHandler;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.collections.generic.ObjectList;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.io.Stream;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.threading.ThreadStart;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.threading.WorkerThread;

public final class MultiPageImage extends ColorBlender {
    private int identifier;
    /**
     * Root form chunk parsed from the source; its children and chunk lookups feed page loading and
     * the header and info lookups.
     */
    private FormChunk document;
    private DirectoryChunk headerBlock;
    private ImageInfo infoBlock;
    private Page[] pages;
    private Page activePage;
    private Page firstPage;
    private Page lastPage;
    /**
     * Neighbours of the active page, recomputed by updateNeighbors; at either end of the page
     * array the neighbour is the active page itself.
     */
    private Page nextPage;
    private Page previousPage;
    private StreamSource source;
    private Stream stream;

    //region Events
    public final Event<PropertyChangedEventHandler> listeners = new PageListenerHolder(this);
    /**
     * Single handler that notifyPropertyChanged calls; PageListenerHolder sets it when the
     * listeners field is initialised.
     */
    PropertyChangedEventHandler listener;

    private void setIdentifier(int value) {
        if (this.identifier != value) {
            this.identifier = value;
            notifyPropertyChanged("Identifier");
        }
    }

    public Page[] getPages() {
        verifyNotDisposed();
        return this.pages;
    }

    private void setPages(Page[] value) {
        // Compares by reference only, and getPages also runs the disposal check before the
        // comparison.
        if (this.getPages() != value) {
            this.pages = value;
            notifyPropertyChanged("Pages");
        }
    }

    public Page getActivePage() {
        verifyNotDisposed();
        // Throws instead of returning null, so callers such as getBitsPerPixel fail when no page
        // is selected.
        if (this.activePage == null) {
            throw new ImageStateException("There is no active page selected.");
        }

        return this.activePage;
    }

    public void setActivePage(Page value) {
        verifyNotDisposed();
        // Null or the already active page is a no-op, so no events fire and no background work
        // starts.
        if (value == null || this.activePage == value) {
            return;
        }
        // A page with no container is accepted, as well as one owned by this image.
        if (value.getContainer() != this && value.getContainer() != null) {
            throw new ImageStateException("The active page cannot be set as it belongs to another image.");
        }

        this.activePage = value;
        // Neighbours are recomputed before the async refresh, whose worker thread reads
        // previousPage and nextPage.
        updateNeighbors();
        refreshNeighborsAsync();
        notifyPropertyChanged("ActivePage");
    }

    private void setFirstPage(Page value) {
        if (this.firstPage != value) {
            this.firstPage = value;
            notifyPropertyChanged("FirstPage");
        }
    }

    private void setLastPage(Page value) {
        if (this.lastPage != value) {
            this.lastPage = value;
            notifyPropertyChanged("LastPage");
        }
    }

    public Page getNextPage() {
        verifyNotDisposed();
        if (this.nextPage == null) {
            throw new ImageStateException("The next page can not be found");
        }

        return this.nextPage;
    }

    private void setNextPage(Page value) {
        if (this.nextPage != value) {
            this.nextPage = value;
            notifyPropertyChanged("NextPage");
        }
    }

    public Page getPreviousPage() {
        verifyNotDisposed();
        if (this.previousPage == null) {
            throw new ImageStateException("The previous page can not be found");
        }

        return this.previousPage;
    }

    private void setPreviousPage(Page value) {
        if (this.previousPage != value) {
            this.previousPage = value;
            notifyPropertyChanged("PreviousPage");
        }
    }

    @Override
    public int getBitsPerPixel() {
        verifyNotDisposed();
        // There is no empty-pages guard here, unlike width and height, so this throws when no
        // active page is set.
        return this.getActivePage().getBitsPerPixel();
    }

    @Override
    public int getHeight() {
        verifyNotDisposed();
        // An empty page array yields 0; with pages present, an unset active page still throws
        // ImageStateException.
        if (this.pages.length > 0) {
            return this.getActivePage().getHeight();
        }

        return 0;
    }

    @Override
    public int getWidth() {
        verifyNotDisposed();
        if (this.pages.length > 0) {
            return this.getActivePage().getWidth();
        }

        return 0;
    }

    @Override
    public final boolean isCached() {
        // Starts true, so an empty page array counts as cached; the loop stops at the first page
        // that is not cached.
        boolean cached = true;

        for (Page page : getPages()) {
            cached = page.isCached();
            if (!cached) {
                break;
            }
        }

        return cached;
    }

    public DirectoryChunk getHeaderBlock() {
        if (headerBlock == null) {
            // Looked up from the root chunk's children and kept for later calls; a null result is
            // not kept, so the search repeats.
            headerBlock = (DirectoryChunk) ArrayHelper.findChunk(this.document.getChildren(), ChunkTypes.DIRECTORY, new Predicate() {
                public boolean isDirectory(Chunk chunk) {
                    return chunk.getChunkType() == ChunkTypes.DIRECTORY.intValue();
                }

                @Override
                public boolean test(Object item) {
                    return isDirectory((Chunk) item);
                }
            });
        }

        return this.headerBlock;
    }

    public ImageInfo getInfoBlock() {
        if (this.infoBlock == null) {
            // Same lazy lookup as the header block, with the found chunk cast to InfoChunk.
            this.infoBlock = (InfoChunk) ArrayHelper.findChunk(document.getChildren(), ChunkTypes.INFO, new Predicate() {
                public boolean isInfo(Chunk chunk) {
                    return chunk.getChunkType() == ChunkTypes.INFO.intValue();
                }

                @Override
                public boolean test(Object item) {
                    return isInfo((Chunk) item);
                }
            });
        }

        return this.infoBlock;
    }

private void setInfoBlock(ImageInfo value) {
        // Calling getInfoBlock may run the lazy lookup first; the field is only overwritten when
        // the value differs by reference.
        if (getInfoBlock() != value) {
        this.infoBlock=value;
            }
            }

        @Override
public long getDefaultChunkSize()
        {
        // Fixed size of 1024, whatever the content.
        return 1024L;
        }

        @Override
public void resize(int width, int height, int resizeType)
        {
        verifyNotDisposed();
        // Each page is resized with the same arguments; no neighbour update or change event
        // follows.
        for(Page p:this.pages)
        p.resize(width,height,resizeType);
        }

        @Override
public void adjustBrightness(int brightness)
        {
        verifyNotDisposed();
        for (int index = 0; index < this.pages.length; index++) {
        try {
        this.pages[index].adjustBrightness(brightness);
        } catch (RuntimeException eInner) {
        throw new ImageOperationException(StringUtil.concat("Can't change brightness. Page index: ", IntParser.toString(index)), eInner);
        }
        }
        }

@Override
public void adjustContrast(float contrast)
        {
        verifyNotDisposed();
        for (int index = 0; index < this.pages.length; index++) {
        try {
        this.pages[index].adjustContrast(contrast);
        } catch (RuntimeException eInner) {
        throw new ImageOperationException(StringUtil.concat("Can't change contrast. Page index: ", IntParser.toString(index)), eInner);
        }
        }
        }

@Override
public final void cacheData()
        {
        for(Page p:this.pages)
        p.cacheData();
        }

public static boolean checkDjvuHeader(StreamContainer image,boolean throwException)
        {
        byte[] buffer=new byte[4];
        boolean result;
        Stream stream=image.getStream();
// Seek and read happen under the container's sync root, so no other reader moves the position
// between them; the position is not restored afterwards.
synchronized (image.getSyncRoot()){
        stream.setPosition(0);
        stream.read(buffer,0,4);
        }
        // the file must start with the "AT&T" signature
        result=buffer[0]==65&&buffer[1]==84&&buffer[2]==38&&buffer[3]==84;

        // With throwException false a bad header only yields false, so callers can probe the
        // format.
        if (!result&&throwException)
        throw new ImageLoadException("File header is invalid");
        return result;
        }

public <TItem extends Chunk>TItem findResource(final String resourceId,Class<?> zClass)
        {
        if(this.getHeaderBlock()==null)
        return null;
// A one-element array lets the anonymous predicates read the entry, since captured locals must be
// effectively final.
final DirectoryEntry[] found=new DirectoryEntry[1];
        found[0]= ArrayHelper.firstOrDefault(this.getHeaderBlock().getEntries(),new Predicate(){
public boolean hasId(DirectoryEntry x){
        return StringUtil.areEqual(x.getId(),resourceId);
        }
        @Override
public boolean test(Object item){
        return hasId((DirectoryEntry)item);
        }
        });

        // An unknown id returns null without scanning chunks.
        if(found[0]==null)
        return null;

        TItem res=null;
Chunk[]allChunks=this.document.getChunks(zClass);
        if(allChunks.length>0){
        Class<?> clazz=zClass;
        res=(TItem)ArrayHelper.findChunkOfType(CellEntry.where(allChunks,new Predicate<TItem>(){
public boolean matches(final TItem item){
        return item.getOffset()-8==found[0].getDataOffset();
        }

        @Override
public boolean test(Object val){
        return matches((TItem)(Chunk)val);
        }
        },clazz),ChunkTypes.DIRECTORY);
        }

        return res;
        }

@Override
protected void saveArgb32Pixels(IntRect bounds, int[] pixels)
        {
        throw new NotImplementedException();
        }

@Override
protected void saveData(final Stream target)
        {
        throw new NotImplementedException();
        }

@Override
protected void releaseManagedResources()
        {
        verifyNotDisposed();

        try {
        for(Page p:this.pages)
        p.dispose();

        // Fields are cleared directly rather than through the setters, so disposal raises no
        // change events.
        this.pages=null;

        this.firstPage=null;
        this.lastPage=null;
        this.nextPage=null;
        this.previousPage=null;
        this.activePage=null;
        } finally {
        // Runs in finally, so the base class still releases its resources if a page's dispose
        // throws.
        super.releaseManagedResources();
        }
        }

        //region Constructor

public MultiPageImage(final Stream stream,final LoadOptions loadOptions)
        {
        // Whether loading is deferred is read from MementoSettings when the image is constructed.
        this(stream,loadOptions,MementoSettings.isEnabled());
        }

        private MultiPageImage(final Stream stream,final LoadOptions loadOptions,boolean isMemento)
        {
        // Header check and page parsing run inside initialize in both modes; only loadData is
        // skipped in memento mode.
        initialize(stream,loadOptions);
        if(!isMemento)
        {
        // the position is passed by reference and updated by loadData
        long[]position={streamPosition};
        loadData(position,stream);
        // Stores the position that loadData advanced back into the inherited streamPosition field.
        streamPosition=position[0];
        }
        }
        //endregion

        private void initializeFromSource(final StreamSource source)
        {
        // The header is checked on its own container over the same base stream before any chunk
        // parsing, so a wrong signature throws ImageLoadException early.
        final StreamContainer img=new StreamContainer(source.getBaseStream());
        checkDjvuHeader(img,true);

        createDocument(source);
        loadPages();

        // Falls back to default image info when the document has no info chunk.
        if(this.getInfoBlock()==null)
        this.setInfoBlock(new DefaultImageInfo(this));

        this.setPages(CellEntry.toArray(this.getPages()));
        // With no pages, first and last come from getActivePage, which throws if no page is
        // active.
        this.setLastPage(this.getPages().length>0? ArrayHelper.last(this.getPages()):this.getActivePage());
        this.setFirstPage(this.getPages().length>0? ArrayHelper.first(this.getPages()):this.getActivePage());
        }

        private void loadPages()
        {
        // Filled only in the non-DJVU branch; in the DJVU branch it stays null.
        RecordHelper<DirectoryEntry>foundTextComments=null;
        // Annotations are queued so each new page takes the next one in document order; the DJVU
        // branch rebuilds the queue.
        RecordHelper<AnnotationChunk>foundAnnotations=new RecordHelper<AnnotationChunk>(Enumerables.toEnumerable(this.document.getChunks(AnnotationChunk.class)));
        LinkChunk[]foundLinks=(LinkChunk[])this.document.getChunks(LinkChunk.class);

final ObjectList<Page>pages=new ObjectList<Page>();
        AnnotationChunk documentAnnotation=null;

        int pageNumber=1;

        Chunk[]allChunks=this.document.getChildren();

        // A leading DJVU form type selects a separate path: the first form chunk gets all
        // top-level chunks assigned, becomes page 1, and the loop stops there.
        if(allChunks.length>0&&"DJVU".equals(allChunks[0].getFormType())) {
        for(Chunk chunk:allChunks){
        if(Casts.isInstance(chunk,FormChunk.class)){
final FormChunk pageAsDjvuForm=(FormChunk)chunk;

        pageAsDjvuForm.assignChunks(allChunks);

        foundAnnotations=new RecordHelper<AnnotationChunk>(Enumerables.toEnumerable(this.document.getChunks(AnnotationChunk.class)));
        foundLinks=(LinkChunk[])this.document.getChunks(LinkChunk.class);

        // That page takes the first annotation, or null when there is none.
        documentAnnotation=CellEntry.count(foundAnnotations)>0?(AnnotationChunk)foundAnnotations.dequeue():null;

        pages.addItem(new Page(pageNumber++,this,null,documentAnnotation,foundLinks,pageAsDjvuForm));
        break;
        }
        }
        } else {
        // Otherwise the header's directory entries marked as page entries are queued as per-page
        // comments in directory order.
        foundTextComments=new RecordHelper<DirectoryEntry>(Enumerables.toEnumerable(
        CellEntry.where(this.getHeaderBlock().getEntries(),new Predicate(){
public boolean isListed(DirectoryEntry x){
        return x.isPageEntry();
        }
        @Override
public boolean test(Object item){
        return isListed((DirectoryEntry)item);
        }
        },DirectoryEntry.class)));
        }

        DirectoryEntry pageComment;

        // Each form chunk with a page-data child becomes a page, numbered from where the counter
        // stopped, so three such chunks become pages 1 to 3, or 2 to 4 after the DJVU path. Each
        // takes the next comment and annotation, or null once a queue is empty, and all pages
        // share the same link array.
        for(Chunk chunk:allChunks){
        if(Casts.isInstance(chunk,FormChunk.class)){
final FormChunk pageAsDjvuForm=(FormChunk)chunk;

        if(CellEntry.any(pageAsDjvuForm.getChildren(),new Predicate(){
public boolean hasPageData(Chunk x){
        return x.getChunkType()==ChunkTypes.PAGE_DATA.intValue();
        }

        @Override
public boolean test(Object val){
        return hasPageData((Chunk)val);
        }
        })){
        pageComment=CellEntry.count(foundTextComments)>0?foundTextComments.dequeue():null;
        documentAnnotation=CellEntry.count(foundAnnotations)>0?(AnnotationChunk)foundAnnotations.dequeue():null;
        pages.addItem(new Page(pageNumber++,this,pageComment,documentAnnotation,foundLinks,pageAsDjvuForm));
        }
        }
        }

        // Replacing the array raises a Pages change event.
        this.setPages(pages.toArray(new Page[0]));
        }

private void createDocument(final StreamSource stream)
        {
        // The root chunk parses from the wrapped source and is given this image.
        this.document=new FormChunk(stream,null,this);
        }

private void refreshNeighborsAsync()
        {
final MultiPageImage self=this;
        // Releases the cached data of every page other than the active one before the neighbours
        // are preloaded.
        CellEntry.forEach(CellEntry.where(this.getPages(), new Predicate() {
public boolean isInactive(Page page) {
        return page != self.getActivePage();
        }

        @Override
public boolean test(Object vararg) {
        return isInactive((Page) vararg);
        }
        }, Page.class), new ItemAction() {
public void release(Page page) {
        page.releaseCachedData();
        }

        @Override
public void execute(Object vararg) {
        release((Page) vararg);
        }
        });

// Preloading runs on a separate thread, so setActivePage does not wait for it; errors are logged
// and swallowed, and the disposal check skips the work for an image released in the meantime.
WorkerThread aSync=new WorkerThread(new ThreadStart() {
@Override
public void invoke() {
        try {
        if (!self.isDisposed()){
        if (self.getPreviousPage() != null) {
        self.getPreviousPage().preload();
        }
        if (self.getNextPage() != null) {
        self.getNextPage().preload();
        }
        }
        } catch (Throwable ex) {
        Log.logError("Error updating the background image!");
        Log.logException(ex);
        }
        }
        });

        // Priority 0 and the background flag are set before start, which is when they take effect.
        aSync.setPriority(0);
        aSync.setBackground(true);

        aSync.start();
        }

private void updateNeighbors()
        {
// Finds the active page's index and clamps neighbours to the array bounds; with 3 pages and the
// first active, previous is index 0 itself and next is index 1.
final Page[]pagesLocal=this.getPages();
        // If the active page is not in the array, neither neighbour changes.
        for(int index=0;index<pagesLocal.length;index++){
        if(pagesLocal[index]!=this.getActivePage())
        continue;

final int previous=MathUtil.max(index-1,0);
final int next=MathUtil.min(index+1,pagesLocal.length-1);

        this.setPreviousPage(pagesLocal[previous]);
        this.setNextPage(pagesLocal[next]);

        break;
        }
        }

        //region Property changed
private void notifyPropertyChanged(String propertyName)
        {
        // With no listener installed, change notifications are dropped.
        if (this.listener!=null){
        this.listener.invoke(this,new PropertyChangedEventArgs(propertyName));
        }
        }
        //endregion

private void initialize(Stream stream, LoadOptions loadOptions)
        {
        // An empty stream is rejected before any wrapping or parsing.
        if (stream.getLength() == 0) {
        throw new ImageStateException("Stream is empty");
        }

        setIdentifier(0);
        this.source = new StreamSource(stream);
        this.stream = stream;

        // The data container and the header check both wrap the source's base stream.
        setDataStreamContainer(new StreamContainer(this.source.getBaseStream()));

        // Recovery mode and the data loader are set before parsing starts in initializeFromSource.
        applyOptions(loadOptions);

        initializeFromSource(this.source);
        }

private void applyOptions(LoadOptions loadOptions)
        {
        // With null options the recovery mode is left as it was; the data loader is installed
        // either way.
        if(loadOptions!=null)
        {
        setDataRecoveryMode(loadOptions.getDataRecoveryMode());
        }

        setDataLoader(new ImageDataLoader(this));
        }
        }
