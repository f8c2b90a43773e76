/*
 * Splits the record streams of a StreamContainer into pages keyed by id and pairs each page with
 * an entry from the index stream and a slice of the body stream. Loading is lazy: getPage and
 * getPageMap call ensureLoaded, which runs loadPages once and fills the inherited data and record
 * entry maps plus pageMap. loadPages orders record-table rows by data offset, so a page's length
 * is the gap to the next offset. It drops rows the options mark for skipping and settles id
 * clashes by allocating fresh ids or by keeping only the first record. ParseOptions switches
 * control skipping, entry-size detection and id reassignment.
 */
package com.aspose.layout;

import com.belvovio.search.internal.common.api.net.private_.collections.SortedDictionary;

class PageCache extends RecordStreamReader
{
	/**
	 * While true, pages shorter than getMinimumDataLength() are skipped until the first page has
	 * been accepted.
	 */
	protected boolean ready = true;
	private final byte[] bodyBytes;
	private final com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, PagePair> pageMap;
	private final byte[] indexBytes;
	/**
	 * Byte width of each index-stream entry; buildIndex overwrites it when entry-size detection is
	 * on.
	 */
	private int entrySize;
	private IndexAllocator indexAllocator;
	/**
	 * Set before loadPages runs, so a later ensureLoaded call does nothing even if loading threw.
	 */
	private boolean loaded;
	private final ParseOptions options;

	/**
	 * Uses header offset 0.
	 */
	public PageCache(StreamContainer source, Header header) {
		this(source, header, 0);
	}

	/**
	 * Without a header the value length and header offset are 0 and default options apply.
	 */
	public PageCache(StreamContainer source, int headerLength, int entrySize) {
		this(source, headerLength, entrySize, 0, 0, ParseOptions.getDefault());
	}

	/**
	 * Record stride, entry size and value length come from the header's fields.
	 */
	public PageCache(StreamContainer source, Header header, int offset) {
		this(source, header.getRecordSizeField().toInt32(), header.getEntrySizeField().toInt32(),
				header.getValueLengthField().toInt(), offset, ParseOptions.getDefault());
	}

	public PageCache(StreamContainer source, int headerLength, int entrySize, int recordSize, int headerOffset, ParseOptions options) {
		// Record table and record data streams go to the base reader; body and index streams are
		// kept here.
		super(source.getStream(ColorBlender.RECORD_TABLE), source.getStream(ColorBlender.RECORD_DATA));

		this.options = options;
		setHeaderLength(headerLength);
		setValueLength(recordSize);
		bodyBytes = source.getStream(ColorBlender.BODY_DATA);
		indexBytes = source.getStream(ColorBlender.INDEX_DATA);
		this.entrySize = entrySize;
		setStartOffset(headerOffset);
		pageMap = new com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<Integer, PagePair>();

		if (options.allowIdReassignment()) {
			// New ids start one above the highest id found. If every record is a skipped type-4
			// record, or there are none, the max stays Integer.MIN_VALUE.
			indexAllocator = new IndexAllocator(computeMaxIndex() + 1);
		}
	}

	@Override
	protected void ensureLoaded() {
		if (!loaded) {
			loaded = true;
			loadPages();
		}
	}

	/**
	 * Key and body slices fall back to ValueHolder.EMPTY when the page has no pageMap entry, e.g.
	 * when there is no index stream.
	 */
	public final PageEntry getPage(int index) {
		ensureLoaded();
		PagePair pair = NodeLookup.findValue(getPageMap(), index);

		return new PageEntry(getRecordEntries().get_Item(index).copy(), getDataEntries().get_Item(index).copy(),
				(pair != null ? pair.getKeySlice() : ValueHolder.EMPTY).copy(),
				(pair != null ? pair.getDataSlice() : ValueHolder.EMPTY).copy(), null);
	}

	public final com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, PagePair> getPageMap() {
		ensureLoaded();
		return pageMap;
	}

	public final int getEntrySize() {
		return entrySize;
	}

	public final int getRecordSize() {
		return super.getRecordStride();
	}

	/**
	 * Header length and record size share one stride value in the base reader: this setter writes
	 * what getRecordSize reads.
	 */
	public final void setHeaderLength(int value) {
		super.setRecordStride(value);
	}

