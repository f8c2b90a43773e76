/*
 * Holds a fixed-length sequence of float values in a FloatStorage and exposes them by int or long
 * index, as primitive floats through FloatArrayAccess or boxed as Float and Object. The boxed and
 * Object accessors funnel into the same primitive read and write methods, which go straight to the
 * storage. copyTo and copyFrom check the indices and the length before any element moves. They
 * then pick a copy route from the other array's isNative flag and from the object its getArray
 * returns. deepClone builds an array of the same length and fills it through copyAllTo.
 */
package com.belvovio.search.internal.c.a.i.internal.array;

import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.runtime.system.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.runtime.system.internal.backing.ArrayCopy;
import com.belvovio.search.internal.core.runtime.system.internal.backing.FloatStorage;
import com.belvovio.search.internal.buffers.FloatArrayAccess;
import com.belvovio.search.internal.buffers.FloatWriter;
import com.belvovio.search.internal.core.runtime.system.internal.memory.ArrayAllocator;
import com.belvovio.search.internal.core.runtime.system.internal.views.ArrayView;

public class FloatArray extends ArrayBase implements FloatArrayAccess {

    /**
     * Sets every element to 0.0f by delegating to the three-argument constructor.
     */
    public FloatArray(long length, ArrayAllocator allocator) {
        this(length, 0.0f, allocator);
    }
    /**
     * A null allocator makes the base class get ArrayAllocator.getDefault(), while the
     * FloatStorage receives the allocator argument exactly as passed, together with the length and
     * initialValue.
     */
    public FloatArray(long length, Float initialValue, ArrayAllocator allocator) {
        super((allocator != null) ? allocator : ArrayAllocator.getDefault(), new FloatStorage(length, allocator, initialValue));
    }

    /**
     * Typed alias of the inherited storage, so primitive reads and writes need no cast per call.
     * Field initializers run after the super constructor returns, so storage is already assigned
     * here even though this field is declared below the constructors.
     */
    private final FloatStorage floats = (FloatStorage) storage;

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

    /**
     * Boxes the primitive read; getObject and getObjectAt hand these boxed values back as Object.
     */
    public Float getBoxed(int index) { return readFloat(index); }

    /**
     * Auto-unboxing of value means a null Float throws NullPointerException before the storage is
     * touched.
     */
    @Override
    public void setBoxed(int index, Float value) { writeFloat(index, value); }

    public Float getBoxedAt(long index) { return readFloatAt(index); }

    @Override
    public void setBoxedAt(long index, Float value) { writeFloatAt(index, value); }

    /**
     * Returns this array itself, so copy code that tests getArray() instanceof ArrayBase takes the
     * direct storage route when the other side is one of these arrays.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <ArrayType> ArrayType getArray() { return (ArrayType) this; }

    @Override
    public ArrayBase asBaseArray() { return this; }

    // # Interface | FloatArrayAccess

    @Override
    public final float readFloat(int index) { return floats.getFloat(index); }

    @Override
    public final void writeFloat(int index, float value) { floats.setFloat(index, value); }

    /**
     * The long-index overloads call the same storage methods as the int ones, so both address the
     * same elements.
     */
    @Override
    public final float readFloatAt(long index) { return floats.getFloat(index); }

    public final void writeFloatAt(long index, float value) { floats.setFloat(index, value); }

    /**
     * Copies length elements from this_index into destArray at dest_index. The checks run in a
     * fixed order: null, negative indices, negative length, then the two range checks, which rely
     * on the earlier ones having ruled out negative values. Example: with 5 elements, this_index 2
     * and length 3 give 5, which passes; length 4 gives 6 and throws. A length of 0 passes every
     * check.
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

        // A managed destination whose getArray is an ArrayBase gets a bulk storage-to-storage
        // copy. Any other managed destination must implement FloatWriter, or the cast throws
        // ClassCastException, and it receives one element at a time.
        if(!destArray.isNative()) {
            if(destArray.getArray() instanceof ArrayBase) {
                ArrayCopy.copy(storage, this_index, destArray.asBaseArray().storage, dest_index, length);
            }
            else {
                FloatWriter writer = (FloatWriter) destArray;
                // Post-decrement runs the body exactly length times, and both indices advance
                // together.
                while(length-- > 0) {
                    writer.write(dest_index++, readFloatAt(this_index++));
                }
            }
        }
        else {
            // A native destination passes its getArray result to the storage's native copy.
            storage.copyToNative(this_index, destArray.getArray(), dest_index, length);
        }

    }

    /**
     * Mirror of copyTo: copies length elements from sourceArray at source_index into this array at
     * this_index, with the same check order and the range rule applied to the source.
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
                // A managed source that is not an ArrayBase must implement FloatArrayAccess, or
                // the cast throws ClassCastException. Its elements are read and written one at a
                // time.
                FloatArrayAccess accessor = (FloatArrayAccess) sourceArray;
                for(long i = source_index; i < source_index + length; ++i) {
                    writeFloatAt(this_index++, accessor.readFloatAt(i));
                }
            }
        }
        else {
            storage.copyFromNative(this_index, sourceArray.getArray(), source_index, length);
        }

    }

    /**
     * Builds a new array of the same length, with the inherited context as allocator, then fills
     * it through copyAllTo. The clone owns a separate FloatStorage, so later writes to one array
     * don't show in the other.
     */
    @Override
    public final Object deepClone() {
        final FloatArray copy = new FloatArray(getLongLength(), context);
        copyAllTo(copy);
        return copy;
    }
}
