/*
 * Fills a document through a series of overridden processing stages, each reading one of the data
 * sources (A through K), walking its entries by integer key and turning each entry into a node,
 * filter, result, merge entry or update that is handed to the document. Most stages share one
 * pattern: a SourceView or PageCache supplies the entries, a ValueIndex supplies each key's value
 * type, a builder or factory combines the two, and the key enumerator is closed in a finally
 * block. The document config's format value picks alternate builders in applyStage, processMedia
 * and createStages. initialize sets the layout and render readers that later stages read through
 * getLayoutConfig, so it has to run before those stages.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.IList;
import com.belvovio.search.internal.c.a.t.private_.collections.ItemEnumerator;
import com.belvovio.search.internal.c.a.t.private_.collections.LookupMap;
import com.belvovio.search.internal.c.a.t.private_.collections.MapEntry;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.types.TypeUtil;

import java.util.Iterator;

/**
 * Processor whose stages each consume one source and write their output into the document held by
 * the base class; it keeps no fields of its own and reads everything through inherited getters.
 */
final class IndexBuildStages extends BaseDocumentProcessor {

    @Override
    protected Renderer getRenderer() {
        // A new SimpleRenderer is created over the current document on every call.
        return new SimpleRenderer(getDocument());
    }

    /**
     * Creates a stage object.
     * 
     * @param nodeMap Node map.
     * @return Stage object.
     */
    @Override
    protected Stage createStage(LookupMap<Integer, QueryNode> nodeMap) {
        // The stage wraps the current document together with the caller's node map.
        return new NodeStage(getDocument(), nodeMap);
    }
    
    @Override
    protected void initializeDefaults() {
        // A null fetch means there are no defaults to read, so the method returns and leaves the
        // skip-empty setting unchanged.
        byte[] data = getDataSource().fetch(StringDecoder.decode(new byte[]{}));
        if (data == null) {
            return;
        }

        RecordReader reader = new RecordReader(data);
        ValueHolder value = new ValueHolder();
        // The one-element array serves as an out-parameter for tryGetValue; the found value is
        // copied back into value right after the call.
        ValueHolder[] valueRef = { value };
        // flag is true when the record is absent, in which case nothing is set.
        boolean flag = !reader.getRecords().tryGetValue(893386752, valueRef);
        value = valueRef[0];
        if (flag) {
            return;
        }

        // Only the lowest bit of the first byte decides the setting: a first byte of 0x03 gives
        // true, 0x02 gives false.
        setSkipEmpty((value.getByte(0) & 0xff & 1) != 0);
        // The abort check runs after the setting is stored, so the setting stays changed even when
        // StateException is thrown.
        if (isAborted()) {
            throw new StateException(StringDecoder.decode(new byte[]{}));
        }
    }

    @Override
    protected void initialize() {
        // Source and target are both bound before super.initialize runs, so the base
        // initialization sees them already set.
        bindSource((BindingSource) getDataSource().fetchObject(StringDecoder.decode(new byte[]{})));
        bindTarget((BindingSource) getDataSource().fetchObject(StringDecoder.decode(new byte[]{})));
        super.initialize();

        // Layout and render readers are built from the same resourceKey, fetched from the loader
        // and the render source respectively.
        setLayoutConfig(new RecordReader(getLoader().fetch(resourceKey)));
        setRenderConfig(new RecordReader(getRenderSource().fetch(resourceKey)));

        // Default options come from the layout records and mappings from the render records.
        applyDefaultOptions(getLayoutConfig().getRecords());
        applyMappings(getRenderConfig().getRecords());

        // The sort is built from the document config and the current options, then attached to the
        // document.
        SortSpec sort = new SortBuilder(getDocument().getConfig()).build(getOptions());

        getDocument().attachSort(sort);
        getDocument().set(AttrKey.depthKey.getKey(), 12);
    }
    