	/**
	 * Scans the record table (count at byte 8, rows from byte 16, one stride each) and returns the
	 * largest id found at each row's data offset plus getIdOffset().
	 */
	private int computeMaxIndex() {
		final int totalRecords = CellValueCodec.readInt32(getRecordTable(), 8);
		int maxIndex = Integer.MIN_VALUE;
		int offset = 16;

		for (int i = 0; i < totalRecords; i++) {
			final int typeId = getRecordTable()[offset] & 0xFF;

			if (typeId == 4 && options.skipMarkedRecords()) {
				offset += getRecordSize();
			} else {
				final int recordOffset = CellValueCodec.readInt32(getRecordTable(), offset + 4);
				final int mapped = CellValueCodec.readInt32(getRecordData(), recordOffset + getIdOffset());
				if (maxIndex < mapped) {
					maxIndex = mapped;
				}
				offset += getRecordSize();
			}
		}

		return maxIndex;
	}

	/**
	 * Both filters read only the first byte of the row: marked means it equals 4, flagged means
	 * bit 0x02 is set, and each applies only when its option is on.
	 */
	private boolean isMarkedRecord(ValueHolder record) {
		return options.skipMarkedRecords() && (record.getByte(0) & 0xFF) == 4;
	}

	private boolean isFlaggedRecord(ValueHolder record) {
		return options.skipFlaggedRecords() && (record.getByte(0) & 0xFF & 0x02) != 0;
	}

	/**
	 * Reads fixed-size entries from byte 16 of the index stream, keyed by a 3- or 4-byte value at
	 * entry offset 4; indexTable maps key to entry and indexKeys maps entry position to key,
	 * keeping only the first entry per key.
	 */
	private void buildIndex(int entryCount, SortedDictionary<Integer, ValueHolder> indexTable,
			com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> indexKeys) {
		// With no index the maps stay empty, so mapPage adds nothing to pageMap.
		if (options.ignoreIndex() || indexBytes == null) {
			return;
		}

		int maxEntries = entryCount;
		// Detection tries entrySize, entrySize + 1 and entrySize + 2, and the detected width
		// replaces entrySize for all later reads.
		if (options.detectEntrySize()) {
			byte[] searchOrder = new byte[] {
					(byte) entrySize,
					(byte) (entrySize + 1),
					(byte) (entrySize + 2) };

			EntrySizeProbe searchApi = new EntrySizeProbe(searchOrder);
			entrySize = searchApi.detect(indexBytes, entryCount);
		}

		if (maxEntries < 1) {
			return;
		}

		int offset = 16;
		// Keys are 3 bytes wide when the body stream is shorter than 16581375 bytes, otherwise 4.
		int keySize = bodyBytes.length < 16581375 ? 3 : 4;

		for (int i = 0; i < maxEntries; i++) {
			final ValueHolder entry = new ValueHolder(indexBytes, offset, entrySize);
			offset += entrySize;
			final int keyValue = (int) CellValueCodec.readUnsignedLE(entry.copy(), 0x04, keySize);

			if (!indexTable.containsKey(keyValue)) {
				indexTable.addItem(keyValue, entry.copy());
				indexKeys.addItem(i, keyValue);
			}

			// Stops once the entries end exactly at the stream end, even if entryCount is larger.
			if (offset == indexBytes.length) {
				break;
			}
		}
	}

