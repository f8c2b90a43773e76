/*
 * Holds a fixed-length sequence of short values in a ShortStorage and serves them by int or long
 * index, as primitives through IInt16Collection or boxed as Short and Object. The boxed and Object
 * accessors pass through the final primitive methods to the storage. copyTo and copyFrom reject
 * bad indices and lengths before copying. They then choose a bulk storage copy, a per-element loop
 * through IInt16Collection, or a native copy, based on the other array. deepClone makes an
 * independent array of the same length.
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.runtime.system.internal.backing.ArrayCopy;
import com.belvovio.search.internal.core.runtime.system.internal.backing.ShortStorage;
import com.belvovio.search.internal.buffers.IInt16Collection;
import com.belvovio.search.internal.core.runtime.system.internal.memory.ArrayAllocator;
import com.belvovio.search.internal.core.runtime.system.internal.views.ArrayView;

public class ShortArray extends ArrayBase implements IInt16Collection {

    /**
     * The literal is cast to short so that it matches the Short parameter of the three-argument
     * constructor; every element starts at 0.
     */
    public ShortArray(long length, ArrayAllocator allocator) {
        this(length, (short) 0, allocator);
    }
    /**
     * A null allocator gives the base class ArrayAllocator.getDefault(), but ShortStorage is
     * constructed with the allocator argument as passed, together with this_length and
     * initialValue.
     */
    public ShortArray(long this_length, Short initialValue, ArrayAllocator allocator) {
        super((allocator != null) ? allocator : ArrayAllocator.getDefault(), new ShortStorage<>(this_length, allocator, initialValue));
    }

    /**
     * Alias of the inherited storage as ShortStorage<Short>; the raw cast is unchecked. It works
     * because field initializers run only after the super constructor has stored the storage.
     */
    private final ShortStorage<Short> shorts = (ShortStorage) storage;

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

    public Short getBoxed(int index) { return readShort(index); }

    /**
     * Unboxing a null Short for writeShort throws NullPointerException.
     */
    @Override
    public void setBoxed(int index, Short value) { writeShort(index, value); }

    public Short getBoxedAt(long index) { return readShortAt(index); }

    @Override
    public void setBoxedAt(long index, Short value) { writeShortAt(index, value); }

    /**
     * Returns this array itself, so other arrays see an ArrayBase and copy storage to storage.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <ArrayType> ArrayType getArray() { return (ArrayType) this; }
    

    @Override
    public ArrayBase asBaseArray() { return this; }

    // # Interface | IInt16Collection

    @Override
    public final short readShort(int index) { return shorts.getShort(index); }

    @Override
    public final void writeShort(int index, short value) { shorts.setShort(index, value); }

    /**
     * The long-index accessors and the int-index accessors use the same storage methods and
     * therefore the same elements.
     */
    @Override
    public final short readShortAt(long index) { return shorts.getShort(index); }

    @Override
    public final void writeShortAt(long index, short value) { shorts.setShort(index, value); }

    /**
     * Copies length elements from this_index into destArray at dest_index. The null and sign
     * checks precede the range checks, so the sums involve only non-negative values. Example: with
     * 8 elements, this_index 5 and length 3 give 8 and pass; length 4 gives 9 and throws. Length 0
     * passes.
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

        // A managed destination backed by an ArrayBase takes the bulk ArrayCopy path. Other
        // managed destinations must implement IInt16Collection, or the cast throws
        // ClassCastException, and are written per element.
        if(!destArray.isNative()) {
            if(destArray.getArray() instanceof ArrayBase) {
                ArrayCopy.copy(storage, this_index, destArray.asBaseArray().storage, dest_index, length);
            }
            else {
                IInt16Collection writer = (IInt16Collection) destArray;
                // Thanks to the post-decrement the loop runs exactly length times, with both
                // indices advancing together.
                while(length-- > 0) {
                    writer.writeShortAt(dest_index++, readShortAt(this_index++));
                }
            }
        }
        else {
            // A native destination passes its getArray result to the storage's native copy.
            storage.copyToNative(this_index, destArray.getArray(), dest_index, length);
        }

    }

    /**
     * Counterpart of copyTo: fills this array from sourceArray after the same checks, with the
     * range rule applied to the source.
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

        if(!sourceArray.isNative()) {
            if(sourceArray.getArray() instanceof ArrayBase) {
                ArrayCopy.copy(sourceArray.asBaseArray().storage, source_index, storage, this_index, length);
            }
            else {
                // A managed source that is not an ArrayBase must be an IInt16Collection, or the
                // cast throws ClassCastException. Each element is read at i and written at the
                // advancing this_index.
                IInt16Collection accessor = (IInt16Collection) sourceArray;
                for(long i = source_index; i < source_index + length; ++i) {
                    writeShortAt(this_index++, accessor.readShortAt(i));
                }
            }
        }
        else {
            storage.copyFromNative(this_index, sourceArray.getArray(), source_index, length);
        }

    }

    /**
     * Creates a ShortArray of the same length using the inherited context and copies every element
     * with copyAllTo. The clone's ShortStorage is its own, so later writes to either array are not
     * shared.
     */
    @Override
    public final Object deepClone() {
        final ShortArray copy = new ShortArray(getLongLength(), context);
        copyAllTo(copy);
        return copy;
    }
}