    @Override
    protected void applyStage(Dictionary2<Integer, QueryNode> nodeMap) {
        ValueIndex valueIndex = new ValueIndex(getSourceA(), true);
        // The cache is sized from the storage count, with 0 as its third argument.
        PageCache pageCache = new PageCache(getSourceA(), getDocument().getStorage().getCount(), 0);

        // One enumerator is passed to whichever builder is chosen, and the finally block closes it
        // even if that builder throws.
        ItemEnumerator<MapEntry<Integer, ValueHolder>> key = pageCache.getIndexMap().iterator();
        ResizableList<TextLayoutNode> newEntries;
        try {
            // Format 4 selects the applier-based builder; every other format uses the standard
            // one.
            newEntries = getDocument().getConfig().getFormat() == 4 
                ? buildSpecialEntries(nodeMap, key, pageCache, valueIndex) 
                : buildStandardEntries(nodeMap, key, pageCache, valueIndex);
        }
        finally {
            if (key != null) {
                key.close();
            }
        }

        // Sorting with EntryOrder before wrapping makes the stored collection independent of the
        // cache's enumeration order.
        newEntries.sort(new EntryOrder());
        getDocument().setRecords(new NodeCollection(newEntries, getDocument()));
    }

    /**
     * Builds one TextLayoutNode per cache entry with a TextFactory, in enumeration order.
     */
    private ResizableList<TextLayoutNode> buildStandardEntries(Dictionary2<Integer, QueryNode> nodeMap, ItemEnumerator<MapEntry<Integer, ValueHolder>> key, PageCache pageCache, ValueIndex valueIndex) {
        TextFactory builder = new TextFactory(getDocument());
        // Capacity is preset to the index map size, the number of entries the loop will add.
        ResizableList<TextLayoutNode> nodeList = new ResizableList<TextLayoutNode>(pageCache.getIndexMap().size());
        for (int i = 0; key.hasNext();) {
            // i counts entries; with the pre-increment, applySettings runs on the 20th, 40th and
            // later entries, and never when there are fewer than 20.
            if (++i % 20 == 0) {
                applySettings();
            }
            int entryKey = key.next().getKey();
            PageEntry entry = pageCache.getPage(entryKey);
            // The value type is attached before build so the factory sees it.
            entry.setValueType(valueIndex.getValueType(entryKey));
            TextLayoutNode node = new TextLayoutNode(getDocument());
            builder.build(node, entry, nodeMap);
            nodeList.addItem(node);
        }
        return nodeList;
    }

    /**
     * Like buildStandardEntries, but each entry goes through an Applier when it is ready and
     * through a TypedBuilder otherwise.
     */
    private ResizableList<TextLayoutNode> buildSpecialEntries(Dictionary2<Integer, QueryNode> nodeMap, ItemEnumerator<MapEntry<Integer, ValueHolder>> key, PageCache pageCache, ValueIndex valueIndex) {
        ResizableList<TextLayoutNode> nodeList = new ResizableList<TextLayoutNode>(pageCache.getIndexMap().size());
        TypedBuilder<EntryKind> builder = new TypedBuilder<EntryKind>(EntryKind.class, getDocument());
        // Variant 5 selects BatchApplier and any other variant StreamApplier; both read the layout
        // records and share the same builder.
        Applier applier = getDocument().getConfig().getVariant() == 5 
                ? new BatchApplier(getLayoutConfig().getRecords(), builder) 
                : new StreamApplier(getLayoutConfig().getRecords(), builder);

        // The applier is registered on the document before the loop starts.
        getDocument().set(applier);
        for (int i = 0; key.hasNext();) {
            if (++i % 20 == 0) {
                applySettings();
            }
            int entryKey = key.next().getKey();
            TextLayoutNode node = new TextLayoutNode(getDocument());
            PageEntry entry = pageCache.getPage(entryKey);
            entry.setValueType(valueIndex.getValueType(entryKey));
            // Readiness is checked per entry, so within one run some entries can go through the
            // applier and others through the builder.
            if (applier.isReady()) {
                applier.apply(entryKey, node, entry, getDocument(), nodeMap);
            }
            else {
                builder.apply(node, entry, nodeMap);
            }
            nodeList.addItem(node);
        }
        return nodeList;
    }

	@Override
	protected void prepareOutput() {
		// The begin(6) and end pair brackets record processing of the A source at level 4 with a
		// StepOne callback.
		getProgress().begin(6);
		RecordReader source = new RecordReader(getSourceA().fetch(resourceKey));
		processRecords(source.getRecords(), 4, new StepOne());
		getProgress().end();
	}