	private void loadPages() {
		final int rootPointer = 8;
		// Row count at byte 8; no rows means nothing is loaded.
		final int totalCount = CellValueCodec.readInt32(getRecordTable(), rootPointer);

		if (totalCount < 1) {
			return;
		}

		int childCountOffset = rootPointer + 8;
		CellValueCodec.readInt32(getRecordTable(), childCountOffset);

		// Index records by their data offset
		final SortedDictionary<Integer, ValueHolder> firstIndex = new SortedDictionary<Integer, ValueHolder>();
		com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> keysFirst = new com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<Integer, Integer>();

		int cursor = 16;
		for (int i = 0; i < totalCount; i++) {
			final ValueHolder current = new ValueHolder(getRecordTable(), cursor, getRecordSize());
			cursor += getRecordSize();

			// Row's data offset at +4; when rows share an offset, only the first is kept and
			// keysFirst maps that offset to the row's position.
			final int headerOffset = CellValueCodec.readInt(current.copy(), 0x04);

			if (!firstIndex.containsKey(headerOffset)) {
				firstIndex.addItem(headerOffset, current.copy());
				keysFirst.addItem(headerOffset, i);
			}
		}

		// Optional secondary index read from the index stream
		final SortedDictionary<Integer, ValueHolder> itemsIndex = new SortedDictionary<Integer, ValueHolder>();
		com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> keysItems = new com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<Integer, Integer>();
		buildIndex(totalCount, itemsIndex, keysItems);

		int previousId = -1;

		// firstIndex is sorted by offset, so each slice runs to the next offset and the last runs
		// to the end of the data stream; offsets 0, 40, 100 in a 160-byte stream give lengths 40,
		// 60, 60.
		for (int i = 0; i < firstIndex.size(); i++) {
			final ValueHolder rawData = firstIndex.getValues().get(i).copy();
			final int offset = (int) firstIndex.getKeys().get(i);
			int length;

			if (i + 1 < firstIndex.size()) {
				length = (int) firstIndex.getKeys().get(i + 1) - offset;
			} else {
				length = getRecordData().length - offset;
			}

			final ValueHolder dataSlice = new ValueHolder(getRecordData(), offset, length);
			int pageId = hashKey(dataSlice.copy(), rawData.copy());
			// The length check applies only while ready is set and no page has been accepted yet.
			final boolean skipByLength = dataSlice.getLength() < getMinimumDataLength() && previousId == -1 && this.ready;

			if (skipByLength || isFlaggedRecord(rawData.copy()) || isMarkedRecord(rawData.copy())) {
				continue;
			}

			boolean conflict = false;

			// A repeated id either gets a fresh id from indexAllocator, counting up from one above
			// the table's largest id, or, without reassignment, the later record is dropped.
			if (getDataEntries().containsKey(pageId)) {
				if (options.allowIdReassignment()) {
					pageId = indexAllocator.allocate();
				} else {
					conflict = true;
				}
			}

			// Negative ids are never stored.
			if (pageId > -1 && !conflict) {
				previousId = pageId;
				getDataEntries().addItem(pageId, dataSlice.copy());
				getRecordEntries().addItem(pageId, rawData.copy());
				// Looks up the row position by data offset; mapPage uses that position to find the
				// index entry for the same row.
				mapPage(keysItems, itemsIndex, keysFirst.get_Item(offset), pageId);
			}
		}
	}

	/**
	 * Default id: an int at getIdOffset() within the data slice; subclasses may override.
	 */
	protected int hashKey(ValueHolder slice, ValueHolder rec) {
		return CellValueCodec.readInt(slice.copy(), getIdOffset());
	}

	/**
	 * Finds the index key for row position pageKey and cuts the body from that key to the next
	 * larger key, or to the body end for the last key. A slice that would pass the body end
	 * becomes EMPTY, and the pair is stored under pageIndex.
	 */
	private void mapPage(
			com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> map1,
			SortedDictionary<Integer, ValueHolder> map2,
			int pageKey,
			int pageIndex) {
		final Integer[] itemKeyOut = { 0 };
		final boolean gotKeys = map1.tryGetValue(pageKey, itemKeyOut);
		final int itemsKey = itemKeyOut[0];

		if (!gotKeys) {
			return;
		}

		ValueHolder keySlice = map2.get_Item(itemsKey).copy();
		final int keyIndex = map2.indexOfKey(itemsKey);
		int length;

		if (keyIndex + 1 < map2.getKeys().size()) {
			length = (int) map2.getKeys().get(keyIndex + 1) - itemsKey;
		} else {
			length = bodyBytes.length - itemsKey;
		}

		ValueHolder valueSlice = (itemsKey + length <= bodyBytes.length)
				? new ValueHolder(bodyBytes, itemsKey, length)
				: ValueHolder.EMPTY;

		keySlice = keySlice.copy();
		valueSlice = valueSlice.copy();
		pageMap.addItem(pageIndex, new PagePair(keySlice, valueSlice));
	}

	/**
	 * Key-entry and body-slice pair; the constructor and getters hand out copies, and the setters
	 * are private.
	 */
	static final class PagePair {
		private ValueHolder dataSlice = new ValueHolder();
		private ValueHolder keySlice = new ValueHolder();

		public PagePair(ValueHolder keySlice, ValueHolder dataSlice) {
			setKeySlice(keySlice.copy());
			setDataSlice(dataSlice.copy());
		}

		public final ValueHolder getDataSlice() {
			return dataSlice.copy();
		}

		private void setDataSlice(ValueHolder value) {
			dataSlice = value.copy();
		}

		public final ValueHolder getKeySlice() {
			return keySlice.copy();
		}

		private void setKeySlice(ValueHolder value) {
			keySlice = value.copy();
		}
	}
}
