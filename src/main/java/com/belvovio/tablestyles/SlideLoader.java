/*
 * Builds the in-memory object for one slide record of a binary presentation and links it to the
 * other slides it refers to. The constructor looks up the slide container by its persist id and
 * derives a numeric slide type from the slide atom. It then registers master and notes references
 * with the shared DocumentContext and scans the shape records for a few single entries. Types 4
 * and above are linked at once, while types 0 to 3 get their relations only when linkRelatives
 * runs later. getSlideData builds the slide object lazily and reads the relations already stored
 * in relatedSlides. Layout, placeholder, timeline and shape-tree data are also computed on first
 * request and cached.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.generic.IndexMap;
import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.collections.generic.KeyedMap;
import com.belvovio.tablestyles.collections.generic.KeyedStore;
import com.belvovio.tablestyles.collections.generic.ObjectCollection;
import com.belvovio.tablestyles.core.persist.SlideIdMap;
import com.belvovio.tablestyles.core.ppt.HandoutContainer;
import com.belvovio.tablestyles.core.ppt.HeaderFooterRecord;
import com.belvovio.tablestyles.core.ppt.LayoutEntry;
import com.belvovio.tablestyles.core.ppt.LinkedSlideContainer;
import com.belvovio.tablestyles.core.ppt.MasterSlideRef;
import com.belvovio.tablestyles.core.ppt.NotesContainer;
import com.belvovio.tablestyles.core.ppt.NotesSlideRef;
import com.belvovio.tablestyles.core.ppt.NotesSourceRef;
import com.belvovio.tablestyles.core.ppt.PersistAtom;
import com.belvovio.tablestyles.core.ppt.PersistRecord;
import com.belvovio.tablestyles.core.ppt.PlaceholderAtom;
import com.belvovio.tablestyles.core.ppt.ShapeAtom;
import com.belvovio.tablestyles.core.ppt.ShapeBinding;
import com.belvovio.tablestyles.core.ppt.ShapeContainer;
import com.belvovio.tablestyles.core.ppt.ShapeEntry;
import com.belvovio.tablestyles.core.ppt.SlideAtom;
import com.belvovio.tablestyles.core.ppt.SlideContainer;
import com.belvovio.tablestyles.core.ppt.SlideListContainer;
import com.belvovio.tablestyles.core.ppt.SlideTimer;
import com.belvovio.tablestyles.core.ppt.SourceContainer;
import com.belvovio.tablestyles.core.ppt.SourceSlideContainer;
import com.belvovio.tablestyles.core.ppt.SourceSlideRef;
import com.belvovio.tablestyles.core.ppt.ViewInfo;
import com.belvovio.tablestyles.core.util.NumberUtil;
import com.belvovio.tablestyles.exceptions.ArgumentException2;
import com.belvovio.tablestyles.exceptions.ArgumentNullException2;
import com.belvovio.tablestyles.exceptions.InvalidPresetException;
import com.belvovio.tablestyles.exceptions.InvalidStateException;
import com.belvovio.arrays2.Disposable;
import com.belvovio.tablestyles.runtime.common.EnumHelper;
import com.belvovio.tablestyles.runtime.common.IdSet;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/**
 * Deserializes a single slide record and links it to its related slides.
 */
final class SlideLoader {
    private boolean sharedBackground;
    /**
     * All three flags start false; textStylesInherited is read by linkRelatives when it decides
     * whether a slide list becomes type 1.
     */
    private boolean textStylesInherited;
    private boolean fixedHeader;
    private DocumentContext documentContext;
    private SlideWrapper slideWrapper;
    private PersistAtom persistAtom;
    /**
     * Persist id of this slide; it is the key for the container in the record index and for the
     * timeline lookup.
     */
    private long slideId = 0;
    private SlideAtom slideAtom;
    /**
     * Cached by getTimelineNodes and null until the first request.
     */
    private ItemList<PersistRecord> timelineNodes;
    private SlideContainer slideContainer;
    private SourceContainer sourceContainer;
    /**
     * The built slide object; null until getSlideData calls createSlideObject, and swapped out
     * while replaceLayout is active.
     */
    private SchemeColors slideData;
    /**
     * Numeric slide type 0 to 7 chosen by resolveSlideType; linkRelatives can still change it to 1
     * or 2 afterwards.
     */
    private int slideType;
    private ShapeContainer shapeContainer;
    /**
     * Nine fixed slots addressed by each layout's parent index; disposeShapes walks them, and
     * getShapeArray exposes them only for types 0 to 3.
     */
    private ShapeLayout[] shapeArray = new ShapeLayout[9];
    /**
     * Related loaders keyed by the relation numbers 0 to 6 that linkRelatives assigns.
     */
    private final KeyedMap<Integer, SlideLoader> relatedSlides = new KeyedStore<Integer, SlideLoader>();
    private DocumentInfo2 documentInfo;
    private SlideInfo slideInfo;
    private SlideTimer slideTimer;
    private HeaderFooterRecord headerFooter;
    /**
     * Local shape registry keyed by the document-unique id that addShape settles on.
     */
    private final KeyedStore<Long, ShapeNode> shapesById = new KeyedStore<Long, ShapeNode>();
    private final ItemList<ShapeNode> shapeList = new ItemList<ShapeNode>();
    private final KeyedStore<ShapeRecord, ShapeBinding> shapeBindings = new KeyedStore<ShapeRecord, ShapeBinding>();
    private IndexMap<Long, ShapeNode> shapeIndex = null;
    private ShapeTree shapeTree;
    private ItemList<Long> slideIds = null;
    /**
     * Holds the original slideData while replaceLayout has swapped in another one; a non-null
     * value means a swap is active.
     */
    private SchemeColors pendingLayout = null;
    private final IndexMap<Integer, LayoutSlide> layoutsByIndex = new IndexMap<Integer, LayoutSlide>();
    private IdSet<Long> visitedSlideIds = new IdSet<Long>();
    private IdSet<Long> visitedNoteIds = new IdSet<Long>();
    private int shapeCount;
    /**
     * Set on the first entry to linkRelatives, so only that call does any work.
     */
    private boolean linked = false;
    /**
     * Counter handed out by nextShapeIndex, starting at 0.
     */
    private int shapeIndexCounter;
    /**
     * Placeholder per placeholder type; null until getPlaceholderMap succeeds in building it.
     */
    private KeyedMap<Byte, CategoryLabel> placeholderMap;

