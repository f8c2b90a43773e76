/*
 * Stores references of one element class in an ObjectStore, and is itself both an ArrayView and an
 * Enumerable over its elements. Boxed get and set by int or long index go straight to the typed
 * store with no conversion. Copies validate both ranges, then use copyRange between stores for
 * ArrayBase peers, getBoxedAt and setBoxedAt per element for other managed views, and the store's
 * native copy for native ones. getEnumerator, getHashEnumerator and iterator each return a new
 * StoreEnumerator over the same store.
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shared.platform.lib.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.collections.HashTableEnumerator;
import com.belvovio.search.internal.shared.platform.lib.internal.io.StoreEnumerator;
import com.belvovio.search.internal.shared.platform.lib.internal.memory.Allocator;
import com.belvovio.search.internal.shared.platform.lib.internal.storage.ArrayStore;
import com.belvovio.search.internal.shared.platform.lib.internal.storage.ObjectStore;
import com.belvovio.search.internal.shared.platform.lib.internal.types.DefaultValues;
import com.belvovio.search.internal.shared.platform.lib.internal.views.ArrayView;
import com.belvovio.search.internal.shared.platform.lib.system.collections.Generic.Enumerable;
import com.belvovio.search.internal.shared.platform.lib.system.collections.Generic.Enumerator;

import java.util.Iterator;

public class ObjectArray<T> extends com.belvovio.search.internal.c.a.i.internal.array.ArrayBase
		implements ArrayView<T>, Enumerable<T> {
	// Type of the elements
	private final Class<T> elementType;
	/**
	 * This is the same object as copy, cast once in the constructor.
	 */
	private final ObjectStore<T> typedStore;

	// Initialize a new instance of ObjectArray with length and the default
	// value of the element type
	public ObjectArray(Class<T> elementType, long length, Allocator allocator) {
		this(elementType, length, DefaultValues.forClass(elementType), allocator);
	}

	// Initialize a new instance of ObjectArray with length, element type and
	// initial value set
	public ObjectArray(Class<T> elementType, long length, T value, Allocator allocator) {
		// The base class gets the default allocator for a null argument, while the ObjectStore
		// receives allocator unchanged.
		super(allocator != null ? allocator : Allocator.getDefault(),
				new ObjectStore<>(length, allocator, elementType, value));

		// Kept so deepClone can build a clone with the same element class.
		this.elementType = elementType;
		this.typedStore = (ObjectStore<T>) copy;
	}

	@Override
	public T getBoxed(int index) {
		return typedStore.get(index);
	}

	@Override
	public void setBoxed(int index, T value) {
		typedStore.set(index, value);
	}

	@Override
	public T getBoxedAt(long index) {
		return typedStore.get(index);
	}

	@Override
	public void setBoxedAt(long index, T value) {
		typedStore.set(index, value);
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

	// Gets an enumerator over the elements of this array
	@Override
	public final Enumerator<T> getEnumerator() {
		// Each call creates a new enumerator over typedStore, which both getHashEnumerator and
		// iterator return as well.
		return new StoreEnumerator<>(typedStore, true);
	}

	@Override
	public final void copyTo(long selfIndex, ArrayView destArray, long destIndex, long length) {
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

		if (!destArray.isNative()) {
			if (destArray.getArray() instanceof ArrayBase) {
				ArrayStore.copyRange(copy, selfIndex, destArray.asBaseArray().copy, destIndex, length);
			} else {
				// Values pass through as returned by getBoxedAt, with no element-type check at
				// this point; length elements are copied in order.
				while (length-- > 0) {
					destArray.setBoxedAt(destIndex++, getBoxedAt(selfIndex++));
				}
			}
		} else {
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
            throw new InvalidArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }

        long sourceArrayLength = sourceArray.getLongLength();

        if ((sourceIndex + length) > sourceArrayLength) {
            throw new InvalidArgumentException("length", "length is greater than the number of elements from source index to the end of source array.");
        }

		if (!sourceArray.isNative()) {
			if (sourceArray.getArray() instanceof ArrayBase) {
				ArrayStore.copyRange(sourceArray.asBaseArray().copy, sourceIndex, copy, selfIndex, length);
			} else {
				// The loop ends through the length counter, because the earlier check ensures
				// sourceIndex + length does not exceed the source length: sourceIndex 1, length 2,
				// source length 5 copies i = 1 and 2, then breaks at i = 3.
				for (long i = sourceIndex; i < sourceArrayLength; ++i) {
					if (length-- <= 0) {
						break;
					}

					// The (T) cast is unchecked because of erasure, so this line does not reject a
					// value of the wrong class.
					setBoxedAt(selfIndex++, (T) sourceArray.getBoxedAt(i));
				}
			}
		} else {
			// Source is a native array
			copy.copyFromNative(selfIndex, sourceArray.getArray(), sourceIndex, length);
		}
	}

	@Override
	public final Object deepClone() {
		// The clone is first filled with the element type's default value, then overwritten by
		// copyAllTo through copyRange, because the clone is a managed ArrayBase.
		ObjectArray result = new ObjectArray<>(elementType, getLongLength(), context);
		copyAllTo(result);
		return result;
	}

	@Override
	public HashTableEnumerator getHashEnumerator() {
		return getEnumerator();
	}

	@Override
	public Iterator iterator() {
        return getEnumerator();
    }
}