	@Override
	protected void finishOutput() {
		ValueIndex secondIndex = new ValueIndex(getSourceB());
		// The view exposes a primary and a secondary map under the same keys; 10 is its second
		// argument.
		SourceView updates = new SourceView(getSourceB(), 10);
		NodeBuilder builder = new NodeBuilder();	
		ResizableList<LayoutNode> nodeList = new ResizableList<LayoutNode>();
		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = updates.getPrimary().iterator();
		try{
			while (key.hasNext())
			{
				int entryKey = key.next().getKey();
				
				// Negative keys are skipped entirely: no node is built and nothing is logged.
				if (entryKey < 0) {
					continue;
				}

				LayoutNode record = new LayoutNode();
				record.setSettings(getDocument());
				ValueType valueType = secondIndex.getValueType(entryKey);
				// PageEntry takes the secondary value first and the primary value second.
				PageEntry entry = new PageEntry(((ValueHolder) updates.getSecondary().get_Item(entryKey)).getValue(),
						((ValueHolder) updates.getPrimary().get_Item(entryKey)).getValue(), valueType);
				builder.addNode(record, entry);

				// A parent carrying the same index as its child has its index reset to 1; for
				// example, child and parent both at 3 leaves the parent at 1.
				if (record.getParent() != null && record.getParent().getIndex() == record.getIndex()) {
					record.getParent().setIndex(1);
				}
				// Flagged records are still built and logged but kept out of the output list.
				if (!record.isFlagged()) {
					nodeList.addItem(record);
				}
				// Logged for every non-negative key, flagged or not.
				getProgress().log(StringMethods.format(Messages.INDEX_STAGE, new Object[]{Integer.valueOf(record.getIndex())}));
			}
		}
		finally{
			if(key != null)
			{
				key.close();
			}
		}
		
		// Sorted with NodeOrder before becoming the document's section collection.
		nodeList.sort(new NodeOrder());
		getDocument().setRecords(new SectionCollection(nodeList, getDocument()));
	}

	@Override
	protected void processFormatting() {
		// Routes one filter per source entry to one of two document outputs.
		SourceView updates = new SourceView(getSourceC(), 10);
		ValueIndex typeIndex = new ValueIndex(getSourceC());
		FilterFactory factory = new DefaultFilterFactory();
		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = updates.getPrimary().iterator();
		try{
			while (key.hasNext()) {
				int entryKey = key.next().getKey();
				// The secondary map holds the new value and the primary map the old one, for the
				// same key.
				ValueHolder newValue = ((ValueHolder) updates.getSecondary().get_Item(entryKey)).getValue();
				ValueHolder oldValue = ((ValueHolder) updates.getPrimary().get_Item(entryKey)).getValue();
				ValueType type = typeIndex.getValueType(entryKey);
				Filter filter = factory.create(newValue.getValue(), oldValue.getValue(), type);
				// Filter type 1 goes to output A; any other type goes to output B.
				if (filter.getFilterType() == 1) {
					getDocument().getOutputA().submit(filter);
				}
				else {
					getDocument().getOutputB().submit(filter);
				}
			}
		}
		finally{
			if(key != null)
			{
				key.close();
			}
		}
	}

	@Override
	protected void processHeaders() {
		// Builds one Result per entry and sends code 0 results to output C and all others to
		// output D.
		SourceView updates = new SourceView(getSourceD(), 10);
		ValueIndex valueIndex = new ValueIndex(getSourceD(), true);
		ResultFactory builder = new DefaultResultFactory();
		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = updates.getPrimary().iterator();
		try{
			while (key.hasNext()) {
				int entryKey = key.next().getKey();
				Result result = builder.create(((ValueHolder) updates.getSecondary().get_Item(entryKey)).getValue(),
						((ValueHolder) updates.getPrimary().get_Item(entryKey)).getValue(),
						(ValueType) valueIndex.getEntries().get_Item(entryKey), getSharedData());
				if (result.getCode() == 0) {
					getDocument().getOutputC().add(result);
				}
				else {
					getDocument().getOutputD().add(result);
				}
			}
		}
		finally{
			if(key != null)
			{
				key.close();
			}
		}
	}

