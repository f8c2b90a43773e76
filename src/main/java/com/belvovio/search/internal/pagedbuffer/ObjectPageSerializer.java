/*
 * Stores pages of object values as variable-length records in which repeated values are written
 * once. writePage builds each record in a memory buffer: a header, one int per slot that is either
 * -1 (the element type's default) or an index into a table of distinct values, then those values
 * written by the configured formatter. A record gets a new offset at the end of the used space
 * when it is first stored or when it grows; otherwise it is rewritten where it was. readPage
 * checks the header against the page index and stored length, then rebuilds the array. Storage
 * access runs in dispatcher callbacks that receive the StorageContext.
 */
package com.belvovio.search.internal.pagedbuffer;

import com.belvovio.search.internal.lib.common.core.flatarray.exceptions.ExceptionFactory;
import com.belvovio.search.internal.lib.common.core.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.lib.common.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.lib.common.core.internal.buffers.BufferStream;
import com.belvovio.search.internal.lib.common.core.internal.data.DataUtils;
import com.belvovio.search.internal.lib.common.core.internal.delegates.actions.Callback3;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.lib.common.core.internal.formatting.BoundedBuffer;
import com.belvovio.search.internal.lib.common.core.internal.formatting.ElementFormatter;
import com.belvovio.search.internal.lib.common.core.internal.formatting.FormatterRegistry;
import com.belvovio.search.internal.lib.common.core.internal.formatting.ValueFormatter;
import com.belvovio.search.internal.lib.common.core.internal.indexing.ValueIndex;
import com.belvovio.search.internal.lib.common.core.internal.pages.PageEntry;
import com.belvovio.search.internal.lib.common.core.internal.reflection.TypeUtils;
import com.belvovio.search.internal.lib.common.core.internal.serialization.SerializationOptions;
import com.belvovio.search.internal.lib.common.core.internal.types.DefaultValues;
import com.belvovio.search.internal.lib.common.core.system.Disposable;
import com.belvovio.search.internal.lib.common.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.lib.common.core.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.lib.common.core.system.io.Stream;

import java.lang.reflect.Array;
import java.util.Iterator;

public class ObjectPageSerializer<T> extends ResourceSchema {

	private final Class elementType;
	private final ElementFormatter formatter;
	/**
	 * Extra bytes added on top of a record's length each time reserveSpace has to enlarge the
	 * capacity.
	 */
	private final long growthStep;
	/**
	 * Next free byte for a new record. It only increases, so a record that grows moves to the end
	 * and this class does not reuse its old space.
	 */
	private long offset;

