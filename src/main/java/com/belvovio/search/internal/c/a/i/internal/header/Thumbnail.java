/*
 * Holds a small image as a width byte, a height byte and an optional array of image bytes. The
 * byte form puts width and height first and the image data after them. The byte constructor splits
 * that form, and toBytes rebuilds it with ByteWriter; DocumentHeader.copy relies on this pair to
 * duplicate a thumbnail. Equality and hashing cover both dimensions and every data byte, and
 * getImageData and hashCode read the data array under a private lock.
 */
package com.belvovio.search.internal.c.a.i.internal.header;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.api.imaging.internal.binary.ByteWriter;
import com.belvovio.search.internal.core.api.imaging.internal.bytes.ArrayUtil;

public class Thumbnail implements DeepCloneable {

    private final Object lock = new Object();

    private byte[] imageData = null;
    /**
     * Width and height are signed bytes, so dimensions above 127 read back as negative from the
     * getters.
     */
    private byte height = 0;
    private byte width = 0;

    public Thumbnail() {
    }

    /**
     * At least 2 bytes are required. With exactly 2, e.g. {16, 9}, width is 16, height is 9 and
     * imageData stays null.
     */
    public Thumbnail(byte[] bytes) {

        if (bytes == null)
            throw new ArgumentNullException("imageBytes");

        if (bytes.length < 2)
            throw new ArgumentException2(StringHelper.concat(new String[]{"imageBytes.length must be >= ", Int32Util.format(2), "."}));

        width = bytes[0];
        height = bytes[1];

        if (bytes.length > 2) {
            imageData = ArrayUtil.copyRange(bytes, 2, bytes.length - 2);
        }
    }

    /**
     * Stores imageBytes by reference. Unlike the byte constructor, it rejects a null data array,
     * so a thumbnail built here always has a data array.
     */
    public Thumbnail(byte width, byte height, byte[] imageBytes) {

        if (imageBytes == null)
            throw new ArgumentNullException("imageBytes");

        this.width = width;
        this.height = height;
        this.imageData = imageBytes;
    }

    /**
     * Returns the stored array, not a copy, so changes made by a caller reach this thumbnail.
     */
    public final byte[] getImageData() {
        synchronized (lock) {
            return imageData;
        }
    }

    public final byte getHeight() {
        return height;
    }

    public final byte getWidth() {
        return width;
    }

    /**
     * Null-aware: two nulls are equal, exactly one null is unequal, otherwise the fields are
     * compared.
     */
    public static boolean areEqual(Thumbnail a, Thumbnail b) {
        if (TypeHelper.referenceEquals(a, null))
            return TypeHelper.referenceEquals(b, null);
        if (TypeHelper.referenceEquals(b, null))
            return TypeHelper.referenceEquals(a, null);
        return a.isEqualTo(b);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof Thumbnail)) return false;

        Thumbnail that = (Thumbnail) obj;
        return this.isEqualTo(that);
    }

    public final boolean isEqualTo(Thumbnail other) {

        // Width and height are compared as raw bytes and the data through the array helper; other
        // must be non-null.
        return (width == other.width) &&
                (height == other.height) &&
                ArrayUtil.byteArraysEqual(imageData, other.imageData);
    }

    @Override
    public int hashCode() {

        int hash = 17;

        hash = 23 * hash + ByteParser.getHashCode(width);
        hash = 23 * hash + ByteParser.getHashCode(height);

        // Every data byte feeds the hash in order, so the cost grows with the image size.
        synchronized (lock) {
            if (imageData != null) {
                for (byte b : imageData) {
                    hash = 23 * hash + ByteParser.getHashCode(b);
                }
            }
        }

        return hash;
    }

    /**
     * The data is passed through a new ByteWriter instead of handing over this thumbnail's array
     * reference.
     */
    public final Thumbnail copy() {

        return new Thumbnail(width, height,
                new ByteWriter()
                        .append(imageData)
                        .toArray());
    }

    /**
     * Writes width, height and then the data, the same layout the byte constructor parses.
     */
    public final byte[] toBytes() {
        return new ByteWriter()
                .append(width, height, imageData)
                .toArray();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
