/*
 * Holds a mutable integer width and height in a java.awt.Dimension and gives it value-style
 * copying, comparison and hashing, plus conversion to the float SizeF. copy, clone and Clone each
 * build a zero size and fill it through copyTo, so every call returns an independent object.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shared.platform.core.internal.common.BaseObject;
import com.belvovio.search.internal.shared.platform.core.system.Struct;
import java.awt.Dimension;

/**
 * Nearly the same as SizeF, but for integers
 */
@Struct
public class IntSize extends BaseObject {
    /**
     * Shared by every caller, and setWidth and setHeight change it in place, so take copy() before
     * altering a zero size.
     */
    public static IntSize Empty = new IntSize();

    private Dimension size;

    public IntSize() {
        this.size = new Dimension(0, 0);
    }

    /**
     * Each int widens to float, which is exact only up to 16777216 in magnitude; 16777217 comes
     * out as 16777216. source must not be null.
     */
    public static SizeF toSizeF(IntSize source) {
        return new SizeF(source.getWidth(), source.getHeight());
    }

    public IntSize(int width, int height) {
        this.size = new Dimension(width, height);
    }

    public int getWidth() {
        return this.size.width;
    }

    public void setWidth(int value) {
        this.size.width = value;
    }

    public int getHeight() {
        return size.height;
    }

    public void setHeight(int value) {
        size.height = value;
    }


    @Override
    public int hashCode() {
        // Equal sizes get equal hashes, and swapped sizes collide: 3x5 and 5x3 both hash to 3^5 =
        // 6.
        return getWidth() ^ getHeight();
    }

    @Override
    public String toString() {
        return StringHelper.format("{{Width={0}, Height={1}}}", getWidth(),
                getHeight());
    }

    /**
     * Writes through dest's setters, so dest keeps its own Dimension; dest must not be null.
     */
    public void copyTo(IntSize dest) {
        dest.setWidth(this.getWidth());
        dest.setHeight(this.getHeight());
    }


    public IntSize copy() {
        IntSize result = new IntSize();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sizeEquals(IntSize size2) {
        return size2.getWidth() == this.getWidth() &&
                size2.getHeight() == this.getHeight();
    }

    /**
     * Method compares current item with another, specified as "obj"
     *
     * @param obj Object to compare.
     * @return true if they are equal, else false.
     */
    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (TypeHelper.referenceEquals((IntSize) null, obj))
            return false;
        if (TypeHelper.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof IntSize))
            return false;
        // Reached only for a different IntSize object; width and height are compared by value.
        return sizeEquals((IntSize) obj);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object castObject) {
        // Throws ClassCastException unless castObject is an IntSize.
        this.copyTo((IntSize) castObject);
    }
}