	public ObjectPageSerializer(Class elementType, StorageContext context, SerializationOptions serializationOptions, long growthStep) {
		super(context);
		this.elementType = elementType;
		// A formatter is required; options without one throw ArgumentNullException.
		if (serializationOptions.getFormatter() == null) {
			throw new ArgumentNullException("serializationOptions", "formatter is null in specified serialization options.");
		}
		this.growthStep = growthStep;
		this.formatter = serializationOptions.getFormatter();
		// For each type formatter with a non-null value, the key is converted to its runtime type
		// and registered together with one shared 255-byte BoundedBuffer. With no entries, the
		// formatter is configured with null.
		if (serializationOptions.getTypeFormatters() != null && serializationOptions.getTypeFormatters().size() > 0) {
			FormatterRegistry formatters = new FormatterRegistry();
			BoundedBuffer buffer = new BoundedBuffer(255);
			Iterator iterator = serializationOptions.getTypeFormatters().getIterator();
			try {
				while (iterator.hasNext()) {
					DictionaryEntry formatterEntry = (DictionaryEntry) iterator.next();
					if (formatterEntry.getValue() == null) {
						continue;
					}
					formatters.add(TypeUtils.toRuntimeType((Class) formatterEntry.getKey()), buffer, (ValueFormatter) formatterEntry.getValue());
				}
			} finally {
				// The iterator is disposed even when a registration throws.
				if (TypeUtils.isInstance(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
			formatter.configure(formatters);
		} else {
			formatter.configure(null);
		}
		this.offset = 0;
	}

	private final Callback3<StorageContext, PageEntry, BufferStream> writeCallback = new Callback3<StorageContext, PageEntry, BufferStream>() {
		@Override
		public void invoke(StorageContext context, PageEntry pageEntry, BufferStream buffer) {
			ObjectPageSerializer.this.writeBuffer(context, pageEntry, buffer);
		}
	};

	// Page layout: page index, byte length, value count, one index per value (-1 for the default value),
	// then each distinct value once.
	@Override
	public void writePage(int index, PageEntry entry) {
		BufferStream buffer = new BufferStream();
		try {
			Object[] val = (Object[]) entry.getValues();
			buffer.setLength(12L + 4L * val.length);
			BinaryWriter writer = new BinaryWriter(buffer);
			writer.writeInt(index);
			// skip the byte length slot (relative to the current position), it is filled in below
			buffer.seek(8L, 1);
			Object[] value = (Object[]) entry.getValues();
			int valueLength = value.length;
			Object[] values = (Object[]) value;
			writer.writeInt(valueLength);
			int unique = 0;
			Object defaultValue = DefaultValues.defaultOf(elementType);
			ValueIndex valueIndex = new ValueIndex();
			ObjectList uniqueValues = new ObjectList();
			int uniqueValueCount = 0;
			{
				// One-element array used as an out parameter by tryGetIndex.
				int[] indexRef = {0};
				int valueCount = val.length;
				for (int i = 0; i < valueCount; ++i) {
					Object value_i = values[i];
					// Slot indices follow first appearance. With default d, values [a, d, b, a]
					// write 0, -1, 1, 0, and the table holds [a, b].
					if (TypeHelper.isDefault(value_i, defaultValue)) {
						writer.writeInt(-1);
					} else {
						indexRef[0] = unique;
						boolean found = valueIndex.tryGetIndex(value_i, indexRef);
						unique = indexRef[0];
						if (found) {
							writer.writeInt(unique);
						} else {
							writer.writeInt(uniqueValueCount);
							valueIndex.put(value_i, uniqueValueCount);
							uniqueValues.addItem(value_i);
							++uniqueValueCount;
						}
					}
				}
			}
			Iterator iterator = uniqueValues.getIterator();
			try {
				while (iterator.hasNext()) {
					Object uniqueValue = iterator.next();
					formatter.write(buffer, uniqueValue);
				}
			} finally {
				if (TypeUtils.isInstance(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
			// back to the byte length slot, counted from the beginning
			buffer.seek(4L, 0);
			// The total record length, header included. readPageData compares it with the entry's
			// stored length.
			writer.writeLong(buffer.getLength());
			// Space is reserved only for a new record or one longer than its last stored length. A
			// shorter or equal record overwrites its old location.
			if (!entry.isStored() || entry.getStoredLength() < buffer.getLength()) {
				dispatcher.dispatchIfNeeded(reserveCallback, entry, buffer);
			}
			// Set after reservation, so the next write compares its size against this one and
			// readPageData expects it.
			entry.setStoredLength(buffer.getLength());
			dispatcher.dispatch(writeCallback, entry, buffer);
		} finally {
			buffer.dispose();
		}
	}

	private final Callback3<StorageContext, Integer, PageEntry> readCallback = new Callback3<StorageContext, Integer, PageEntry>() {
		@Override
		public void invoke(StorageContext context, Integer pageIndex, PageEntry pageEntry) {
			ObjectPageSerializer.this.loadPage(context, pageIndex.intValue(), pageEntry);
		}
	};

	@Override
	public void readPage(int pageIndex, PageEntry pageEntry) {
		dispatcher.dispatch(readCallback, pageIndex, pageEntry);
	}

	@Override
	public void onLengthChanged(long length) {
	}

	private final Callback3<StorageContext, PageEntry, BufferStream> reserveCallback = new Callback3<StorageContext, PageEntry, BufferStream>() {
		@Override
		public void invoke(StorageContext context, PageEntry pageEntry, BufferStream buffer) {
			ObjectPageSerializer.this.reserveSpace(context, pageEntry, buffer);
		}
	};

	private void reserveSpace(StorageContext context, PageEntry pageEntry, Stream buffer) {
		pageEntry.setOffset(offset);
		// Capacity grows from the current capacity, not from offset. For example, capacity 1000,
		// offset 900 and a 300-byte record give 100 < 300, so the new capacity is 1300 +
		// growthStep.
		if (context.getCapacity() - offset < buffer.getLength()) {
			context.setCapacityValue(context.getCapacity() + buffer.getLength() + growthStep);
		}
		offset += buffer.getLength();
	}

	private void writeBuffer(StorageContext context, PageEntry pageEntry, Stream buffer) {
		PageStream pageStream = getPage(context, pageEntry.getLocation());
		// Views of one file share syncLock. Holding it keeps the seek and the copy together while
		// another view of the shared stream might move its position.
		synchronized (pageStream.syncLock) {
			pageStream.seekPosition();
			// After the length slot is written the buffer sits at byte 12, so it is rewound to
			// copy the whole record.
			buffer.setPosition(0);
			DataUtils.copyStream(buffer, pageStream.getStream());
		}
	}

	private void loadPage(StorageContext context, int pageIndex, PageEntry pageEntry) {
		PageStream pageStream = getPage(context, pageEntry.getLocation());
		synchronized (pageStream.syncLock) {
			pageStream.seekPosition();
			readPageData(pageStream.getStream(), pageEntry, pageIndex);
		}
	}

	private void readPageData(Stream buffer, PageEntry pageEntry, int pageIndex) {
		BinaryReader reader = new BinaryReader(buffer);
		// The header fields are checked in the order they were written: page index, record length,
		// value count. A mismatch in any of them throws a wrapped ArgumentException.
		if (reader.readInt32() != pageIndex) {
			throw ExceptionFactory.wrap(new ArgumentException("Unexpected buffer page index was read from file storage. Maybe this storage was damaged."));
		}
		if (reader.readInt64() != pageEntry.getStoredLength()) {
			throw ExceptionFactory.wrap(new ArgumentException("Unexpected buffer byte size was read from file storage. Maybe this storage was damaged."));
		}
		int length = reader.readInt32();
		Object[] values = (Object[]) pageEntry.getValues();
		if (length != values.length) {
			throw ExceptionFactory.wrap(new ArgumentException("Unexpected buffer size was read from file storage. Maybe this storage was damaged."));
		}
		// The table size is the largest index + 1. This matches the distinct count because
		// writePage numbers values 0, 1, 2 in order. If every slot is -1, no values are read.
		int maxIndex = -1;
		int[] indices = new int[length];
		for (int i = 0; i < length; ++i) {
			int index = reader.readInt32();
			if (maxIndex < index) {
				maxIndex = index;
			}
			indices[i] = index;
		}
		// Created as an array of elementType, so each value returned by the formatter is stored
		// under the page's element type.
		Object[] uniqueValues = (Object[]) (Object) Array.newInstance(elementType, maxIndex + 1);
		for (int i = 0; i < uniqueValues.length; ++i) {
			uniqueValues[i] = formatter.read(buffer);
		}
		Object defaultValue = DefaultValues.defaultOf(elementType);
		for (int i = 0; i < values.length; ++i) {
			int index = indices[i];
			if (index == -1) {
				// Slots written as -1 take the element type's default again instead of a table
				// entry.
				values[i] = defaultValue;
			} else {
				values[i] = uniqueValues[index];
			}
		}
	}

}
