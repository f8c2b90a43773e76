/*
 * Stores bytes in a ByteStore and exposes them through ByteSource as unboxed and boxed reads and
 * writes by int or long index, stream transfer, and range copies. Stream transfer walks the
 * contiguous blocks returned by getSegments one at a time. copyTo and copyFrom first validate both
 * ranges, then take one of three paths: a store-to-store copyRange when the other side is an
 * ArrayBase, an element loop through ByteSource for any other managed view, or the store's native
 * copy when the other array reports isNative.
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shared.platform.lib.internal.interop.TypeCheck;
import com.belvovio.search.internal.shared.platform.lib.internal.memory.Allocator;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.shared.platform.lib.internal.segments.Segment;
import com.belvovio.search.internal.shared.platform.lib.internal.storage.ArrayStore;
import com.belvovio.search.internal.shared.platform.lib.internal.storage.ByteStore;
import com.belvovio.search.internal.shared.platform.lib.internal.views.ArrayView;
import com.belvovio.search.internal.shared.platform.lib.system.Disposable;
import com.belvovio.search.internal.shared.platform.lib.system.io.Stream;

import java.util.Iterator;

public class ByteArray extends ArrayBase implements ByteSource {
	// Underlying data store implementation
	private final ByteStore byteStore;

	/**
	 * The byte literal is boxed to reach the Byte overload, so elements start at zero.
	 */
	public ByteArray(long length, Allocator allocator) {
		this(length, (byte) 0, allocator);
	}

	// Initialize ByteArray with length and initial value
	public ByteArray(long length, Byte value, Allocator allocator) {
		// The base class gets the default allocator when allocator is null, while the ByteStore is
		// built with the argument as given.
		super(allocator != null ? allocator : Allocator.getDefault(),
				new ByteStore(length, allocator, value));

		// This is the same object as copy, cast once here so element access needs no cast later.
		byteStore = (ByteStore) copy;
	}

	public Byte getBoxedByte(int index) {
		return readByte(index);
	}

	@Override
	public void setBoxed(int index, Byte value) {
		// Unboxing value means a null Byte throws NullPointerException before the store is
		// touched.
		writeByte(index, value);
	}

	public Byte getBoxedByteAt(long index) {
		return readByteAt(index);
	}

	@Override
	public void setBoxedAt(long index, Byte value) {
		writeByteAt(index, value);
	}

	@Override
	public boolean isNative() {
		return false;
	}

	@Override
	public <ArrayType> ArrayType getArray() {
		// Returns the array object itself rather than a byte[], which lets a peer's copyTo or
		// copyFrom see it as an ArrayBase and use the store-level copy.
		return (ArrayType) this;
	}

	@Override
	public ArrayBase asBaseArray() {
		return this;
	}

	// Gets the element at the specified 32-bit index
	@Override
	public final byte readByte(int index) {
		return byteStore.getByte(index);
	}

    @Override
    public final void writeByte(int index, byte value) {
        byteStore.setByte(index, value);
    }

	@Override
	public final byte readByteAt(long index) {
		return byteStore.getByte(index);
	}

	@Override
	public final void writeByteAt(long index, byte value) {
		byteStore.setByte(index, value);
	}

	@Override
	public final void writeTo(Stream stream, long offset, long count) {
		// Each segment's array, offset and count are narrowed to int for Stream.write, so one
		// block must fit in int range.
		Iterator iterator = getSegments(offset, count, true).getEnumerator();
		try {
			while (iterator.hasNext()) {
				Segment segment = (Segment) iterator.next();
				stream.write((byte[]) segment.getArray(), (int) segment.offset, (int) segment.count);
			}
		} finally {
			// Release the enumerator if it holds resources
			if (TypeCheck.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	@Override
	public final int readFrom(Stream stream, long offset, long count) {
		// Adds up the counts returned by stream.read; for example, with count 100 split into
		// blocks of 64 and 36, a first read of 64 and a second of 20 stop the loop and return 84.
		int bytesRead = 0;
		Iterator iterator = getSegments(offset, count, true).getEnumerator();
		try {
			while (iterator.hasNext()) {
				Segment segment = (Segment) iterator.next();
				int r;
				bytesRead += r = stream.read((byte[]) segment.getArray(), (int) segment.offset, (int) segment.count);

				// A short read means the stream has no more data
				if (r < segment.count) {
					break;
				}
			}
		} finally {
			if (TypeCheck.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}

		return bytesRead;
	}

	@Override
	public final void copyTo(long selfIndex, ArrayView<?> destArray, long destIndex, long length) {
		if (destArray == null) {
			throw new ArgumentNullException("destArray", "destination array is null.");
		}

		if (selfIndex < 0) {
			throw new ArgumentException2("selfIndex", "self index is less than the lower bound of current array.");
		}

		if (destIndex < 0) {
			throw new ArgumentException2("selfIndex",
					"destination index is less than the lower bound of destination array.");
		}

		if (length < 0) {
			throw new ArgumentException2("length", "length is less than zero.");
		}

		if ((selfIndex + length) > getLongLength()) {
			throw new InvalidArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}

		if ((destIndex + length) > destArray.getLongLength()) {
			throw new InvalidArgumentException("length",
					"length is greater than the number of elements from destination index to the end of destination array.");
		}

		// A managed peer that is not an ArrayBase must implement ByteSource, or the cast below
		// throws ClassCastException.
		if (!destArray.isNative()) {
			if (destArray.getArray() instanceof ArrayBase) {
				ArrayStore.copyRange(copy, selfIndex, destArray.asBaseArray().copy, destIndex, length);
			} else {
				ByteSource typedDestArray = (ByteSource) destArray;

				// The post-decrement runs the body exactly length times: selfIndex 2, destIndex 0,
				// length 3 copies elements 2, 3, 4 into 0, 1, 2.
				while (length-- > 0) {
					typedDestArray.writeByteAt(destIndex++, readByteAt(selfIndex++));
				}
			}
		} else {
			copy.copyToNative(selfIndex, destArray.getArray(), destIndex, length);
		}
	}

	// Copies length elements of sourceArray, starting at sourceIndex, into
	// this array starting at selfIndex.
	// The source array can be a managed array or a native array
	@Override
	public final void copyFrom(long selfIndex, ArrayView<?> sourceArray, long sourceIndex, long length) {
		if (sourceArray == null) {
			throw new ArgumentNullException("sourceArray", "source array is null.");
		}

		if (selfIndex < 0) {
			throw new ArgumentException2("selfIndex", "self index is less than the lower bound of current array.");
		}

		if (sourceIndex < 0) {
			throw new ArgumentException2("selfIndex",
					"source index is less than the lower bound of source array.");
		}

		if (length < 0) {
			throw new ArgumentException2("length", "length is less than zero.");
		}

		if ((selfIndex + length) > getLongLength()) {
			throw new InvalidArgumentException("length",
					"length is greater than the number of elements from self index to the end of current array.");
		}

		if ((sourceIndex + length) > sourceArray.getLongLength()) {
			throw new InvalidArgumentException("length",
					"length is greater than the number of elements from source index to the end of source array.");
		}

		if (!sourceArray.isNative()) {
			if (sourceArray.getArray() instanceof ArrayBase) {
				ArrayStore.copyRange(sourceArray.asBaseArray().copy, sourceIndex, copy, selfIndex, length);
			} else {
				ByteSource typedSrcArray = (ByteSource) sourceArray;

				// Reads source positions sourceIndex through sourceIndex + length - 1 while
				// selfIndex moves forward with them.
				for (int i = 0; i < length; i++) {
					writeByteAt(selfIndex++, typedSrcArray.readByteAt(sourceIndex + i));
				}
			}
		} else {
			copy.copyFromNative(selfIndex, sourceArray.getArray(), sourceIndex, length);
		}
	}

	// Override the clone method to provide a deep-cloned instance of
	// ByteArray
	@Override
	public final Object deepClone() {
		// The clone is a managed ByteArray whose getArray returns itself, so copyAllTo takes the
		// copyRange path into a newly built store with the same allocator.
		ByteArray result = new ByteArray(getLongLength(), context);
		copyAllTo(result);
		return result;
	}

	public void setLength(long length) {
		// The new store length is what getLength, getLongLength and every bounds check in this
		// class read afterwards.
		copy.setLength(length);
	}

	@Override
	public Object getBoxedAt(long index) {
		return getBoxedByteAt(index);
	}

	@Override
	public Object getBoxed(int index) {
		return getBoxedByte(index);
	}
}
