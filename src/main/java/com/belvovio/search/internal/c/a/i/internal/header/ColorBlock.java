/*
 * Holds one color as four separate signed bytes for alpha, red, green and blue, and converts
 * between that form, a Color2 and a packed ARGB int or its byte array. The byte-array constructor
 * reads the four bytes as one int and splits it into channels through Color2. getArgbBytes goes
 * the other way through toColor and getArgb. Equality compares the four bytes, and the hash is
 * taken from the packed ARGB value, so blocks that compare equal also hash alike. copy and
 * deepClone build a new block from the same four channels.
 */
package com.belvovio.search.internal.c.a.i.internal.header;

import com.belvovio.search.internal.core.api.imaging.Color2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;

public class ColorBlock implements DeepCloneable {

    /**
     * Channels are kept as signed bytes, so values above 127 read as negative here; toColor masks
     * them back to 0..255. All four start at zero for the default constructor.
     */
    private byte alpha = 0;
    private byte blue;
    private byte green = 0;
    private byte red = 0;

    public ColorBlock() {
    }

    public ColorBlock(byte a, byte r, byte g, byte b) {
        alpha = a;
        red = r;
        green = g;
        blue = b;
    }

    /**
     * Accepts exactly four bytes; null or any other length throws before anything is parsed.
     */
    public ColorBlock(byte[] colorBytes) {

        if (colorBytes == null)
            throw new ArgumentNullException("bytes");
        if (colorBytes.length != 4)
            throw new ArgumentException2(
                    "bytes",
                    StringHelper.concat(new String[]{"bytes.length must be equal ", Int32Util.format(4), "!"}));

        // BitConverter reads the four bytes as one int in its own byte order, and Color2.fromArgb
        // splits that int into the channels read below.
        Color2 color = Color2.fromArgb(BitConverter.toInt32(colorBytes, 0));

        alpha = color.getA();
        red = color.getR();
        green = color.getG();
        blue = color.getB();
    }

    public ColorBlock(Color2 color) {
        alpha = color.getA();
        red = color.getR();
        green = color.getG();
        blue = color.getB();
    }

    /**
     * Null-aware: two nulls are equal, exactly one null is unequal, otherwise the channels are
     * compared.
     */
    public static boolean areEqual(ColorBlock a, ColorBlock b) {
        if (TypeHelper.referenceEquals(a, null))
            return TypeHelper.referenceEquals(b, null);
        if (TypeHelper.referenceEquals(b, null))
            return TypeHelper.referenceEquals(a, null);
        return a.isEqualTo(b);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof ColorBlock)) return false;

        ColorBlock that = (ColorBlock) obj;
        return this.isEqualTo(that);
    }

    /**
     * Compares the raw bytes, so no masking is needed; other must be non-null.
     */
    public final boolean isEqualTo(ColorBlock other) {

        return (alpha == other.alpha) &&
                (red == other.red) &&
                (green == other.green) &&
                (blue == other.blue);
    }

    @Override
    public int hashCode() {

        // Hashing the packed ARGB int ties the hash to the same four channels isEqualTo compares.
        return Int32Util.getHashCode(getArgb());
    }

    public final ColorBlock copy() {

        return new ColorBlock(alpha, red, green, blue);
    }

    public final byte[] getArgbBytes() {
        return BitConverter.getBytes(getArgb());
    }

    /**
     * Masking with 0xFF turns each signed byte into 0..255, e.g. a stored red of -1 becomes 255
     * rather than -1.
     */
    public final Color2 toColor() {
        return Color2.fromArgbComponents(
                alpha & 0xFF, red & 0xFF, green & 0xFF, blue & 0xFF);
    }

    /**
     * getArgbBytes and hashCode both build on this packed value.
     */
    public final int getArgb() {
        return toColor().toArgb();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
