/*
 * Context is the in-memory root of a layout document. It keeps typed document-wide settings in a
 * property store and owns the node tree, the indexes and the collections built around a root
 * QueryNode. Settings are read and written through getValue/setValue. Those calls go to the
 * statistics object for id 0, to a dispatched accessor when the current OperationHandler is active
 * and has one, and to the property store otherwise. The constructors fill that state in a fixed
 * order, and the stream constructors then hand the context to a Loader or Decryptor. The stage
 * field selects which OperationHandler is installed, and load switches it to 0 while parsing.
 */
package com.aspose.layout;

import com.belvovio.search.internal.core.api.tools.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.core.api.tools.private_.collections.Lookup;
import com.belvovio.search.internal.core.api.tools.private_.collections.NodeList;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.api.tools.private_.diagnostics.ResourceSchema;
import com.belvovio.search.internal.core.api.tools.private_.io.OutputStream2;
import com.belvovio.search.internal.core.api.tools.private_.io.Titled;
import com.belvovio.search.internal.core.api.tools.private_.io.Transcoder;
import com.belvovio.search.internal.core.api.tools.private_.lang.TypeUtil;
import com.belvovio.search.internal.core.api.tools.private_.ms.System.Text.TextBuilder;
import com.belvovio.search.internal.core.api.tools.private_.settings.Tuning;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Context extends AbstractValue<Byte> {
    final Notifier notifier;
    private Session session;
    private Lookup<Integer, ArrayValue> arrayValues;
    private Registry registry;
    private SectionCollection sections;
    private Catalog catalog;
    private FormatId formatId = new FormatId();
    private int level;
    private AttributeList attributes;
    private Pager pager;
    private Header header;
    private Counters counters;
    private Dictionary2<Integer, Slot> slots;
    private Sorter sorter;
    private StringDecoder decoder;
    private Provider provider;
    private Planner planner;
    private String password;
    private NodeCollection nodes;
    private RecordIndex index;
    private QueryNode root;
    private Frame frame;
    private ResizableList<Item> items;
    private Validator validator;
    private boolean ready;
    private Layouter layouter;
    private Coupler coupler;
    private String lastTag;
    private Parser parser;
    private Cache cache;
    /**
     * Set by ensureUnlocked just before the Rebuilder runs, so the rebuild happens at most once
     * per context.
     */
    private boolean locked;
    private Policy policy;
    /**
     * Starts at 1; every change through setStage also replaces the operation handler.
     */
    private int stage = 1;
    /**
     * Backing store for settings not served by the statistics object or a dispatched accessor; it
     * is created in the constructor before the first setValue call.
     */
    private PropertyStore<Byte> properties;
    private Culture culture;
    private String textValue;
    /**
     * Holds the setting with id 0, which readAttr and writeAttr route here instead of to the
     * property store.
     */
    private final Statistics statistics = new Statistics();
    private final Lookup<Integer, Integer> sizes = new Dictionary2<>();
    private Timeline timeline;
    /**
     * Hands out node indexes; computeMaxIndex moves its next value past the largest index already
     * in the tree.
     */
    private final IndexAllocator indexAllocator = new IndexAllocator();
    private Ledger ledger;
    private OperationHandler handler;
    private Border border;
    private Shading shading;
    private Measures measures;
    private Margins margins;
    private Border outerBorder;
    private Shading outerShading;
    /**
     * Lazily built map from node id to node; it stays as built until setRootsById replaces it.
     */
    private Lookup<Integer, QueryNode> rootsById;
    private Object guard = new Guard();
    private Views views;

    /**
     * Builds a context with defaults, then replaces the type-0 header set by the chained
     * constructor with a Header(2, 0). It prepares the index and turns on UNIT_VALUE (14), ZOOM
     * and TABS, overriding the false values registered in registerTypes.
     */
    public Context() {
        this(true);
        setHeader(new Header(2, 0));
        getIndex().prepare();
        setValue(AttrKey.UNIT_VALUE.readValue(), Integer.valueOf(14));
        setValue(AttrKey.ZOOM.readValue(), (Object) new BoolValue(true));
        setValue(AttrKey.TABS.readValue(), (Object) new BoolValue(true));
    }

    public Context(InputStream baseStream) {
        this(OutputStream2.fromStream(baseStream));
    }

    public Context(InputStream baseStream, LoadOptions loadOptions) {
        this(OutputStream2.fromStream(baseStream), loadOptions);
    }

    Context(OutputStream2 source) {
        this(source, (LoadListener) null);
    }

    /**
     * Skips defaults because the loaded stream supplies the document; the listener travels to the
     * loader inside fresh LoadOptions.
     */
    Context(OutputStream2 source, LoadListener listener) {
        this(false);
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.setListener(listener);
        load(source, loadOptions);
    }

    Context(OutputStream2 source, LoadOptions loadOptions) {
        this(false);
        // A null options argument is allowed here and is replaced with default options before
        // load, which itself requires non-null options.
        if (loadOptions == null)
            loadOptions = new LoadOptions();
        load(source, loadOptions);
    }

    Context(boolean includeDefaults) {
        this(includeDefaults, true);
    }

    /**
     * Order matters: the handler must exist before the first setValue, because writeAttr consults
     * getHandler(). The sections collection must exist before initDefaults looks up a schedule.
     * initRoot reads the BASE_DATE that initDefaults writes.
     */
    Context(boolean includeDefaults, boolean includeNormalStyle) {
        this.notifier = new Notifier(this, 0);
        // The header is still null at this point, so isTypedDocument returns false and setText
        // only stores the text without searching cultures.
        setText(EncodedStrings.decode(new byte[]{}));
        setHeader(new Header(0));
        setPlanner(new Planner(this));
        setRegistry(new Registry(this));
        setCatalog(new Catalog());
        setCache(new Cache());
        this.properties = new PropertyStore<>(Kind.class);
        // Installs a DefaultHandler so the setValue calls below can go through isHandlerActive.
        ensureHandler();
        setArrayValues(new Dictionary2());
        setValue(AttrKey.LAYOUT.readValue(), Integer.valueOf(0));
        setValue(AttrKey.WIDTH.readValue(), Integer.valueOf(1));
        setValue(AttrKey.DECODE.readValue(), Integer.valueOf(0));
        setValue(AttrKey.FLAG_VALUE.readValue(), Integer.valueOf(9));
        setValue(AttrKey.SCALE.readValue(), Integer.valueOf(2));
        setValue(AttrKey.WRAP_TEXT.readValue(), Boolean.valueOf(true));
        setValue(AttrKey.FONT_NAME.readValue(), EncodedStrings.decode(new byte[]{}));
        registerTypes();
        this.setRoot(new QueryNode(this, (QueryNode) null));
        setLayouter(new Layouter(this));
        setIndex(new RecordIndex(this));
        setNodes(new NodeCollection(this));
        setSections(new SectionCollection(this));
        setPager(new Pager(this));
        setDecoder(new StringDecoder());
        setAttributes(new AttributeList());
        this.ledger = new Ledger();
        this.measures = new Measures(this);
        setItems(new ResizableList<Item>());
        // Replaces the default handler with the one for the current stage, which is 1 unless
        // changed.
        setHandler(OperationHandler.createHandler(this.getStage()));
        if (includeNormalStyle)
            getTimeline().initialize();
        if (!includeDefaults)
            return;
        // Only contexts built with defaults get a computed allocator start, default settings and
        // an initialised root; loading constructors fill these from the stream.
        this.computeMaxIndex();
        initDefaults();
        initRoot();
    }

    /**
     * Walks the filtered tree into a NodeSet and the node collection into a Builder, disposing
     * each iterator in a finally block when it is Closeable2.
     */
    final void gatherNodes() {
        NodeSet nodeSet = new NodeSet();
        Iterator iterator = QueryNode.createFilteredIterator(this.getRoot()).getIterator();
        try {
            while (iterator.hasNext()) {
                nodeSet.add((QueryNode) iterator.next());
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        // Added after the walk so the set holds the root whether or not the filtered iterator
        // yielded it.
        nodeSet.add(this.getRoot());
        Builder builder = new Builder();
        Iterator nodeIterator = this.getNodes().iterator();
        try {
            while (nodeIterator.hasNext()) {
                builder.add((TextLayoutNode) nodeIterator.next());
            }
        } finally {
            if (TypeUtil.isInstance(nodeIterator, Closeable2.class)) {
                ((Closeable2) nodeIterator).dispose();
            }
        }
    }

    /**
     * Runs a CellWriter over the root inside a Scope and between beginUpdate and endUpdate, using
     * ALTERNATE_UNIT as the unit argument.
     */
    final void writeCells() {
        try (Scope scope = new Scope(this)) {
            this.getRoot().beginUpdate();
            CellWriter cellWriter = new CellWriter();
            cellWriter.write(this.getRoot(), getValue(AttrKey.ALTERNATE_UNIT.readValue()).byteValue());
            cellWriter.finish(this.getRoot());
            this.getRoot().endUpdate();
        }
    }

    final void visitAll() {
        try (Scope scope = new Scope(this)) {
            NodeUtil.walk(this.getRoot(), new Visitor(), 0);
        }
    }

    final void finishLayout() {
        Finisher finisher = new Finisher();
        finisher.setContext(this);
        finisher.run();
    }

    private boolean isHandlerActive() {
        return getHandler().isActive();
    }

    /**
     * Runs the Rebuilder the first time a lazily created formatting object or the culture views
     * are requested. It skips the rebuild for already-locked contexts, typed documents (header
     * types 3 to 9) and header type 13. The flag is set before rebuilding, so a call back into
     * this method during the rebuild returns at once.
     */
    private void ensureUnlocked() {
        if (isLocked() || isTypedDocument() || getHeader().getType() == 13)
            return;
        setLocked(true);
        new Rebuilder().rebuild(this);
    }

    final void balance() {
        new Balancer(getIndex()).run();
    }

    public final Iterable<QueryNode> iterateRoot() {
        return new NodeIterable(this.getRoot());
    }

    /**
     * Returns the next index the allocator would hand out, for example 6 after computeMaxIndex saw
     * a largest index of 5.
     */
    final int allocatedCount() {
        return this.indexAllocator.getNext();
    }

    @Override
    public final <T> T getValue(TypedKey<T, Byte> key) {
        // Reads the stored form through readAttr, then converts it to the key's public type with
        // fromStored; setValue applies the reverse conversion.
        AttrRef ref = key.getRef();
        return (T) ref.fromStored(readAttr(ref));
    }

    @Override
    final <T> T readAttr(AttrRef<T, Byte, ?> ref) {
        // Id 0 is kept by the statistics object instead of the property store
        if (ref.getId().byteValue() == 0) {
            return (T) Boolean.valueOf(getStatistics().isEnabled());
        }
        // When the active handler has a resolver for this id, the value comes from that accessor
        // and the property store is not consulted.
        if (this.isHandlerActive()) {
            Resolver resolver = (Resolver) Dispatch.getResolver(ref.getId().byteValue());
            if (resolver != null) {
                return (T) resolver.getAccessor().read(this);
            }
        }
        return this.properties.get(ref.getKey());
    }

    final Session getSession() {
        return this.session;
    }

    final void setSession(Session value) {
        this.session = value;
    }

    public final boolean isWrapText() {
        return getValue(AttrKey.WRAP_TEXT.readValue()).booleanValue();
    }

    public final void setWrapText(boolean value) {
        setValue(AttrKey.WRAP_TEXT.readValue(), Boolean.valueOf(value));
    }

    final Lookup<Integer, ArrayValue> getArrayValues() {
        return this.arrayValues;
    }

    private void setArrayValues(Lookup<Integer, ArrayValue> value) {
        this.arrayValues = value;
    }

    private void setRegistry(Registry value) {
        this.registry = value;
    }

    public final int getStage() {
        return this.stage;
    }

    /**
     * Changing the stage swaps in a new handler created for that stage, which also changes how
     * later reads and writes are dispatched.
     */
    public final void setStage(int value) {
        this.stage = value;
        setHandler(OperationHandler.createHandler(this.getStage()));
    }

    public final SectionCollection getSections() {
        return this.sections;
    }

    final void setSections(SectionCollection value) {
        this.sections = value;
    }

    /**
     * Prefix is the base string, or a formatted string built from buildSuffix when SUFFIX_REPEAT
     * is positive. CAPTION_POSITION 1 puts it before the caption, 3 before it with a separator,
     * and 2 after it with a separator. Any other value appends it directly after the caption.
     */
    final String buildCaption() {
        String prefix = EncodedStrings.decode(new byte[]{});
        if (getValue(AttrKey.SUFFIX_REPEAT.readValue()).intValue() > 0)
            prefix = StringMethods.format(EncodedStrings.decode(new byte[]{}),
                    new Object[]{buildSuffix(EncodedStrings.decode(new byte[]{}))});
        String result;
        if (getValue(AttrKey.CAPTION_POSITION.readValue()).intValue() == 1)
            result = StringMethods.concat(prefix,
                    getValue(AttrKey.CAPTION_TEXT.readValue()));
        else if (getValue(AttrKey.CAPTION_POSITION.readValue()).intValue() == 3)
            result = StringMethods.concatAll(new String[]{prefix, EncodedStrings.decode(new byte[]{}),
                    getValue(AttrKey.CAPTION_TEXT.readValue())});
        else if (getValue(AttrKey.CAPTION_POSITION.readValue()).intValue() == 2)
            result = StringMethods.concatAll(new String[]{getValue(AttrKey.CAPTION_TEXT.readValue()),
                    EncodedStrings.decode(new byte[]{}), prefix});
        else
            result = StringMethods.concatAll(new String[]{getValue(AttrKey.CAPTION_TEXT.readValue()),
                    prefix});
        return result;
    }

    /**
     * Returns the separator followed by one copy of the repeated piece per SUFFIX_REPEAT, or an
     * empty result when SUFFIX_REPEAT is zero or negative. With the default of 2 this gives
     * separator plus two pieces; with 12 it gives eight.
     */
    final String buildSuffix(String separator) {
        TextBuilder sb = new TextBuilder();
        if (getValue(AttrKey.SUFFIX_REPEAT.readValue()).intValue() <= 0)
            return sb.toString();
        sb.append(separator);
        // At most eight repetitions are appended
        for (int i = 0; i < getValue(AttrKey.SUFFIX_REPEAT.readValue()).intValue() && i < 8; ++i)
            sb.append(EncodedStrings.decode(new byte[]{}));
        sb.append(StringMethods.EMPTY);
        return sb.toString();
    }

    public final Catalog getCatalog() {
        return this.catalog;
    }

    private void setCatalog(Catalog value) {
        this.catalog = value;
    }

    /**
     * Stores a copy, so later changes to the caller's FormatId do not reach this context.
     */
    final void setFormatId(FormatId value) {
        this.formatId = value.copy();
    }

    final int getLevel() {
        return this.level;
    }

    final void setLevel(int value) {
        this.level = value;
    }

    final void setTextValue(String value) {
        this.textValue = value;
    }

    public final AttributeList getAttributes() {
        return attributes;
    }

    final void setAttributes(AttributeList value) {
        this.attributes = value;
    }

    public final Statistics getStatistics() {
        return this.statistics;
    }

    public final BoxSize createSize(double value, byte unit) {
        return new BoxSize(this, value, unit);
    }

    final BoxSize boxFrom(BoxSize size) {
        return this.boxOf(size.getAmount().copy());
    }

    /**
     * Uses DEFAULT_MODE as the unit, which initDefaults sets to 4; convertBox and createBox take
     * the unit explicitly instead.
     */
    final BoxSize boxOf(NumberBuilder d) {
        return new BoxSize(this, d.copy(), getValue(AttrKey.DEFAULT_MODE.readValue()).byteValue());
    }

    final BoxSize convertBox(BoxSize size, byte defaultUnit) {
        return createBox(size.getAmount().copy(), defaultUnit);
    }

    public final byte getDefaultMode() {
        return getValue(AttrKey.DEFAULT_MODE.readValue()).byteValue();
    }

    /**
     * Not final, so a subclass can change how boxes with an explicit unit are created.
     */
    BoxSize createBox(NumberBuilder d, byte defaultUnit) {
        return new BoxSize(this, d.copy(), defaultUnit);
    }

    final Lookup<Integer, Integer> getSizes() {
        return this.sizes;
    }

    public final Pager getPager() {
        return pager;
    }

    final void setPager(Pager value) {
        this.pager = value;
    }

    final Header getHeader() {
        return this.header;
    }

    final void setHeader(Header value) {
        this.header = value;
    }

    final Counters getCounters() {
        return this.counters;
    }

    final void setCounters(Counters value) {
        this.counters = value;
    }

    final Dictionary2<Integer, Slot> getSlots() {
        return slots;
    }

    final void setSlots(Dictionary2<Integer, Slot> value) {
        slots = value;
    }

    /**
     * Converts UNIT_MINUTES to a value in sixtieths, for example the default 480 gives 8.0.
     */
    final double unitScale() {
        return getValue(AttrKey.UNIT_MINUTES.readValue()).intValue() / 60.0;
    }

    /**
     * WIDTH_FACTOR times unitScale; with the defaults 20 and 8.0 this is 160.0.
     */
    final double scaledWidth() {
        return getValue(AttrKey.WIDTH_FACTOR.readValue()).intValue() * unitScale();
    }

    /**
     * RATIO_MINUTES over 60; the default 2400 gives 40.0.
     */
    final double unitRatio() {
        return getValue(AttrKey.RATIO_MINUTES.readValue()).intValue() / 60.0;
    }

    /**
     * unitRatio times 52; with the default ratio of 40.0 this is 2080.0.
     */
    final double scaledHeight() {
        return unitRatio() * 52.0;
    }

    /**
     * Depth-first walk that keeps the largest NODE_INDEX seen in max[0]. The one-element array
     * lets recursive calls share the running maximum.
     */
    private void accumulateMax(QueryNode node, int[] max) {
        int identified = node.getValue(FieldKeys.NODE_INDEX.readValue()).intValue();
        if (identified > max[0])
            max[0] = identified;
        Iterator iterator = node.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                accumulateMax((QueryNode) iterator.next(), max);
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    final Sorter getSorter() {
        return this.sorter;
    }

    final void setSorter(Sorter value) {
        this.sorter = value;
    }

    /**
     * Factory hook used by getTimeline; subclasses can supply a different Timeline.
     */
    Timeline newTimeline() {
        return new Timeline();
    }

    /**
     * Created on first use, so load can call readFrom even when the constructor skipped timeline
     * initialisation.
     */
    final Timeline getTimeline() {
        return this.timeline == null ? (this.timeline = this.newTimeline())
                : this.timeline;
    }

    public final Ledger getLedger() {
        return this.ledger;
    }

    public final StringDecoder getDecoder() {
        return decoder;
    }

    final void setDecoder(StringDecoder value) {
        this.decoder = value;
    }

    public final Provider getProvider() {
        return this.provider;
    }

    final void setProvider(Provider value) {
        this.provider = value;
    }

    /**
     * Reads only the header from the stream, without building a Context.
     */
    public static Header loadHeader(InputStream baseStream) {
        return readHeader(OutputStream2.fromStream(baseStream));
    }

    static Header readHeader(OutputStream2 stream) {
        Loader reader = new Loader();
        return reader.readHeader(stream);
    }

    final OperationHandler getHandler() {
        return handler;
    }

    /**
     * Attaches the new handler to this context before returning it, so every handler swap goes
     * through this method.
     */
    final OperationHandler setHandler(OperationHandler value) {
        handler = value;
        handler.attach(this);
        return value;
    }

    final Planner getPlanner() {
        return planner;
    }

    private void setPlanner(Planner value) {
        planner = value;
    }

    final String getPassword() {
        return password;
    }

    final void setPassword(String value) {
        password = value;
    }

    public final NodeCollection getNodes() {
        return nodes;
    }

    final void setNodes(NodeCollection value) {
        nodes = value;
    }

    /**
     * Without a validator the factory receives null instead of a list of matches.
     */
    final NodeList<TextLayoutNode> buildNodeSet(Node2 node) {
        NodeList cellsFound = getValidator() != null ? getValidator().findMatches(node) : null;
        return NodeFactory.create(TextLayoutNode.class, node.getKey(), cellsFound);
    }

    /**
     * Created on first request after ensureUnlocked has had its chance to rebuild; the same
     * instance is returned afterwards. margins, outerBorder, outerShading, shading and getCultures
     * follow the same pattern.
     */
    public final Border border() {
        this.ensureUnlocked();
        if (border != null)
            return border;
        return (border = new Border());
    }

    public final Shading shading() {
        this.ensureUnlocked();
        if (shading != null)
            return shading;
        return (shading = new Shading());
    }

    public final RecordIndex getIndex() {
        return index;
    }

    final void setIndex(RecordIndex value) {
        index = value;
    }

    public final QueryNode getRoot() {
        return root;
    }

    final void setRoot(QueryNode value) {
        root = value;
    }

    final void setFrame(Frame value) {
        frame = value;
    }

    final ResizableList<Item> getItems() {
        return items;
    }

    private void setItems(ResizableList<Item> value) {
        items = value;
    }

    public final BoolValue getBoolFlag() {
        return getValue(AttrKey.BOOL_FLAG.readValue());
    }

    final Validator getValidator() {
        return validator;
    }

    final void setValidator(Validator value) {
        validator = value;
    }

    final boolean isReady() {
        return ready;
    }

    ArrayValue getDefaultDate() {
        return getDate(AttrKey.DEFAULT_DATE);
    }

    public final Margins margins() {
        this.ensureUnlocked();
        if (margins != null)
            return margins;
        return (margins = new Margins());
    }

    public final Border outerBorder() {
        this.ensureUnlocked();
        if (outerBorder != null)
            return outerBorder;
        return (outerBorder = new Border());
    }

    public final Shading outerShading() {
        this.ensureUnlocked();
        if (outerShading != null)
            return outerShading;
        return (outerShading = new Shading());
    }

    public final Layouter getLayouter() {
        return this.layouter;
    }

    final void setLayouter(Layouter value) {
        this.layouter = value;
    }

    final void setCoupler(Coupler value) {
        this.coupler = value;
    }

    /**
     * Built on first call by walking the root's node tree and keying each node by NODE_ID. Nodes
     * added later are not included unless setRootsById clears or replaces the map.
     */
    final Lookup<Integer, QueryNode> getRootsById() {
        if (rootsById != null)
            return rootsById;
        rootsById = new Dictionary2<>();
        Iterator iterator = getRoot().getNodeTree().getIterator();
        try {
            while (iterator.hasNext()) {
                QueryNode node = (QueryNode) iterator.next();
                rootsById.addItem(node.getValue(FieldKeys.NODE_ID.readValue()), node);
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        return rootsById;
    }

    final void setRootsById(Lookup<Integer, QueryNode> value) {
        this.rootsById = value;
    }

    private void setLastTag(String value) {
        this.lastTag = value;
    }

    final Parser getParser() {
        return this.parser;
    }

    final void setParser(Parser value) {
        this.parser = value;
    }

    public final String getFontName() {
        return getValue(AttrKey.FONT_NAME.readValue());
    }

    public final Cache getCache() {
        return this.cache;
    }

    private void setCache(Cache value) {
        this.cache = value;
    }

    final void touch(Object context) {
    }

    final boolean isLocked() {
        return locked;
    }

    private void setLocked(boolean value) {
        locked = value;
    }

    /**
     * For typed documents ensureUnlocked returns early, so setText can call this without
     * triggering a rebuild.
     */
    public final Views getCultures() {
        this.ensureUnlocked();
        if (views != null)
            return views;
        return (views = new Views(this));
    }

    public final Policy getPolicy() {
        return policy;
    }

    public final void setPolicy(Policy value) {
        policy = value;
    }

    /**
     * Uses ALTERNATE_UNIT as the unit, which initDefaults sets to 2, while boxOf uses
     * DEFAULT_MODE.
     */
    final BoxSize boxFromNumber(NumberBuilder d) {
        return boxWithKind(d.copy(), getValue(AttrKey.ALTERNATE_UNIT.readValue()).byteValue());
    }

    final BoxSize boxWithKind(NumberBuilder d, byte mode) {
        return new BoxSize(this, d.copy(), mode);
    }

    final BoxSize boxFromBox(BoxSize size) {
        return boxFromNumber(size.getAmount().copy());
    }

    /**
     * Zero-sized box in DEFAULT_MODE units; defaultBoxAlt is the same in ALTERNATE_UNIT units.
     */
    final BoxSize defaultBox() {
        return new BoxSize(this, NumberBuilder.ZERO.copy(), getDefaultMode());
    }

    final BoxSize defaultBoxAlt() {
        return new BoxSize(this, NumberBuilder.ZERO.copy(), getValue(AttrKey.ALTERNATE_UNIT.readValue()).byteValue());
    }

    /**
     * Registers each flag key with a BoolValue binding. The second constructor argument is true
     * for every key except TRIM_FLAG, TABS and ECHO_FLAG.
     */
    private void registerTypes() {
        properties.register(AttrKey.BOOL_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(true, true)));
        properties.register(AttrKey.LINK_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.CHECK_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.MARK_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.SPLIT_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.TRACK_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.SYNC_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.ZOOM.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.SHARE_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.LOCK_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.SPELL_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.HIDE_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.FOCUS_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.GROUP_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.SORT_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.FILTER_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.MERGE_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.SCROLL_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.PRINT_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.CACHE_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.EXPAND_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.SNAP_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
        properties.register(AttrKey.TRIM_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, false)));
        properties.register(AttrKey.TABS.readValue(), new Binding(BoolValue.class, new BoolValue(false, false)));
        properties.register(AttrKey.ECHO_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, false)));
        properties.register(AttrKey.GRID_FLAG.readValue(), new Binding(BoolValue.class, new BoolValue(false, true)));
    }

    /**
     * Requires the sections collection, because the schedule is looked up there first and
     * BASE_DATE depends on it. The seven attributes are added in order 1 to 7 to a fresh list that
     * replaces the one built by the constructor.
     */
    private void initDefaults() {
        Schedule schedule = getSections().lookup(EncodedStrings.decode(new byte[]{}));
        setValue(AttrKey.SCHEDULE.readValue(), schedule);
        setAttributes(new AttributeList());
        getAttributes().add(new Attribute(1));
        getAttributes().add(Attribute.of(2));
        getAttributes().add(Attribute.of(3));
        getAttributes().add(Attribute.of(4));
        getAttributes().add(Attribute.of(5));
        getAttributes().add(Attribute.of(6));
        getAttributes().add(new Attribute(7));
        setValue(AttrKey.DEFAULT_MODE.readValue(), Byte.valueOf((byte) 4));
        setValue(AttrKey.ALTERNATE_UNIT.readValue(), Byte.valueOf((byte) 2));
        // DAY_START and DAY_END are today's date at 8 and 17 hours, taken from the current clock
        // when the context is built.
        setDateValue(AttrKey.DAY_START.readValue(), ArrayValue.current().dateOnly().addHours(8.0).copy());
        setDateValue(AttrKey.DAY_END.readValue(), ArrayValue.current().dateOnly().addHours(17.0).copy());
        ArrayValue defaultDate = ArrayValue.current().dateOnly().addHours(8.0).copy();
        // Moved to the next moment the schedule accepts when it does not include the default date
        setDateValue(AttrKey.BASE_DATE.readValue(),
                (getValue(AttrKey.SCHEDULE.readValue()).includes(defaultDate.copy()) ? defaultDate
                        : getValue(AttrKey.SCHEDULE.readValue()).nextAfter(defaultDate.copy())).copy());
        // DERIVED_DATE starts equal to the possibly shifted BASE_DATE.
        setDateValue(AttrKey.DERIVED_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
        setDateValue(AttrKey.CURRENT_DATE.readValue(), ArrayValue.current().copy());
        setValue(AttrKey.UNIT_MINUTES.readValue(), Integer.valueOf(480));
        setValue(AttrKey.RATIO_MINUTES.readValue(), Integer.valueOf(2400));
        setValue(AttrKey.WIDTH_FACTOR.readValue(), Integer.valueOf(20));
        // Caption text and code come from the current Tuning instance rather than fixed values.
        Tuning tuning = Tuning.getCurrent();
        setValue(AttrKey.CAPTION_TEXT.readValue(), tuning.getPrimary());
        setValue(AttrKey.CAPTION_CODE.readValue(), tuning.getSecondary());
        setValue(AttrKey.SUFFIX_REPEAT.readValue(), Integer.valueOf(2));

        setValue(AttrKey.CHECK_FLAG.readValue(), (Object) new BoolValue(true));
        setValue(AttrKey.ROOT_NAME.readValue(), EncodedStrings.decode(new byte[]{}));
    }

    /**
     * Sets the allocator to one past the largest NODE_INDEX in the tree. Indexes 0, 3 and 5 give
     * 6, a tree holding only index 0 gives 1, and a null root gives 0. The running maximum starts
     * at 0, so negative indexes never lower it.
     */
    final void computeMaxIndex() {
        if (this.getRoot() != null) {
            int[] ch = new int[]{0};
            this.accumulateMax(this.getRoot(), ch);
            int max = ch[0];
            this.indexAllocator.setNext(max + 1);
        } else
            this.indexAllocator.setNext(0);
    }

    /**
     * Runs inside a Scope and needs BASE_DATE from initDefaults; all eight root date fields
     * receive their own copy of it. Size starts at zero in unit 17 and order at 0.
     */
    final void initRoot() {
        try (Scope scope = new Scope(this)) {
            this.getRoot().bind(this);
            this.getRoot().setValue(FieldKeys.NAME.readValue(), (String) getValue(AttrKey.ROOT_NAME.readValue()));
            this.getRoot().setValue(FieldKeys.OPEN_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.CLOSE_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.BEGIN_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.END_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.FROM_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.TO_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.EARLY_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.LATE_DATE.readValue(), getDate(AttrKey.BASE_DATE).copy());
            this.getRoot().setValue(FieldKeys.ACTIVE.readValue(), (Object) new BoolValue(true));
            this.getRoot().setValue(FieldKeys.MARKED.readValue(), (Object) new BoolValue(false));
            this.getRoot().setValue(FieldKeys.SIZE.readValue(), new BoxSize(this, 0.0, (byte) 17));
            this.getRoot().setValue(FieldKeys.SIZE_UNIT.readValue(), Byte.valueOf((byte) 17));
            this.getRoot().setValue(FieldKeys.ORDER.readValue(), Integer.valueOf(0));
        }
    }

    /**
     * True only for header types 3 to 9; a null header counts as untyped.
     */
    private boolean isTypedDocument() {
        if (this.getHeader() == null)
            return false;
        int type = this.getHeader().getType();
        return type == 3 || type == 4 || type == 5 || type == 6
                || type == 7 || type == 8 || type == 9;
    }

    /**
     * True for header types 2 to 6; unlike isTypedDocument it does not check for a missing header.
     */
    final boolean isFixedType() {
        switch (this.getHeader().getType()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
        }
        return false;
    }

    /**
     * Probes the stream for encryption to choose a Decryptor or a plain Loader. When the source is
     * Titled, its name is kept as the last tag.
     */
    private void load(OutputStream2 source, LoadOptions loadOptions) {
        ResourceSchema.require(loadOptions != null);
        touch(loadOptions.getContext());
        if (loadOptions.getPassword() != null)
            setPassword(loadOptions.getPassword());
        boolean encrypted = new EncryptionProbe(this).isEncrypted(source);
        Loader reader = encrypted ? new Decryptor(loadOptions) : new Loader(loadOptions);
        Titled titled = TypeUtil.asType(source,
                Titled.class);
        if (titled != null) {
            setLastTag(titled.getName());
        }
        // Parsing runs at stage 0 with the handler for that stage, then stage 1 is restored before
        // the timeline is read from the same source.
        this.setStage(0);
        reader.load(source, this);
        this.setStage(1);
        this.getTimeline().readFrom(source);
        // A non-empty ENCODED_TEXT is replaced by its Transcoder conversion; null or empty values
        // are left as they are.
        if (!StringMethods.isNullOrEmpty(getValue(AttrKey.ENCODED_TEXT.readValue())))
            setValue(AttrKey.ENCODED_TEXT.readValue(), Transcoder.convert(getValue(AttrKey.ENCODED_TEXT.readValue())));
    }

    /**
     * Builds a context with defaults but without timeline initialisation, then loads the stream
     * into it with default options.
     */
    static Context createFrom(OutputStream2 stream) {
        Context context = new Context(true, false);
        context.load(stream, new LoadOptions());
        return context;
    }

    public final void prepare() {
        this.process(false);
    }

    /**
     * The Cleaner always runs; the Updater runs after it only when granular is true, so prepare
     * performs just the cleaning pass.
     */
    public final void process(boolean granular) {
        Cleaner cleaner = new Cleaner(this);
        cleaner.run();
        if (!granular)
            return;
        Updater updater = new Updater(this);
        updater.run();
    }

    /**
     * Binds every Node2 in the record index to the node set built for it, which depends on whether
     * a validator is set.
     */
    public final void bindAll() {
        Iterator iterator = this.getIndex().iterator();
        try {
            while (iterator.hasNext()) {
                Node2 node = (Node2) iterator.next();
                Binder.bind(node, this.buildNodeSet(node));
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
    }

    /**
     * A null or empty collection is left alone. Positions of nodes with a null target are
     * collected during the scan and removed afterwards in one removeIndices call, so the
     * collection is not changed while it is being iterated.
     */
    public final void removeNulls() {
        if (getNodes() == null || getNodes().size() == 0)
            return;
        ResizableList deferredRemove = new ResizableList<>();
        int write = 0;
        int read = 0;
        Iterator iterator = getNodes().iterator();
        try {
            while (iterator.hasNext()) {
                if (((TextLayoutNode) iterator.next()).getTarget() == null) {
                    // Index shifted by the entries removed before it
                    deferredRemove.addItem(read - write);
                    write++;
                }
                read++;
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        if (deferredRemove.size() > 0)
            getNodes().removeIndices(deferredRemove);
    }

    /**
     * Walks the tree from the root with a Collector and returns the list it gathered.
     */
    public final List<QueryNode> collectRows() {
        Collector collector = new Collector();
        NodeUtil.walk(getRoot(), collector, 0);
        return collector.getResult();
    }

    @Override
    public final <T> void setValue(TypedKey<T, Byte> key, T value) {
        AttrRef ref = key.getRef();
        writeAttr(ref, ref.toStored(value));
    }

    @Override
    final <T> void writeAttr(AttrRef<T, Byte, ?> ref, T value) {
        // Id 0 writes go only to the statistics object, converted to a boolean.
        if (ref.getId().byteValue() == 0) {
            getStatistics().setEnabled(TypeUtil.unbox(value, boolean.class).booleanValue());
            return;
        }
        if (this.isHandlerActive()) {
            Setter setter = (Setter) Dispatch.getSetter(ref.getId().byteValue());
            if (setter != null) {
                setter.getAccessor().write(this, value);
            } else {
                this.properties.set(ref.getKey(), value);
            }
        } else {
            this.properties.set(ref.getKey(), value);
        }
    }

    /**
     * Null text is rejected. For typed documents the text is also matched against the culture
     * names, and the last matching culture becomes current; with no match the current culture
     * stays. The text is stored in every non-null case.
     */
    final void setText(String value) {
        if (value == null)
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        if (isTypedDocument()) {
            Culture match = null;
            Iterator iterator = this.getCultures().iterator();
            try {
                while (iterator.hasNext()) {
                    Culture candidate = (Culture) iterator.next();
                    if (StringMethods.areEqual(value, candidate.getName()))
                        match = candidate;
                }
            } finally {
                if (TypeUtil.isInstance(iterator, Closeable2.class)) {
                    ((Closeable2) iterator).dispose();
                }
            }
            if (match != null)
                this.culture = match;
        }
        this.textValue = value;
    }

    /**
     * Adjusts the date through Detector before storing it. Unlike writeAttr there is no id-0
     * branch, so every date goes to a setter or the property store.
     */
    void setDateValue(TypedKey<Date, Byte> key, ArrayValue theValue) {
        ArrayValue dv = Detector.adjust(theValue.copy()).copy();
        if (this.isHandlerActive()) {
            Setter setter = (Setter) Dispatch.getSetter(key.getId().byteValue());
            if (setter != null) {
                setter.getAccessor().write(this, dv.copy());
                return;
            }
        }
        this.properties.set(key.getKey(), dv);
    }

    /**
     * Installs a DefaultHandler when the current handler is of another type. It returns the
     * handler that was current before the call, not the one installed.
     */
    final OperationHandler ensureHandler() {
        OperationHandler current = getHandler();
        if (!TypeUtil.isType(current, DefaultHandler.class)) {
            setHandler(new DefaultHandler());
        }
        return current;
    }
}