    /**
     * Init deserialize action
     */
    SlideLoader(PersistAtom persistAtom, DocumentContext documentContext) {
        this.persistAtom = persistAtom;
        this.documentContext = documentContext;
        setSharedBackground(false);
        setTextStylesInherited(false);
        setFixedHeader(false);
        // Order matters: readPersistAtom must set slideId and slideAtom before initialize uses
        // them to find the container and the slide type.
        readPersistAtom();
        initialize();
    }

    /**
     * Registers the shape under an id that is unique in the document.
     */
    final void addShape(ShapeNode shape) {
        // Ids must be unique across the document. If the shared SlideIdMap already holds this id,
        // the shape gets a fresh id from the context and is rewritten with it before registration,
        // so a second shape that arrives with id 5 takes whatever nextId returns.
        long shapeId = shape.getShapeId();
        SlideIdMap slideIdMap = getDocumentContext().getSlideIdMap();
        if (slideIdMap.containsKey(shapeId)) {
            shapeId = getDocumentContext().nextId();
            shape.setShapeId(shapeId);
            slideIdMap.addItem(shapeId, shape);
        } else {
            slideIdMap.addItem(shapeId, shape);
        }
        // Every shape goes into the local id map. Only shapes that have a shape definition whose
        // kind is neither 4 nor 7 reach shapeList.
        getShapeById().addItem(shapeId, shape);
        if (shape.getShapeDef() == null) {
            return;
        }
        if (shape.getShapeDef().getShapeKind() == 4) {
            return;
        }
        if (shape.getShapeDef().getShapeKind() == 7) {
            return;
        }
        shapeList.addItem(shape);
    }

    /**
     * Connects each shape layout to its parent layout.
     */
    final void disposeShapes() {
        // The loader is registered before any layout is touched. Each live layout links to the
        // slot its parent index names; a negative index means no parent, and the index must stay
        // below nine or the array access throws.
        SlideRegistry.register(this);
        for (ShapeLayout layout : shapeArray) {
            if (layout != null && !layout.isDetached()) {
                int parentIndex = layout.getParentIndex();
                if (parentIndex >= 0 && shapeArray[parentIndex] != null) {
                    ShapeLayout parent = shapeArray[parentIndex];
                    // The parent is prepared before the child links to it, so a parent with two
                    // children has prepare called three times, counting its own turn.
                    parent.prepare();
                    layout.linkTo(parent);
                }
                layout.prepare();
                layout.finish();
            }
        }
        // Cross-slide linking runs only after every layout here is finished. Every non-null
        // layout, detached ones included, is then cleaned.
        SlideLinker.link(this);
        for (ShapeLayout layout : shapeArray) {
            if (layout != null) {
                ShapeCleaner.clean(layout);
            }
        }
    }

    final void replaceLayout(SchemeColors data) {
        // Null is ignored, and so is a second call while a swap is active, so restoreLayout always
        // brings back the value saved by the first call.
        if (data == null) {
            return;
        }
        if (pendingLayout != null) {
            return;
        }
        // The slideData field is saved directly rather than through getSlideData, so the slide
        // object should already exist. Clearing shapeTree makes getShapeTree rebuild it from the
        // swapped data.
        pendingLayout = slideData;
        slideData = data;
        shapeTree = null;
    }

    final void restoreLayout() {
        // Does nothing without an active swap; otherwise it puts the saved slide object back and
        // drops the cached shape tree.
        if (pendingLayout == null) {
            return;
        }
        slideData = pendingLayout;
        pendingLayout = null;
        shapeTree = null;
    }

    final int nextShapeIndex() {
        // Post-increment, so successive calls return 0, 1, 2 and so on.
        return shapeIndexCounter++;
    }

