/*
 * Holds double values in a DoubleStore and exposes them through FloatWriter as unboxed and boxed
 * access by int or long index. copyTo and copyFrom use the same range checks and three-way
 * dispatch as the other arrays here: copyRange between stores for ArrayBase peers, a per-element
 * loop through FloatWriter for other managed views, and the store's native copy for native ones.
 * The constructors chain so that a missing value becomes 0.0, and the length-only and value-only
 * forms use Allocator.getDefault().
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shared.platform.lib.internal.memory.Allocator;
import com.belvovio.search.internal.buffers.FloatWriter;
import com.belvovio.search.internal.shared.platform.lib.internal.storage.ArrayStore;
import com.belvovio.search.internal.shared.platform.lib.internal.storage.DoubleStore;
import com.belvovio.search.internal.shared.platform.lib.internal.views.ArrayView;

public class DoubleArray extends ArrayBase implements FloatWriter {
	// Underlying data store implementation
	private final DoubleStore doubleStore;

	// Create double array using the default allocator
	public DoubleArray(long length) {
		this(length, 0.0);
	}

	public DoubleArray(long length, Double value) {
		this(length, value, Allocator.getDefault());
	}

	// Create double array with the given allocator
	public DoubleArray(long length, Allocator aloc) {
		this(length, 0.0, aloc);
	}

	// Initialize DoubleArray with length and initial value
	public DoubleArray(long length, Double value, Allocator aloc) {
		// The base class falls back to the default allocator when aloc is null, while the
		// DoubleStore receives aloc as given.
		super((aloc != null) ? aloc : Allocator.getDefault(),
				new DoubleStore(length, aloc, value));

		// This is the same object as copy, cast once so the accessors below skip the cast.
		doubleStore = (DoubleStore) copy;
	}

	public Double getBoxedDouble(int index) {
		return readDouble(index);
	}

	@Override
	public void setBoxed(int index, Double value) {
		// Unboxing means a null Double throws NullPointerException here.
		writeDouble(index, value);
	}

	public Double getBoxedDoubleAt(long index) {
		return readDoubleAt(index);
	}

	@Override
	public void setBoxedAt(long index, Double value) {
		writeDoubleAt(index, value);
	}

	@Override
	public boolean isNative() {
		return false;
	}

	@Override
	public <ArrayType> ArrayType getArray() {
		return (ArrayType) this;
	}

	@Override
	public ArrayBase asBaseArray() {
		return this;
	}

	@Override
	public final double readDouble(int index) {
		return doubleStore.getDouble(index);
	}

	@Override
	public final void writeDouble(int index, double value) {
		doubleStore.setDouble(index, value);
	}

	@Override
	public final double readDoubleAt(long index) {
		return doubleStore.getDouble(index);
	}

	@Override
	public final void writeDoubleAt(long index, double value) {
		doubleStore.setDouble(index, value);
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

		// Other managed views must implement FloatWriter; anything else fails the cast below with
		// ClassCastException.
		if (!destArray.isNative()) {
			if (destArray.getArray() instanceof ArrayBase) {
				ArrayStore.copyRange(copy, selfIndex, destArray.asBaseArray().copy, destIndex, length);
			} else {
				FloatWriter typedDestArray = (FloatWriter) destArray;

				// Copies exactly length elements: selfIndex 1, destIndex 5, length 2 writes
				// elements 1 and 2 to positions 5 and 6.
				while (length-- > 0) {
					typedDestArray.writeDoubleAt(destIndex++, readDoubleAt(selfIndex++));
				}
			}
		} else {
			// Destination is a native array
			copy.copyToNative(selfIndex, destArray.getArray(), destIndex, length);
		}
	}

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
				FloatWriter typedSrcArray = (FloatWriter) sourceArray;

				// i walks the source range directly, so sourceIndex 4 with length 2 reads 4 and 5
				// into selfIndex and selfIndex + 1.
				for (long i = sourceIndex; i < sourceIndex + length; i++) {
					writeDoubleAt(selfIndex++, typedSrcArray.readDoubleAt(i));
				}
			}
		} else {
			// Source is a native array
			copy.copyFromNative(selfIndex, sourceArray.getArray(), sourceIndex, length);
		}
	}

	// Override the clone method to provide a deep-cloned instance of
	// DoubleArray
	@Override
	public final Object deepClone() {
		// The clone starts as zeros in a new store with this array's allocator, then copyAllTo
		// fills it through copyRange, because the clone is a managed ArrayBase.
		DoubleArray result = new DoubleArray(getLongLength(), context);
		copyAllTo(result);
		return result;
	}

	@Override
	public Object getBoxedAt(long index) {
		return getBoxedDoubleAt(index);
	}

	@Override
	public Object getBoxed(int index) {
		return getBoxedDouble(index);
	}
}
