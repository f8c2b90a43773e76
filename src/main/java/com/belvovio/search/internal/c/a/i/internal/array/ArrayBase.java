/*
 * Gives typed arrays a common base that keeps their elements in an ArrayStore and takes memory
 * from an Allocator. Length, position, read-only state, disposal and segment enumeration are all
 * handed on to the store held in copy. Subclasses supply copyTo and copyFrom. The static
 * createArray picks a concrete array class from a requested element type and a boxed initial
 * value.
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.shared.platform.lib.internal.memory.Allocator;
import com.belvovio.search.internal.shared.platform.lib.internal.segments.Segment;
import com.belvovio.search.internal.shared.platform.lib.internal.storage.ArrayStore;
import com.belvovio.search.internal.shared.platform.lib.internal.views.ArrayView;
import com.belvovio.search.internal.shared.platform.lib.system.Disposable;
import com.belvovio.search.internal.shared.platform.lib.system.collections.Generic.Enumerable;

public abstract class ArrayBase implements DeepCloneable, Disposable {
	// Underlying data store implementation
	protected final ArrayStore<?> copy;
	/**
	 * Allocator used for arrays derived from this one, such as deep clones; the constructor
	 * replaces a null argument with Allocator.getDefault().
	 */
	protected final Allocator context;

	/**
	 * Copies from index 0 of both arrays; the copyTo overrides in ByteArray, DoubleArray and
	 * ObjectArray throw if the destination is shorter than this array.
	 */
	public final void copyAllTo(ArrayView<?> destination) {
		copyTo(0, destination, 0, getLongLength());
	}

	public abstract void copyTo(long selfIndex, ArrayView<?> destArray, long destIndex, long length);

	public abstract void copyFrom(long selfIndex, ArrayView<?> sourceArray, long sourceIndex, long length);

	public ArrayBase(Allocator allocator, ArrayStore<?> copy) {
		context = allocator != null ? allocator : Allocator.getDefault();
		this.copy = copy;
	}

	/**
	 * A plain cast narrows the store's long length to int; use getLongLength where lengths may
	 * pass the int range.
	 */
	public int getLength() {
		return (int) copy.getLength();
	}

	public long getLongLength() {
		return copy.getLength();
	}

	public final void setPosition(long position) {
		copy.state.setPosition(position);
	}

	// Gets a Boolean value denoting whether the current array is read only
	public final boolean isReadOnly() {
		return copy.state.isReadOnly();
	}

	public final void setReadOnly(boolean readOnly) {
		copy.state.setReadOnly(readOnly);
	}

	@Override
	public final void dispose() {
		copy.dispose();
	}

	// Returns an enumerable object that iterates over contiguous blocks of
	// memory in this array starting at given offset (absolute) and with given
	// length (absolute). If writable is set to true, the enumerable object is
	// set to operate in write mode
	public final Enumerable<Segment> getSegments(long offset, long count, boolean writable) {
		// The bounds are checked before the store is asked: for a 10-element array, offset 8 with
		// count 3 throws because 8 + 3 = 11 exceeds 10, while offset 10 with count 0 passes.
		if (offset < 0) {
			throw new ArgumentException2("offset", "offset is less than the lower bound of current array.");
		}

		if (count < 0) {
			throw new ArgumentException2("count", "count is less than zero.");
		}

		if (offset + count > getLongLength()) {
			throw new InvalidArgumentException("count",
					"count is greater than the number of elements from offset to the end of current array.");
		}

		return copy.getSegments(offset, count, writable);
	}

	/**
	 * Primitive and wrapper classes both match, so int.class and Integer.class both give an
	 * IntArray. A null value becomes zero of that type, so createArray(long.class, 4, null, null)
	 * builds a LongArray of length 4 with value 0L. A boxed value of another class fails its cast
	 * with ClassCastException. Every other type goes to an ObjectArray, with type and value as
	 * given.
	 */
	public static <T> ArrayView<T> createArray(Class type, long length, T value, Allocator allocator) {
		if (type == byte.class || type == Byte.class) {
			return (ArrayView<T>) new ByteArray(length, (byte) (value != null ? ((Byte) value).byteValue() : 0), allocator);
		}

		if (type == short.class || type == Short.class) {
			return (ArrayView<T>) new ShortArray(length, (short) (value != null ? ((Short) value).shortValue() : 0), allocator);
		}

		if (type == int.class || type == Integer.class) {
			return (ArrayView<T>) new IntArray(length, (int) (value != null ? ((Integer) value).intValue() : 0), allocator);
		}

		if (type == long.class || type == Long.class) {
			return (ArrayView<T>) new LongArray(length, (long) (value != null ? ((Long) value).longValue() : 0L), allocator);
		}

		if (type == float.class || type == Float.class) {
			return (ArrayView<T>) new FloatArray(length, (float) (value != null ? ((Float) value).floatValue() : 0.0f), allocator);
		}

		if (type == double.class || type == Double.class) {
			return (ArrayView<T>) new DoubleArray(length, (double) (value != null ? ((Double) value).doubleValue() : 0.0), allocator);
		}

		return new ObjectArray<>(type, length, value, allocator);
	}
}