    private void readPersistAtom() {
        if (persistAtom == null) {
            throw new ArgumentNullException2("slidePersistAtom", "Can't deserialize a slide without SlidePersistAtom!");
        }
        // slideId takes the persist id, which initialize uses as the record-index key.
        slideId = persistAtom.getPersistId();
        slideAtom = (SlideAtom) persistAtom.getSlideAtom();
    }

    private void initialize() {
        if (documentContext == null) {
            throw new ArgumentNullException2("deserializationContext", "Something is wrong! DeserializationContext is not found!");
        }
        slideWrapper = new SlideWrapper(documentContext.getSchema(), null);
        // The container is found by the persist id, and a missing record stops construction.
        slideContainer = (SlideContainer) documentContext.getRecordIndex().getRecord(slideId);
        if (slideContainer == null) {
            throw new InvalidPresetException("Can't recognize a Slide Container!");
        }
        shapeContainer = slideContainer.getSlideListHolder().getShapeContainer();
        // slideIds stays null when the container has no id holder.
        if (slideContainer.getSlideIdHolder() != null) {
            slideIds = slideContainer.getSlideIdHolder().getSlideIdList();
        }
        // Type resolution must come first because the linking and master registration below branch
        // on slideType.
        resolveSlideType();
        registerSlideReferences();
        loadSlideEntries();
        // Types 4 and above are linked immediately, and types 0 to 3 wait for a later
        // linkRelatives call. Type 4 also counts as a master type, so it is both linked and
        // registered.
        if (slideType >= 4) {
            linkRelatives();
        }
        if (isMasterType()) {
            documentContext.registerMaster(this);
        }
    }

    private void resolveSlideType() {
        // Maps the atom's layout type to slideType: 0 gives 4, 1 gives 0 or 3, 2 gives 6, and 255
        // defers to the persist atom's slide identifier. Any other value is rejected.
        switch (slideAtom.getLayoutType()) {
            case 0:
                slideType = 4;
                break;
            case 1:
                slideType = 0;
                // Only the low 16 bits of the record type are compared. Under layout type 1, a
                // container whose record type is not 0x3f8 becomes type 3 instead of 0.
                if ((slideContainer.getRecordType() & 0xffff) != 0x3f8) {
                    slideType = 3;
                }
                break;
            case 2:
                slideType = 6;
                break;
            case 255:
                // For layout type 255 the identifier must be 1, giving type 5, or 2, giving type
                // 7.
                switch ((int) persistAtom.getSlideIdentifier()) {
                    case 1:
                        slideType = 5;
                        break;
                    case 2:
                        slideType = 7;
                        break;
                    default:
                        throw new InvalidPresetException("Unknown service slide type!");
                }
                break;
            default:
                throw new InvalidPresetException("Unknown parent SlidesList!");
        }
        // Types 0 to 4 must sit in a SourceSlideContainer, which supplies the source container and
        // the header-footer record.
        if (isMasterType()) {
            SourceSlideContainer sourceSlide = NumberUtil.castOrNull(slideContainer, SourceSlideContainer.class);
            if (sourceSlide == null) {
                throw new InvalidStateException("Wrong type of source SlideContainer!");
            }
            sourceContainer = sourceSlide.getSourceContainer();
            headerFooter = ((SourceSlideContainer) slideContainer).getHeaderFooterRef();
        }
        // Types 5 and 6 take their source container from a NotesContainer; type 7 leaves
        // sourceContainer null.
        if (isNotesType()) {
            NotesContainer notes = NumberUtil.castOrNull(slideContainer, NotesContainer.class);
            if (notes == null) {
                throw new InvalidStateException("Wrong type of source NotesContainer!");
            }
            sourceContainer = notes.getSourceContainer();
        }
    }

