/*
 * Integer width and height pair with value equality, used by Rectangle2's location-and-size
 * constructor. There are no public setters, but copyTo and CloneTo overwrite the fields of the
 * target instance.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.lang.BaseObject;
import com.belvovio.search.internal.c.a.i.system.Struct;

@Struct
public class Size extends BaseObject {
    private static final Size EMPTY = new Size();

    private int width;
    private int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Size)) {
            return false;
        }

        Size other = (Size) obj;

        return other.width == width && other.height == height;
    }

    @Override
    public int hashCode() {
        // XOR makes swapped dimensions collide: 3×5 and 5×3 both hash to 6, and equals still tells
        // them apart.
        return width ^ height;
    }

    @Override
    public String toString() {
        return StringHelper.format(Culture.getDefault(), "{{Width={0}, Height={1}}}", width, height);
    }

    /**
     * Writes into an existing instance; copy and CloneTo build on this.
     */
    public void copyTo(Size sizeTo) {
        sizeTo.width = this.width;
        sizeTo.height = this.height;
    }

    public Size copy() {
        Size size = new Size();
        copyTo(size);
        return size;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((Size) obj);
    }
}