	@Override
	protected void processFooters() {
		// The begin(15) bracket closes before resetAndRun, so that call and the style passes after
		// it fall outside this progress step.
		getProgress().begin(15);
		// A missing source throws ValueException before any work is done.
		if (getSourceE() == null) {
			throw new ValueException(StringDecoder.decode(new byte[]{}));
		}

		ValueIndex type = new ValueIndex(getSourceE());
		PageCache pageCache = new PageCache(getSourceE(), 10, 10);

		StyleResolver mapper = new StyleResolver(getDocument());
		// The mapping is built once from the type entries and both cache maps, then reused for the
		// style records below and for applyDefaultValues.
		LookupMap mapping = mapper.build(type.getEntries(), pageCache.getIndexMap(),
				pageCache.getPageMap());
		ValueHolder recordsArray = ((ValueHolder) getLayoutConfig().getRecords().get_Item(37753740)).getValue();
		getDocument().setRecords(new StyleRecords(mapper.build(recordsArray, type.getEntries(), mapping)));
		getProgress().end();

		// resetAndRun happens before the styles are iterated, so the styles applied below are
		// whatever the document holds after it.
		resetAndRun();

		{
			Iterator<FieldDescriptor> enumerator = getDocument().getStyles().iterator();
			try {
				while (enumerator.hasNext()) {
					FieldDescriptor descriptor = enumerator.next();
					NamedStyle.apply(getDocument(), descriptor);
				}
			} finally {
				// The enumerator is closed only when it implements Closeable2.
				if (TypeUtil.isInstance(enumerator, Closeable2.class)) {
					((Closeable2) enumerator).close();
				}
			}
		}

		applyDefaultValues(mapping);

		NamedStyleSet styleApplier = new NamedStyleSet(getDocument());
		// Both style options are optional; the left one is applied with false and the right one
		// with true, in that order.
		if (getOptions().containsKey(37753744)) {
			ValueHolder leftStyle = ((ValueHolder) getOptions().get_Item(37753744)).getValue();
			styleApplier.apply(leftStyle, false);
		}
		if (getOptions().containsKey(37753768)) {
			ValueHolder rightStyle = ((ValueHolder) getOptions().get_Item(37753768)).getValue();
			styleApplier.apply(rightStyle, true);
		}
	}

	@Override
	protected void processMedia(LookupMap<Integer, LayoutNode> nodeMap) {
		ValueIndex valueIndex = new ValueIndex(getSourceF(), true);
		// The cache is sized from the storage limit.
		PageCache dataPage = new PageCache(getSourceF(), getDocument().getStorage().getLimit());
		// Format 5 selects CompactFiller; any other format uses the plain Filler.
		Filler filler = getDocument().getConfig().getFormat() == 5
				? new CompactFiller(getDocument()) : new Filler(getDocument());
		IList<RecordIndexEntry> nodeList = new ResizableList<RecordIndexEntry>(dataPage.getIndexMap().size());

		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = dataPage.getIndexMap().iterator();
		try {
			for (int i = 0; key.hasNext();) {
				if (++i % 20 == 0) {
					applySettings();
				}

				int entryKey = key.next().getKey();
				// createNode receives true only for key 0.
				RecordIndexEntry node = getContext().createNode(entryKey == 0);
				PageEntry entry = dataPage.getPage(entryKey);
				entry.setValueType(valueIndex.getValueType(entryKey));
				filler.fill(node, entry, nodeMap);

				nodeList.addItem(node);
				getProgress().log(StringMethods.format(Messages.RECORD_STAGE, new Object[]{node.getValue(RecordKeys.indexKey.getKey())}));
			}
		} finally {
			if (key != null) {
				(key).close();
			}
		}
		// Unlike applyStage, no sort is applied, so the index keeps the cache's enumeration order.
		getDocument().setRecords(new RecordIndex(nodeList, getDocument()));
	}

	@Override
	protected void finalizeState() {
		// Same record pass as prepareOutput, but over the F source at level 2 inside a begin(18)
		// step.
		getProgress().begin(18);
		RecordReader source = new RecordReader(getSourceF().fetch(resourceKey));
		processRecords(source.getRecords(), 2, new StepOne());
		getProgress().end();
	}

	@Override
	protected void writeFooterData() {
		ValueIndex sortIndex = new ValueIndex(getSourceG(), true);
		// An empty index returns before the builder is created, adding nothing to the batch.
		if (sortIndex.getEntries().keys().size() == 0) {
			return;
		}

		// The keys are copied and sorted so that entries join the batch in sorted key order, not
		// in the index's own order.
		ResizableList<Integer> keyList = new ResizableList<Integer>(sortIndex.getEntries().keys());
		keyList.sort();

		ClassId builder = new IdFactory(getDocument());
		{
			Iterator<Integer> iterator = keyList.iterator();
			try {
				while (iterator.hasNext()) {
					int key = TypeUtil.cast(iterator.next(), int.class).intValue();
					ZoneEntry entry = builder.create((ValueType) sortIndex.getEntries().get_Item(key), key);
					// Each entry's index is set to its key explicitly after creation.
					entry.setIndex(key);
					getDocument().getBatch().addItem(entry);
				}
			} finally {
				if (TypeUtil.isInstance(iterator, Closeable2.class)) {
					((Closeable2) iterator).close();
				}
			}
		}
	}

