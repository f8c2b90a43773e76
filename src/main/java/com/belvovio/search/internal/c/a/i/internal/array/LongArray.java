/*
 * Holds a fixed-length sequence of long values in a LongStorage, readable and writable by int or
 * long index, as primitives through IInt64Collection or boxed as Long and Object. All accessors
 * route to the get or set call on the one storage object. copyTo and copyFrom check the indices
 * and the length, then copy in bulk between ArrayBase storages, element by element through
 * IInt64Collection, or through the storage's native copy. deepClone returns a same-length array
 * with its own storage.
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.runtime.system.internal.backing.ArrayCopy;
import com.belvovio.search.internal.core.runtime.system.internal.backing.LongStorage;
import com.belvovio.search.internal.buffers.IInt64Collection;
import com.belvovio.search.internal.core.runtime.system.internal.memory.ArrayAllocator;
import com.belvovio.search.internal.core.runtime.system.internal.views.ArrayView;

public class LongArray extends ArrayBase implements IInt64Collection {

    /**
     * Sets every element to 0L through the three-argument constructor.
     */
    public LongArray(long length, ArrayAllocator allocator) {
        this(length, 0L, allocator);
    }
    /**
     * ArrayAllocator.getDefault() replaces a null allocator only for the base class; LongStorage
     * is built with the allocator argument as given, plus the length and initialValue.
     */
    public LongArray(long length, long initialValue, ArrayAllocator allocator) {
        super((allocator != null) ? allocator : ArrayAllocator.getDefault(), new LongStorage(length, allocator, initialValue));
    }

    /**
     * Cast alias of the inherited storage, so typed reads and writes need no cast per call. It is
     * valid because field initializers run after super() has received the storage.
     */
    private final LongStorage longs = (LongStorage) storage;

    /**
     * Always false, so when another array copies to or from this one, its copy code never takes
     * the native route for this side.
     */
    @Override
    public boolean isNative() { return false; }

    @Override
    public Object getObjectAt(long index) { return getBoxedAt(index); }
    @Override
    public Object getObject(int index) { return getBoxed(index); }

    public Long getBoxed(int index) { return readLong(index); }

    /**
     * A null Long fails with NullPointerException while being unboxed for writeLong.
     */
    @Override
    public void setBoxed(int index, Long value) { writeLong(index, value); }

    public Long getBoxedAt(long index) { return readLongAt(index); }

    @Override
    public void setBoxedAt(long index, Long value) { writeLongAt(index, value); }

    /**
     * Returns this array itself, so copy code that tests getArray() instanceof ArrayBase takes the
     * storage-to-storage path for this class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <ArrayType> ArrayType getArray() { return (ArrayType) this; }

    @Override
    public ArrayBase asBaseArray() { return this; }

    // # Interface | IInt64Collection

    @Override
    public long readLong(int index) { return longs.getLong(index); }

    @Override
    public void writeLong(int index, long value) { longs.setLong(index, value); }

    /**
     * The long-index overloads touch the same elements as the int-index ones through the same
     * storage methods.
     */
    @Override
    public long readLongAt(long index) { return longs.getLong(index); }

    @Override
    public void writeLongAt(long index, long value) { longs.setLong(index, value); }

    /**
     * Copies length elements from this_index into destArray at dest_index. The range checks come
     * after the null and sign checks, so the sums only combine non-negative values. Example: with
     * 4 elements, this_index 1 and length 3 give 4 and pass; length 4 gives 5 and throws. A zero
     * length is accepted.
     */
    @Override
    public final void copyTo(long this_index, ArrayView<?> destArray, long dest_index, long length) {

        if(destArray == null) {
            throw new ArgumentNullException("destArray", "destination array is null.");
        }
        if(this_index < 0) {
            throw new ArgumentException2("selfIndex", "self index is less than the lower bound of current array.");
        }
        if(dest_index < 0) {
            throw new ArgumentException2("selfIndex", "destination index is less than the lower bound of destination array.");
        }
        if(length < 0) {
            throw new ArgumentException2("length", "length is less than zero.");
        }
        if(this_index + length > getLongLength()) {
            throw new InvalidArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }
        if(dest_index + length > destArray.getLongLength()) {
            throw new InvalidArgumentException("length", "length is greater than the number of elements from destination index to the end of destination array.");
        }

        // An ArrayBase-backed managed destination receives a bulk ArrayCopy. Any other managed
        // destination must implement IInt64Collection, or the cast throws ClassCastException, and
        // is filled one element at a time.
        if(!destArray.isNative()) {
            if(destArray.getArray() instanceof ArrayBase) {
                ArrayCopy.copy(storage, this_index, destArray.asBaseArray().storage, dest_index, length);
            }
            else {
                IInt64Collection writer = (IInt64Collection) destArray;
                // Executes the body exactly length times, moving both indices forward together.
                while(length-- > 0) {
                    writer.writeLongAt(dest_index++, readLongAt(this_index++));
                }
            }
        }
        else {
            // A native destination passes its getArray result to the storage's native copy.
            storage.copyToNative(this_index, destArray.getArray(), dest_index, length);
        }

    }

    /**
     * Fills this array from sourceArray with the same checks as copyTo, with the range rule
     * applied to the source side.
     */
    @Override
    public final void copyFrom(long this_index, ArrayView<?> sourceArray, long source_index, long length) {

        if(sourceArray == null) {
            throw new ArgumentNullException("sourceArray", "source array is null.");
        }
        if(this_index < 0) {
            throw new ArgumentException2("selfIndex", "self index is less than the lower bound of current array.");
        }
        if(source_index < 0) {
            throw new ArgumentException2("selfIndex", "source index is less than the lower bound of source array.");
        }
        if(length < 0) {
            throw new ArgumentException2("length", "length is less than zero.");
        }
        if(this_index + length > getLongLength()) {
            throw new InvalidArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }
        if(source_index + length > sourceArray.getLongLength()) {
            throw new InvalidArgumentException("length", "length is greater than the number of elements from source index to the end of source array.");
        }

        // The native source is handled first, then an ArrayBase source by bulk copy. Otherwise the
        // source must be an IInt64Collection, or the cast throws ClassCastException, and it is
        // read per element.
        if(sourceArray.isNative()) {
            storage.copyFromNative(this_index, sourceArray.getArray(), source_index, length);
        }
        else if(sourceArray.getArray() instanceof ArrayBase) {
            ArrayCopy.copy(sourceArray.asBaseArray().storage, source_index, storage, this_index, length);
        }
        else {
            IInt64Collection accessor = (IInt64Collection) sourceArray;
            for(long i = source_index; i < source_index + length; ++i) {
                writeLongAt(this_index++, accessor.readLongAt(i));
            }
        }

    }

    /**
     * Allocates a LongArray of equal length with the inherited context and fills it through
     * copyAllTo. Its LongStorage is separate, so later writes do not cross between the arrays.
     */
    @Override
    public final Object deepClone() {
        final LongArray copy = new LongArray(getLongLength(), context);
        copyAllTo(copy);
        return copy;
    }

}