    private void registerSlideReferences() {
        // Only slide-list containers register references. A master reference is registered under
        // slide index -1, the key linkRelatives later reads back to find the slide that owns a
        // given id.
        SlideListContainer slideList = NumberUtil.castOrNull(slideContainer, SlideListContainer.class);
        if (slideList != null) {
            MasterSlideRef masterRef = slideList.getMasterRef();
            long refId = 0;
            if (masterRef != null) {
                refId = masterRef.getMasterSlideId();
                documentContext.registerSlideRef(refId, -1, this);
            }
            // A notes reference replaces refId. The block indices below are therefore registered
            // under the notes id when one exists, otherwise under the master id, otherwise under
            // 0.
            NotesSlideRef notesRef = slideList.getNotesRef();
            if (notesRef != null) {
                refId = notesRef.getNotesSlideId();
            }
            if (slideList.getSlideBlocks() != null) {
                Iterator iterator = slideList.getSlideBlocks().getItems().iterator();
                try {
                    while (iterator.hasNext()) {
                        // Each block item is converted to an int index and registered under the
                        // same refId.
                        int slideIndex = NumberUtil.castTo(iterator.next(), int.class).intValue();
                        documentContext.registerSlideRef(refId, slideIndex, this);
                    }
                } finally {
                    // The iterator is disposed whether or not the loop throws; every collection
                    // walk below uses the same pattern.
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
    }

    final void linkPendingSlides(final IndexMap<Integer, SlideLoader> slides) {
        // Delegates to linkRelatives, so any call after the first returns at once.
        linkRelatives();
    }

    /**
     * Link to related slides by known analyzed relations
     */
    final void linkRelatives() {
        // The flag is set before any lookup, so only the first call links anything.
        if (linked) {
            return;
        }
        linked = true;
        if (isMasterType()) {
            SourceSlideRef sourceRef = (SourceSlideRef) sourceContainer;
            // For types 0 to 4, the source slide id is used only when its low 32 bits are non-zero
            // and the slide map contains it. A source of type 3 is stored under relation 3; any
            // other source goes under relation 0.
            if ((sourceRef.getSourceSlideId() & 0xffffffffL) != 0L && documentContext.getSlideMap().containsKey(sourceRef.getSourceSlideId())) {
                SlideLoader related = NumberUtil.castOrNull(documentContext.getSlideMap().get_Item(sourceRef.getSourceSlideId()), SlideLoader.class);
                if (related.getSlideType() == 3) {
                    getRelatedSlides().addItem(3, related);
                } else {
                    getRelatedSlides().addItem(0, related);
                }
            }
        }
        if (isNotesType()) {
            NotesSourceRef notesRef = (NotesSourceRef) sourceContainer;
            // Notes types look up their source slide. Type 5 stores it under relation 0. Type 6
            // stores it under relation 4 and adds itself to the source under relation 6, so each
            // side can reach the other. Notes types stop here.
            if (documentContext.getSlideMap().containsKey(notesRef.getNotesSourceId())) {
                SlideLoader related = NumberUtil.castOrNull(documentContext.getSlideMap().get_Item(notesRef.getNotesSourceId()), SlideLoader.class);
                if (getSlideType() == 5) {
                    getRelatedSlides().addItem(0, related);
                } else {
                    getRelatedSlides().addItem(4, related);
                    related.getRelatedSlides().addItem(6, this);
                }
            }
            return;
        }
        if (isServiceType()) {
            // Type 7 must be backed by a HandoutContainer.
            if (NumberUtil.castOrNull(slideContainer, HandoutContainer.class) == null) {
                throw new InvalidStateException("Wrong type of source HandoutContainer!");
            }
        }
        SlideListContainer slideList = NumberUtil.castOrNull(slideContainer, SlideListContainer.class);
        if (slideList != null) {
            // In a composite-master document, a slide list whose notes id is owned by a different
            // loader (the one registered at index -1) becomes type 2. It records that owner under
            // relation 1.
            if (slideList.getNotesRef() != null && documentContext.isCompositeMaster()) {
                long refId = slideList.getNotesRef().getNotesSlideId();
                SlideLoader related = (SlideLoader) ((DocumentContext.SlideEntry) documentContext.getSlideEntries().get_Item(refId)).getSlides().get_Item(-1);
                if (related != this) {
                    slideType = 2;
                    getRelatedSlides().addItem(1, related);
                }
            }
            // A slide list with slide blocks becomes type 1 unless text styles are inherited or it
            // was just made type 2. This can override the type chosen by resolveSlideType.
            if (slideList.getSlideBlocks() != null && !isTextStylesInherited() && slideType != 2) {
                slideType = 1;
            }
        }
        LinkedSlideContainer linkedContainer = NumberUtil.castOrNull(slideContainer, LinkedSlideContainer.class);
        // A linked container records the owner of its master id under relation 1 and the owner of
        // its notes id under relation 2, each only when the id has a slide entry.
        if (linkedContainer != null) {
            if (linkedContainer.getMasterRef() != null) {
                long refId = linkedContainer.getMasterRef().getMasterId();
                if (documentContext.getSlideEntries().containsKey(refId)) {
                    SlideLoader related = (SlideLoader) ((DocumentContext.SlideEntry) documentContext.getSlideEntries().get_Item(refId)).getSlides().get_Item(-1);
                    getRelatedSlides().addItem(1, related);
                }
            }
            if (linkedContainer.getNotesRef() != null) {
                long refId = linkedContainer.getNotesRef().getNotesSlideId();
                if (documentContext.getSlideEntries().containsKey(refId)) {
                    SlideLoader related = (SlideLoader) ((DocumentContext.SlideEntry) documentContext.getSlideEntries().get_Item(refId)).getSlides().get_Item(-1);
                    getRelatedSlides().addItem(2, related);
                }
            }
        }
    }

    private void applyLayoutDefaults() {
        // Runs only when the built slide object is MasterSlideData and the container is a slide
        // list; otherwise it returns silently.
        MasterSlideData master = NumberUtil.castOrNull(slideData, MasterSlideData.class);
        if (master == null) {
            return;
        }
        SlideListContainer slideList = NumberUtil.castOrNull(slideContainer, SlideListContainer.class);
        if (slideList == null) {
            return;
        }
        LayoutEntry[] layoutEntries = slideList.getLayoutArray();
        for (int index = 0; index < layoutEntries.length; index++) {
            // Each layout entry gets a ShapeLayout tied to this loader, and its style type picks a
            // style set from the master. For example, style type 1 takes the body styles, while 3
            // or any value above 6 gets a DefaultStyleProvider wrapping the master.
            ShapeLayout layout = new ShapeLayout(layoutEntries[index], this);
            switch (layout.getStyleType()) {
                case 0:
                    layout.setStyle(master.titleStyles);
                    break;
                case 1:
                    layout.setStyle(master.bodyStyles);
                    break;
                case 2:
                    layout.setStyle(master.notesStyles);
                    break;
                case 4:
                    layout.setStyle(master.dateStyles);
                    break;
                case 5:
                    layout.setStyle(master.footerStyles);
                    break;
                case 6:
                    layout.setStyle(master.numberStyles);
                    break;
                default:
                    layout.setStyle(new DefaultStyleProvider(master));
                    break;
            }
        }
    }

    private void loadSlideEntries() {
        // Scans every shape record once. A ShapeNode is built only for ShapeAtom entries, so shape
        // stays null for other records.
        Iterator iterator = shapeContainer.getShapeRecords().itemIterator();
        try {
            while (iterator.hasNext()) {
                ShapeEntry entry = (ShapeEntry) iterator.next();
                ShapeAtom shapeAtom = NumberUtil.castOrNull(entry, ShapeAtom.class);
                ShapeNode shape = null;
                if (shapeAtom != null) {
                    shape = new ShapeNode(shapeAtom, this);
                }
                switch (entry.getRecordType()) {
                    case 0xf003:
                        // For each of the three record types below, only the first qualifying
                        // record is kept, because each branch checks that its field is still null.
                        if (documentInfo == null & shape != null) {
                            documentInfo = (DocumentInfo2) shape.getShapeObject();
                        }
                        break;

                    case 0xf004:
                        if (slideInfo == null & shape != null) {
                            // A 0xf004 record is read as a PlaceholderAtom. It supplies slideInfo
                            // only when its placeholder flags exist and mark it as a placeholder.
                            PlaceholderAtom placeholderAtom = (PlaceholderAtom) entry;
                            if (placeholderAtom.getPlaceholderFlags() != null && placeholderAtom.getPlaceholderFlags().isPlaceholder()) {
                                slideInfo = (SlideInfo) shape.getShapeObject();
                            }
                        }
                        break;

                    case 0xf005:
                        // A 0xf005 record is kept as the slide timer even when it is not a
                        // ShapeAtom.
                        if (slideTimer == null) {
                            slideTimer = (SlideTimer) entry;
                        }
                        break;

                    default:
                        break;
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private void createSlideObject() {
        // Builds slideData according to slideType. It runs lazily from getSlideData, so the
        // relations it reads (master, layout owner, notes source) must already be linked.
        SlideFactory factory = getDocumentContext().getSlideFactory();
        switch (slideType) {
            case 0:
            case 1:
                factory.getRegistry().registerSlideId(persistAtom.getSlideIdentifier());
                // Types 0 and 1 register their slide identifier and add a new MasterSlideData to
                // the factory's master collection.
                slideData = new MasterSlideData((MasterSlideCollection) factory.getMasters());
                ((MasterSlideCollection) factory.getMasters()).add((MasterSlideData) slideData);
                break;
            case 2:
                // Type 2 needs a composite-master document. Its MasterSlideData is created but not
                // added to the master collection.
                if (!documentContext.isCompositeMaster()) {
                    throw new ArgumentException2("Illegal instance of CompositMaster.");
                }
                factory.getRegistry().registerSlideId(persistAtom.getSlideIdentifier());
                slideData = new MasterSlideData((MasterSlideCollection) factory.getMasters());
                break;
            case 3:
                {
                    factory.getRegistry().registerSlideId(persistAtom.getSlideIdentifier());
                    // the cast checks the type of the source container
                    SourceSlideRef sourceRef = (SourceSlideRef) sourceContainer;
                    // Type 3 takes its layout from the master returned by getMasterSlide, whose
                    // slide data is built first if needed. It reuses that master's layout of type
                    // 0 or creates one.
                    MasterSlideData master = NumberUtil.castOrNull(getMasterSlide().getSlideData(), MasterSlideData.class);
                    int layoutType = 0;
                    slideData = (LayoutSlide) master.getLayoutsByType().find((byte) layoutType);
                    if (slideData == null) {
                        slideData = (LayoutSlide) master.createLayout((byte) layoutType);
                    }
                    break;
                }
            case 4:
                factory.getRegistry().registerObjectId(persistAtom.getSlideIdentifier());
                slideData = new SlideObject((SlideObjectCollection) factory.getObjectList());
                // shapeCount is read before the add, so it holds this slide's zero-based position:
                // with three slide objects already listed, it becomes 3.
                shapeCount = factory.getObjectList().size();
                ((SlideObjectCollection) factory.getObjectList()).add((SlideObject) slideData);
                // The layout can be resolved only after the relations exist; resolveMasterLayout
                // throws if none is found.
                resolveMasterLayout();
                break;
            case 5:
                {
                    SlideObjectHolder holder = factory.getSlideHolderFactory().createHolder();
                    // Visibility is switched off while the default styles are applied and switched
                    // back on afterwards; type 7 follows the same sequence.
                    holder.getSettings().setVisible(false);
                    SlideStyleUtil.apply(holder.getSettings().getStyles());
                    holder.getSettings().setVisible(true);
                    slideData = (NotesMasterSlideData) holder;
                    break;
                }
            case 6:
                {
                    // Type 6 reuses the reference held by the slide object of its relation-4
                    // source. Without that relation, slideData stays null and getSlideData tries
                    // again on the next call.
                    SlideLoader compositeMaster = getRelatedSlide(4);
                    if (compositeMaster != null) {
                        slideData = (SlideRef) NumberUtil.castOrNull(compositeMaster.getSlideData(), SlideObject.class).getRefHolder().getRef();
                    }
                    break;
                }
            case 7:
                {
                    SlideFrame frame = factory.getFrameFactory().createFrame();
                    frame.getSettings().setVisible(false);
                    SlideStyleUtil.apply(frame.getSettings().getStyles());
                    frame.getSettings().setVisible(true);
                    slideData = (HandoutSlideData) frame;
                    break;
                }
            default:
                throw new ArgumentException2(StringHelper.format("Unprocessed slide type: ", EnumHelper.nameOf(SlideType.class, slideType)));
        }
        if (slideData != null) {
            // Only layout types 0, 1 and 2 reach the id assignment: 255 fails the check, and every
            // other value was rejected in resolveSlideType.
            if (slideAtom.getLayoutType() < 4) {
                if (persistAtom.getSlideIdentifier() == 4294967295L) {
                    // Assign a new slideId if it wasn't set
                    slideData.getIdHolder().setId(factory.getRegistry().nextSlideId());
                } else {
                    // Assign the original slideId
                    slideData.getIdHolder().setId(persistAtom.getSlideIdentifier());
                }
            }
            // Layout defaults are attempted for every built object, but applyLayoutDefaults acts
            // only on MasterSlideData.
            applyLayoutDefaults();
        }
    }

    private void resolveMasterLayout() {
        // Finds the layout for a type 4 slide. The master comes from relation 0, else relation 3.
        // The layout owner comes from relation 2, else relation 1, else the master when the master
        // is type 2.
        LayoutSlide layout = null;
        // The cast expects a LinkedSlideContainer and throws for any other container kind.
        LinkedSlideContainer linkedContainer = (LinkedSlideContainer) slideContainer;
        SlideLoader master = getRelatedSlide(0);
        if (master == null) {
            master = getRelatedSlide(3);
        }
        SlideLoader layoutOwner = getRelatedSlide(2);
        if (layoutOwner == null) {
            layoutOwner = getRelatedSlide(1);
        }
        if (layoutOwner == null && master != null && master.getSlideType() == 2) {
            layoutOwner = master;
        }
        if (layoutOwner != null) {
            // In a composite-master document, a type 2 owner is replaced by its own relation-1
            // slide, which must exist.
            if (documentContext.isCompositeMaster() && layoutOwner.getSlideType() == 2) {
                layoutOwner = layoutOwner.getRelatedSlide(1);
            }
            if (layoutOwner == null) {
                throw new InvalidStateException("Haven't original master for composite master slide!");
            }
            if (linkedContainer.getMasterRef() != null) {
                // An explicit master index picks a layout from the owner's layout map when that
                // index is present.
                int masterIndex = linkedContainer.getMasterRef().getMasterIndex();
                if (layoutOwner.getLayoutMap().containsKey(masterIndex)) {
                    layout = layoutOwner.getLayoutMap().get_Item(masterIndex);
                }
            }
            if (master == null) {
                throw new InvalidStateException("MasterSlide couldn't be empty.");
            }
            // If no indexed match is found, a master holding exactly one layout supplies it.
            if (layout == null && master.getLayoutMap().size() == 1) {
                layout = master.getLayoutMap().getValues().get_Item(0);
            }
        }
        // Without any owner the master itself is used, and with neither, loading fails.
        if (layoutOwner == null) {
            layoutOwner = master;
        }
        if (layoutOwner == null) {
            throw new InvalidStateException("Can't find any assigned MasterSlide!");
        }
        if (layout == null) {
            // The owner's slide object may itself be a layout. Otherwise, if it is
            // MasterSlideData, a layout of the type MasterTypeResolver derives from the source
            // container is looked up or created.
            layout = NumberUtil.castOrNull(layoutOwner.getSlideData(), LayoutSlide.class);
        }
        if (layout == null) {
            MasterSlideData masterData = NumberUtil.castOrNull(layoutOwner.getSlideData(), MasterSlideData.class);
            if (masterData != null) {
                byte layoutType = MasterTypeResolver.resolve((SourceSlideRef) sourceContainer);
                layout = (LayoutSlide) masterData.getLayoutsByType().find(layoutType);
                if (layout == null) {
                    layout = LayoutFactory.create(masterData, layoutType, getDocumentContext());
                    // Ids for a new layout's placeholders start at 10. They rise by one for each
                    // master placeholder that passes PlaceholderFilter and has a same-type
                    // counterpart in the layout, so three matches get 10, 11 and 12. A master
                    // placeholder without a counterpart uses no id.
                    long nextId = 10;
                    Iterator iterator = collectLayoutShapes(masterData).itemIterator();
                    try {
                        while (iterator.hasNext()) {
                            CategoryLabel placeholder = NumberUtil.castOrNull(((Shape2) iterator.next()).getPlaceholder(), CategoryLabel.class);
                            if (PlaceholderFilter.matches(placeholder)) {
                                Shape2 layoutShape = layout.findPlaceholder(placeholder.getPlaceholderType());
                                if (layoutShape != null) {
                                    CategoryLabel layoutPlaceholder = (CategoryLabel) layoutShape.getPlaceholder();
                                    layoutPlaceholder.setId(nextId++);
                                }
                            }
                        }
                    } finally {
                        if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            }
        }
        // A layout must be found by one of the routes above, or loading stops.
        if (layout != null) {
            ((SlideObject) slideData).setLayout(layout);
        } else {
            throw new InvalidStateException("Can't find a Layout Slide!!!");
        }
    }

    /**
     * Get the related slide.
     */
    final SlideLoader getRelatedSlide(int relation) {
        // Returns null when no slide is stored under the relation.
        if (relatedSlides.containsKey(relation)) {
            return relatedSlides.get_Item(relation);
        }
        return null;
    }

    private void loadPlaceholders() {
        // A map is built only for a type 4 slide whose SlideObject has a layout. On every other
        // path placeholderMap stays null, so getPlaceholderMap returns null and retries on each
        // call.
        if (slideType != 4) {
            return;
        }
        SlideObject slideObject = NumberUtil.castOrNull(getSlideData(), SlideObject.class);
        if (slideObject == null) {
            return;
        }
        LayoutSlide layout = slideObject.getLayout();
        if (layout == null) {
            return;
        }
        ItemList<Shape2> shapes = collectLayoutShapes(layout);
        // Once a layout exists the map is created, and it stays empty when the layout has no
        // placeholder shapes.
        placeholderMap = new KeyedStore<Byte, CategoryLabel>();
        if (shapes.size() == 0) {
            return;
        }
        Iterator iterator = shapes.itemIterator();
        try {
            while (iterator.hasNext()) {
                CategoryLabel placeholder = (CategoryLabel) ((Shape2) iterator.next()).getPlaceholder();
                // Only the first placeholder of each type is kept; later ones of the same type are
                // skipped.
                if ((placeholder.getFlags() & 0xffffffffL) < 0L || placeholderMap.containsKey(placeholder.getPlaceholderType())) {
                    continue;
                }
                placeholderMap.addItem(placeholder.getPlaceholderType(), placeholder);
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    static ItemList<Shape2> collectLayoutShapes(SchemeColors slide) {
        // A null slide yields an empty list rather than null.
        ItemList<Shape2> shapes = new ItemList<Shape2>();
        if (slide != null) {
            collectShapesRecursive(slide.rootGroup, shapes);
        }
        return shapes;
    }

    private static void collectShapesRecursive(ShapeGroup group, ItemList<Shape2> shapes) {
        // Depth-first walk in child order. Groups are descended into but not added, and only
        // non-group records that carry a placeholder are collected, cast to Shape2.
        Iterator iterator = group.children.iterator();
        try {
            while (iterator.hasNext()) {
                ShapeRecord record = (ShapeRecord) iterator.next();
                ShapeGroup childGroup = NumberUtil.castOrNull(record, ShapeGroup.class);
                if (childGroup != null) {
                    collectShapesRecursive(childGroup, shapes);
                } else if (record.getPlaceholder() != null) {
                    shapes.addItem((Shape2) record);
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Get the DocumentContext value.
     */
    final DocumentContext getDocumentContext() {
        return documentContext;
    }

    /**
     * Get the SlideWrapper value.
     */
    final SlideWrapper getSlideWrapper() {
        return slideWrapper;
    }

    /**
     * Get the RelatedSlides value.
     */
    final KeyedMap<Integer, SlideLoader> getRelatedSlides() {
        return relatedSlides;
    }

    /**
     * Get the MasterSlide value.
     */
    final SlideLoader getMasterSlide() {
        // Relation 1 takes precedence over relation 0; the result is null when neither is linked.
        SlideLoader master = getRelatedSlide(1);
        if (master == null) {
            master = getRelatedSlide(0);
        }
        return master;
    }

    /**
     * Get the PersistAtom value.
     */
    final PersistAtom getPersistAtom() {
        return persistAtom;
    }

    /**
     * Get the SlideContainer value.
     */
    final SlideContainer getSlideContainer() {
        return slideContainer;
    }

    /**
     * Get the SourceContainer value.
     */
    final SourceContainer getSourceContainer() {
        return sourceContainer;
    }

    /**
     * Get the SlideType value.
     */
    final int getSlideType() {
        return slideType;
    }

    /**
     * Get the SlideData value.
     */
    final SchemeColors getSlideData() {
        // The first call builds the slide object, which can in turn build a master's or source's
        // slide object through their getSlideData.
        if (slideData == null) {
            createSlideObject();
        }
        return slideData;
    }

    final ShapeLayout[] getShapeArray() {
        // Only types 0 to 3 expose the nine-slot array; other types get null.
        if (slideType <= 3) {
            return shapeArray;
        }
        return null;
    }

    /**
     * Get the LayoutMap value.
     */
    final IndexMap<Integer, LayoutSlide> getLayoutMap() {
        return layoutsByIndex;
    }

    /**
     * Get the SlideInfo value.
     */
    final SlideInfo getSlideInfo() {
        return slideInfo;
    }

    /**
     * Get the HeaderFooter value.
     */
    final HeaderFooterRecord getHeaderFooter() {
        return headerFooter;
    }

    /**
     * Get the SlideView value.
     */
    final ViewInfo getSlideView() {
        return slideContainer.getViewInfo();
    }

    /**
     * Get the SlideTimer value.
     */
    final SlideTimer getSlideTimer() {
        return slideTimer;
    }

    /**
     * Get the TimelineNodes value.
     */
    final ItemList<PersistRecord> getTimelineNodes() {
        // Cached after the first call. A missing timeline is replaced by an empty list, so the
        // index is not queried again.
        if (timelineNodes != null) {
            return timelineNodes;
        }
        timelineNodes = slideAtom.getTimelineIndex().getNodes(slideId);
        if (timelineNodes == null) {
            timelineNodes = new ItemList<PersistRecord>();
        }
        return timelineNodes;
    }

    /**
     * Get the ShapeList value.
     */
    final ObjectCollection<ShapeNode> getShapeList() {
        // Precondition: documentInfo must have been set by a 0xf003 shape record during
        // loadSlideEntries. Pending document info is flushed before the list is handed out.
        if (documentInfo.hasPending()) {
            documentInfo.flush();
        }
        return shapeList;
    }

    /**
     * Get the ShapeById value.
     */
    final KeyedStore<Long, ShapeNode> getShapeById() {
        return shapesById;
    }

    /**
     * Get the ShapeTexts value.
     */
    final KeyedStore<ShapeRecord, ShapeBinding> getShapeTexts() {
        return shapeBindings;
    }

    /**
     * Get the ShapeIndex value.
     */
    final IndexMap<Long, ShapeNode> getShapeIndex() {
        // Created on first request and reused afterwards.
        if (shapeIndex == null) {
            shapeIndex = new IndexMap<Long, ShapeNode>();
        }
        return shapeIndex;
    }

    /**
     * Get the PendingLayout value.
     */
    final SchemeColors getPendingLayout() {
        return pendingLayout;
    }

    /**
     * Get the MasterType value.
     */
    final boolean isMasterType() {
        // Covers types 0 to 4, so type 4 counts here too.
        return slideType <= 4;
    }

    /**
     * Get the NotesType value.
     */
    final boolean isNotesType() {
        // Covers types 5 and 6 only.
        return slideType == 5 || slideType == 6;
    }

    /**
     * Get the ServiceType value.
     */
    final boolean isServiceType() {
        // resolveSlideType produces 7 as the only value in this range.
        return slideType >= 7;
    }

    /**
     * Get the ShapeCount value.
     */
    final int getShapeCount() {
        return shapeCount;
    }

    /**
     * Set the SharedBackground value.
     */
    final void setSharedBackground(boolean sharedBackground2) {
        sharedBackground = sharedBackground2;
    }

    /**
     * Get the TextStylesInherited value.
     */
    final boolean isTextStylesInherited() {
        return textStylesInherited;
    }

    /**
     * Set the TextStylesInherited value.
     */
    final void setTextStylesInherited(boolean value) {
        textStylesInherited = value;
    }

    /**
     * Get the ShapeTree value.
     */
    final ShapeTree getShapeTree() {
        // Rebuilt from the current slideData after replaceLayout or restoreLayout clears it.
        if (shapeTree == null) {
            shapeTree = ShapeTree.of(slideData);
        }
        return shapeTree;
    }

    /**
     * Get the SlideIds value.
     */
    final ItemList<Long> getSlideIds() {
        return slideIds;
    }

    final KeyedMap<Byte, CategoryLabel> getPlaceholderMap() {
        // If loadPlaceholders leaves the field null, later calls try again.
        if (placeholderMap == null) {
            loadPlaceholders();
        }
        return placeholderMap;
    }

    /**
     * Get the LegacyFormat value.
     */
    final boolean isLegacyFormat() {
        return documentContext.isLegacyDocument();
    }

    final void setFixedHeader(boolean value) {
        fixedHeader = value;
    }
}