	@Override
	protected void clearOutput() {
		// Merges each primary/secondary pair that has a stored type into the document's merged
		// entries.
		SourceView updates = new SourceView(getSourceH(), 10);
		ValueIndex valueIndex = new ValueIndex(getSourceH());
		MergeSource processor = new DefaultMerger();
		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = updates.getPrimary().iterator();
		try {
			int i = 0;
			while (key.hasNext()) {
				int entryKey = key.next().getKey();
				ValueHolder origin = ((ValueHolder) updates.getPrimary().get_Item(entryKey)).getValue();
				ValueHolder merged = ((ValueHolder) updates.getSecondary().get_Item(entryKey)).getValue();
				ValueType[] valueTypeRef = { null };
				// Only keys whose index entry exists and is non-null are merged; the rest are
				// skipped silently.
				boolean flag = valueIndex.getEntries().tryGetValue(entryKey, valueTypeRef) && valueTypeRef[0] != null;
				ValueType valueType = valueTypeRef[0];
				if (flag) {
					// ++i yields a 1-based sequence over merged entries only: for keys 4, 9 and 12
					// with 9 untyped, key 4 gets 1 and key 12 gets 2.
					IndexEntry entry = processor.merge(merged.getValue(), origin.getValue(), valueType, ++i);
					getDocument().getMergedEntries().add(entry);
				}
			}
		} finally {
			if (key != null) {
				(key).close();
			}
		}
	}

	@Override
	protected void finalizeRecords() {
		// Same record pass over the J source at level 1 inside a begin(21) step.
		getProgress().begin(21);
		RecordReader source = new RecordReader(getSourceJ().fetch(resourceKey));
		processRecords(source.getRecords(), 1, new StepOne());
		getProgress().end();
	}

	@Override
	protected void applyOverrides(Dictionary2<Integer, QueryNode> nodeMap) {
		// Resolves a link for each entry whose type code is at least 18 and tracks links that
		// point to a target with fields.
		SourceView updates = new SourceView(getSourceI(), 10);
		LinkResolver refProcessor = new LinkResolver();
		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = updates.getPrimary().iterator();
		try {			
			while (key.hasNext()) {
				int entryKey = key.next().getKey();
				ValueHolder current = ((ValueHolder) updates.getPrimary().get_Item(entryKey)).getValue();

				// Entries with a type code below 18 are skipped.
				if (current.getTypeCode() < 18) {
					continue;
				}

				// A fresh link with null parts and 2 is created for each entry and filled by
				// resolve.
				ObjectLink link = new ObjectLink(null, null, 2);
				refProcessor.resolve(link, current.getValue(), nodeMap);

				// Tracked only when resolve produced a target whose field count is above zero.
				if (link.getTarget() != null && link.getTarget().getCount(LinkKeys.fieldKey.getKey()).intValue() > 0) {
					getDocument().getTracker().track(link);
				}
			}
		} finally {
			if (key != null) {
				(key).close();
			}
		}
	}

	@Override
	protected Dictionary2<Integer, QueryNode> createStages(LookupMap<Integer, LayoutNode> nodeMap) {
		// The begin(26) step closes before the fill loop, so it covers only the setup of index,
		// mapper and cache.
		getProgress().begin(26);
		ValueIndex valueIndex = new ValueIndex(getSourceJ(), true);
		getProgress().report(23, new Object[0]);

		// Format 4 selects FastMapper; the same test below picks the tracker-based fill.
		Mapper mapper = getDocument().getConfig().getFormat() == 4
				? new FastMapper(getDocument())
				: new Mapper(getDocument());
		// The cache is sized from the storage depth and the mapper's count.
		PageCache pageCache = new IndexSource(getSourceJ(), getDocument().getStorage().getDepth(),
				mapper.getCount(), false);

		// The result map is keyed by entry key, with capacity preset to the cache size.
		Dictionary2<Integer, QueryNode> nodeList = new Dictionary2<Integer, QueryNode>(pageCache.getIndexMap().size());
		getProgress().end();

		if (getDocument().getConfig().getFormat() == 4) {
			fillEntriesWithTracker(nodeMap, valueIndex, pageCache, mapper, nodeList);
		} else {
			fillEntries(nodeMap, valueIndex, pageCache, mapper, nodeList);
		}

		return nodeList;
	}

