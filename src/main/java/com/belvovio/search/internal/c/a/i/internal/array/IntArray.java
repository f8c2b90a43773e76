/*
 * Holds a fixed-length sequence of int values in an IntStorage and exposes them by int or long
 * index, as primitives through IInt32Collection or boxed as Integer and Object. Every accessor
 * ends in a get or set call on the shared storage. copyTo and copyFrom validate the indices and
 * the length first. They then choose between a bulk storage copy, a per-element loop through
 * IInt32Collection, and a native copy, based on the other array. deepClone produces an independent
 * array of the same length.
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.runtime.system.internal.backing.ArrayCopy;
import com.belvovio.search.internal.core.runtime.system.internal.backing.IntStorage;
import com.belvovio.search.internal.buffers.IInt32Collection;
import com.belvovio.search.internal.core.runtime.system.internal.memory.ArrayAllocator;
import com.belvovio.search.internal.core.runtime.system.internal.views.ArrayView;

public class IntArray extends ArrayBase implements IInt32Collection {

    /**
     * Sets every element to 0 through the three-argument constructor.
     */
    public IntArray(long length, ArrayAllocator allocator) {
        this(length, 0, allocator);
    }
    /**
     * The base class gets ArrayAllocator.getDefault() when allocator is null, while the IntStorage
     * is given the allocator argument unchanged, along with the length and initialValue.
     */
    public IntArray(long length, int initialValue, ArrayAllocator allocator) {
        super((allocator != null) ? allocator : ArrayAllocator.getDefault(), new IntStorage(length, allocator, initialValue));
    }

    /**
     * Typed view of the inherited storage. It is assigned after the super constructor has stored
     * it, because field initializers run once super() returns.
     */
    private final IntStorage ints = (IntStorage) storage;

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

    public Integer getBoxed(int index) { return readInt(index); }

    /**
     * Unboxing value throws NullPointerException for a null Integer, before any write happens.
     */
    @Override
    public void setBoxed(int index, Integer value) { writeInt(index, value); }

    public Integer getBoxedAt(long index) { return readIntAt(index); }

    @Override
    public void setBoxedAt(long index, Integer value) { writeIntAt(index, value); }

    /**
     * Returns this array itself, so other arrays' copy code sees an ArrayBase and can copy storage
     * to storage.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <ArrayType> ArrayType getArray() { return (ArrayType) this; }

    @Override
    public ArrayBase asBaseArray() { return this; }

    // # Interface | IInt32Collection

    @Override
    public int readInt(int index) { return ints.getInt(index); }

    @Override
    public void writeInt(int index, int value) { ints.setInt(index, value); }

    /**
     * The long-index accessors reach the same elements as the int-index ones through the same
     * storage calls.
     */
    @Override
    public int readIntAt(long index) { return ints.getInt(index); }

    @Override
    public void writeIntAt(long index, int value) { ints.setInt(index, value); }

    /**
     * Copies length elements from this_index into destArray at dest_index. Null and sign checks
     * come first, so the later sums compare only non-negative values. Example: with 10 elements,
     * this_index 7 and length 3 give 10, which is allowed; length 4 gives 11 and throws
     * InvalidArgumentException. Zero length passes every check.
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

        // A managed destination backed by an ArrayBase gets ArrayCopy on both storages. Otherwise
        // the destination must be an IInt32Collection, or the cast throws ClassCastException, and
        // it is written element by element.
        if(!destArray.isNative()) {
            if(destArray.getArray() instanceof ArrayBase) {
                ArrayCopy.copy(storage, this_index, destArray.asBaseArray().storage, dest_index, length);
            }
            else {
                IInt32Collection writer = (IInt32Collection) destArray;
                // Runs exactly length times because of the post-decrement; the source and
                // destination indices advance in step.
                while(length-- > 0) {
                    writer.writeIntAt(dest_index++, readIntAt(this_index++));
                }
            }
        }
        else {
            // A native destination passes its getArray result to the storage's native copy.
            storage.copyToNative(this_index, destArray.getArray(), dest_index, length);
        }

    }

    /**
     * Reverse of copyTo: fills this array from sourceArray, using the same checks, with the range
     * rule applied to the source.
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

        // The native case is tested first here, then an ArrayBase-backed source for a bulk copy.
        // Any remaining source must be an IInt32Collection, or the cast throws ClassCastException,
        // and is read element by element.
        if(sourceArray.isNative()) {
            storage.copyFromNative(this_index, sourceArray.getArray(), source_index, length);
        }
        else if(sourceArray.getArray() instanceof ArrayBase) {
            ArrayCopy.copy(sourceArray.asBaseArray().storage, source_index, storage, this_index, length);
        }
        else {
            IInt32Collection accessor = (IInt32Collection) sourceArray;
            for(long i = source_index; i < source_index + length; ++i) {
                writeIntAt(this_index++, accessor.readIntAt(i));
            }
        }

    }

    /**
     * Creates a same-length IntArray using the inherited context and copies all elements into it
     * with copyAllTo. The clone gets its own IntStorage, so writes to either array stay separate.
     */
    @Override
    public final Object deepClone() {
        final IntArray copy = new IntArray(getLongLength(), context);
        copyAllTo(copy);
        return copy;
    }
}
