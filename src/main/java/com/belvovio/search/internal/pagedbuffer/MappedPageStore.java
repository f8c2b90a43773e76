/*
 * Stores pages of fixed-size elements, with page i at byte pageByteSize * i of the storage. Each
 * read, write and length change is handed to the dispatcher together with a callback. The callback
 * later receives the StorageContext. For reads and writes, mapPage checks that the page's elements
 * fit within the context's capacity, gets a PageStream at the page start and passes it to the
 * ElementAccessor. A length change becomes a new capacity value on the context.
 */
package com.belvovio.search.internal.pagedbuffer;

import com.belvovio.search.internal.lib.common.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.lib.common.core.internal.accessors.ElementAccessor;
import com.belvovio.search.internal.lib.common.core.internal.accessors.ElementAccessorFactory;
import com.belvovio.search.internal.lib.common.core.internal.cache.PageCache;
import com.belvovio.search.internal.lib.common.core.internal.delegates.actions.Callback2;
import com.belvovio.search.internal.lib.common.core.internal.delegates.actions.Callback5;
import com.belvovio.search.internal.lib.common.core.internal.pages.PageEntry;
import com.belvovio.search.internal.lib.common.core.internal.types.ElementSizes;
import com.belvovio.search.internal.lib.common.core.system.Disposable;

import java.lang.reflect.Array;
import java.nio.channels.FileChannel;

public class MappedPageStore extends ResourceSchema implements Disposable {

	/**
	 * Distance in bytes between page starts. It is a long, so pageByteSize * pageIndex is computed
	 * in long arithmetic and does not overflow int.
	 */
	private final long pageByteSize;
	/**
	 * The same PageCache is given to the accessor factory, flushed after every page read and
	 * closed by dispose.
	 */
	private final PageCache lock = new PageCache();
	private final int elementSize;
	private final ElementAccessor elementAccessor;

	MappedPageStore(Class elementType, StorageContext context, long byteSize) {
		super(context);
		this.pageByteSize = byteSize;
		ElementAccessorFactory accessFactory = new ElementAccessorFactory(elementType, lock);
		elementAccessor = accessFactory.createAccessor();
		// Bytes per element for the element type. mapPage multiplies it by the array length to get
		// a page's data size.
		elementSize = ElementSizes.sizeOf(elementType);
	}

	/**
	 * Each callback is kept as a field, so every dispatch reuses one instance. It forwards the
	 * context and arguments to mapPage.
	 */
	private final Callback5<StorageContext, Integer, Object, FileChannel.MapMode, ElementCallback> mapWriteCallback = new Callback5<StorageContext, Integer, Object, FileChannel.MapMode, ElementCallback>() {
		@Override
		public void invoke(StorageContext context, Integer pageIndex, Object array, FileChannel.MapMode mode, ElementCallback callback) {
			MappedPageStore.this.mapPage(context, pageIndex.intValue(), array, mode, callback);
		}
	};

	@Override
	public void writePage(int pageIndex, PageEntry entry) {
		dispatcher.dispatch(mapWriteCallback, pageIndex, entry.getValues(), FileChannel.MapMode.READ_WRITE, writeElementsCallback);
	}

	private final Callback5<StorageContext, Integer, Object, FileChannel.MapMode, ElementCallback> mapReadCallback = new Callback5<StorageContext, Integer, Object, FileChannel.MapMode, ElementCallback>() {
		@Override
		public void invoke(StorageContext context, Integer pageIndex, Object array, FileChannel.MapMode mode, ElementCallback callback) {
			MappedPageStore.this.mapPage(context, pageIndex.intValue(), array, mode, callback);
		}
	};

	@Override
	public void readPage(int pageIndex, PageEntry entry) {
		dispatcher.dispatch(mapReadCallback, pageIndex, entry.getValues(), FileChannel.MapMode.READ_ONLY, readElementsCallback);
	}

	private final Callback2<StorageContext, Long> capacityCallback = new Callback2<StorageContext, Long>() {
		@Override
		public void invoke(StorageContext context, Long length) {
			MappedPageStore.setCapacity(context, length.longValue());
		}
	};

	@Override
	public void onLengthChanged(long length) {
		// The dispatcher supplies the StorageContext, and setCapacity stores the new length on it.
		dispatcher.dispatch(capacityCallback, length);
	}

	private static void setCapacity(StorageContext context, long value) {
		context.setCapacityValue(value);
	}

	@Override
	public void dispose() {
		lock.close();
	}

	private final ElementCallback writeElementsCallback = new ElementCallback() {
		@Override
		public void transfer(Object values, PageStream buffer) {
			MappedPageStore.this.writeElements(values, buffer);
		}
	};

	private void writeElements(Object values, PageStream buffer) {
		elementAccessor.write(values, buffer);
	}

	private final ElementCallback readElementsCallback = new ElementCallback() {
		@Override
		public void transfer(Object values, PageStream buffer) {
			MappedPageStore.this.readElements(values, buffer);
		}
	};

	private void readElements(Object values, PageStream buffer) {
		elementAccessor.read(values, buffer);
		// Only reads flush the cache; writeElements leaves it as is.
		lock.flush();
	}

	private void mapPage(StorageContext context, int pageIndex, Object values, FileChannel.MapMode mode, ElementCallback elementCallback) {
		// A page must end within capacity. For example, pageByteSize 4096, pageIndex 3 and 1000
		// elements of 4 bytes give 12288 + 4000 = 16288. Any capacity below 16288 throws before
		// the stream is touched.
		if (pageByteSize * pageIndex + (long) Array.getLength(values) * elementSize > context.getCapacity()) {
			throw new ArgumentOutOfRangeException("pageIndex", "pageIndex is out of range.");
		}
		PageStream buffer = getPage(context, pageByteSize * pageIndex);
		elementCallback.transfer(values, buffer);
	}

	/**
	 * Decides which way a page moves: into the array from the stream, or out of the array into the
	 * stream.
	 */
	private interface ElementCallback {

		void transfer(Object values, PageStream buffer);

	}

}