	/**
	 * Populates one QueryNode per cache entry through the mapper and stores it under its entry
	 * key.
	 */
	private void fillEntries(LookupMap<Integer, LayoutNode> nodeMap,
                     			ValueIndex valueIndex, PageCache pageCache,
                     			Mapper mapper,
                     			Dictionary2<Integer, QueryNode> nodeList) {
		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = pageCache.getIndexMap().iterator();
		try {
			for (int i = 0; key.hasNext();) {
				MapEntry<Integer, ValueHolder> entry = key.next();
				if (++i % 20 == 0) {
					applySettings();
				}
				int entryKey = entry.getKey();
				// Each entry reports step 27 with its key, and the matching end call closes it at
				// the bottom of the iteration.
				getProgress().reportStep(27, entryKey);
				QueryNode node = new QueryNode(getDocument());
				PageEntry record = pageCache.getPage(entryKey);
				record.setValueType(valueIndex.getValueType(entryKey));
				mapper.populate(node, record, getProcessor(), nodeMap);
				nodeList.addItem(entryKey, node);
				getProgress().end();
			}
		} finally {
			// The enumerator is closed only when it implements Closeable2.
			if (TypeUtil.isInstance(key, Closeable2.class)) {
				((Closeable2) key).close();
			}
		}
	}

	/**
	 * Like fillEntries, but each entry goes through a document-registered batch when it is active,
	 * and missing types are replaced by a default.
	 */
	private void fillEntriesWithTracker(LookupMap<Integer, LayoutNode> nodeMap,
     				ValueIndex valueIndex, PageCache pageCache,
     				Mapper mapper,
     				Dictionary2<Integer, QueryNode> nodeList) {
		// The batch is built from the layout records and registered on the document before any
		// entry is processed.
		EntryBatch batch = new BatchImpl(getLayoutConfig().getRecords());
		getDocument().set(batch);

		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = pageCache.getIndexMap().iterator();
		try {
			for (int i = 0; key.hasNext();) {
				MapEntry<Integer, ValueHolder> entry = key.next();
				if (++i % 20 == 0) {
					applySettings();
				}
				int entryKey = entry.getKey();
				getProgress().reportStep(27, entryKey);
				QueryNode node = new QueryNode(getDocument());
				ValueType[] valueTypeRef = { null };
				// flag is true when the index holds no type for this key.
				boolean flag = !valueIndex.getEntries().tryGetValue(entryKey, valueTypeRef);
				ValueType valueType = valueTypeRef[0];

				// entries without a stored type fall back to a default value type
				if (flag) {
					valueType = new ValueType<>(ValueHolder.class, 188743680, true, true);
				}
				
				PageEntry record = pageCache.getPage(entryKey);
				record.setValueType(valueType);
				// The batch's active state is checked per entry; inactive entries go through the
				// mapper as in fillEntries.
				if (batch.isActive()) {
					batch.apply(entryKey, node, record, getDocument(), nodeMap, getProcessor());
				} else {
					mapper.populate(node, record, getProcessor(), nodeMap);
				}

				nodeList.addItem(entryKey, node);
				getProgress().end();
			}
		} finally {
			if (TypeUtil.isInstance(key, Closeable2.class)) {
				((Closeable2) key).close();
			}
		}
	}

	@Override
	protected void processAnnotations() {
		// Builds one Update per entry and submits every one to the document's updates.
		SourceView updates = new SourceView(getSourceK(), 10);
		ValueIndex valueIndex = new ValueIndex(getSourceK(), true);
		Updater processor = new DefaultUpdater(getDocument());
		ItemEnumerator<MapEntry<Integer, ValueHolder>> key = updates.getPrimary().iterator();
		try {			
			while (key.hasNext()) {
				int entryKey = key.next().getKey();
				ValueHolder current = ((ValueHolder) updates.getSecondary().get_Item(entryKey)).getValue();
				ValueHolder annotation = ((ValueHolder) updates.getPrimary().get_Item(entryKey)).getValue();
				ValueType valueType = valueIndex.getValueType(entryKey);
				Update update = processor.update(current.getValue(), annotation.getValue(), valueType,
						getSharedData(), entryKey);
				// Each update gets a PageEntry of the same current value, annotation value and
				// type that produced it.
				update.attachEntry(new PageEntry(current.getValue(), annotation.getValue(), valueType));
				getDocument().getUpdates().submit(update);
			}
		} finally {
			if (key != null) {
				(key).close();
			}
		}
	}
}
