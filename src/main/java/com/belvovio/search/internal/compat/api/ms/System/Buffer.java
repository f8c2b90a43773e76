/*
 * Copies a run of bytes between two primitive arrays, which may have different element types,
 * treating each array as its little-endian byte image. blockCopy checks bounds in bytes and copies
 * directly when both arrays are byte arrays. Otherwise it expands each array into a byte array,
 * copies there, and decodes the destination bytes back into its elements. elementSize sets the
 * bytes per element, so a boolean counts as one byte and a char as two.
 */
package com.belvovio.search.internal.compat.api.ms.System;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Copies bytes between primitive arrays; offsets and count are in bytes, little-endian. */
public class Buffer {
    protected Buffer() {
    }

    public static void blockCopy(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray source, int sourceOffset,
            com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray destination, int destinationOffset, int count) {
        if (source == null) throw new ArgumentNullException("src");
        if (destination == null) throw new ArgumentNullException("dst");
        // unwrap yields the raw Java array held by each wrapper.
        Object src = com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray.unwrap(source);
        Object dst = com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray.unwrap(destination);
        if (sourceOffset < 0) throw new ArgumentOutOfRangeException("srcOffset");
        if (destinationOffset < 0) throw new ArgumentOutOfRangeException("dstOffset");
        if (count < 0) throw new ArgumentOutOfRangeException("count");
        // Bounds are in bytes: an int[3] holds 12 bytes, so offset 8 with count 4 passes and count
        // 5 is refused.
        if (sourceOffset + count > byteLength(src) || destinationOffset + count > byteLength(dst))
            throw new ArgumentException("Offset and length were out of bounds for the array.");
        // Byte arrays need no conversion, and System.arraycopy also copies overlapping ranges
        // within one array correctly.
        if (src instanceof byte[] && dst instanceof byte[]) {
            System.arraycopy(src, sourceOffset, dst, destinationOffset, count);
            return;
        }
        // from is a fresh image for any non-byte array, so writing into to never disturbs bytes
        // still to be read, even when both arguments hold the same array.
        byte[] from = toBytes(src);
        byte[] to = toBytes(dst);
        System.arraycopy(from, sourceOffset, to, destinationOffset, count);
        // Decodes the whole destination image, so elements outside the range are rewritten with
        // their own unchanged values. For example, copying 1 byte to offset 1 of a short[] holding
        // 0x0102 replaces only its high byte.
        fromBytes(to, dst);
    }

    /**
     * Bytes per element of a primitive array; an object array fails here, which is how blockCopy
     * refuses it during the bounds check.
     */
    private static int elementSize(Object array) {
        Class<?> c = array.getClass().getComponentType();
        if (c == byte.class || c == boolean.class) return 1;
        if (c == short.class || c == char.class) return 2;
        if (c == int.class || c == float.class) return 4;
        if (c == long.class || c == double.class) return 8;
        throw new ArgumentException("Object must be an array of primitives.");
    }

    private static int byteLength(Object array) {
        return Array.getLength(array) * elementSize(array);
    }

    /**
     * A byte array is returned as is rather than copied, so the copy writes into it directly.
     * Every other type is encoded into a new buffer, and booleans become one byte each, 1 for true
     * and 0 for false.
     */
    private static byte[] toBytes(Object a) {
        if (a instanceof byte[]) return (byte[]) a;
        // Little-endian order turns the int 1 into the bytes 1, 0, 0, 0.
        ByteBuffer b = ByteBuffer.allocate(byteLength(a)).order(ByteOrder.LITTLE_ENDIAN);
        if (a instanceof int[]) b.asIntBuffer().put((int[]) a);
        else if (a instanceof long[]) b.asLongBuffer().put((long[]) a);
        else if (a instanceof short[]) b.asShortBuffer().put((short[]) a);
        else if (a instanceof char[]) b.asCharBuffer().put((char[]) a);
        else if (a instanceof float[]) b.asFloatBuffer().put((float[]) a);
        else if (a instanceof double[]) b.asDoubleBuffer().put((double[]) a);
        else for (boolean v : (boolean[]) a) b.put((byte) (v ? 1 : 0));
        return b.array();
    }

    private static void fromBytes(byte[] bytes, Object a) {
        // A byte destination was already written in place by the copy, so there is nothing to
        // decode.
        if (a instanceof byte[]) return;
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (a instanceof int[]) b.asIntBuffer().get((int[]) a);
        else if (a instanceof long[]) b.asLongBuffer().get((long[]) a);
        else if (a instanceof short[]) b.asShortBuffer().get((short[]) a);
        else if (a instanceof char[]) b.asCharBuffer().get((char[]) a);
        else if (a instanceof float[]) b.asFloatBuffer().get((float[]) a);
        else if (a instanceof double[]) b.asDoubleBuffer().get((double[]) a);
        else {
            boolean[] z = (boolean[]) a;
            // Any nonzero byte reads back as true.
            for (int i = 0; i < z.length; i++) z[i] = bytes[i] != 0;
        }
    }
}
