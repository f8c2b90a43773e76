/*
 * Mutable float rectangle stored as x, y, width and height, with right and bottom derived as x +
 * width and y + height. equals compares the four floats with ==, so a rectangle with a NaN field
 * is not equal even to itself, while 0.0 and -0.0 compare equal. copy, clone and Clone return new
 * instances.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.lang.BaseObject;
import com.belvovio.search.internal.c.a.i.system.Struct;

@Struct
public class RectangleF extends BaseObject {

    private float x;
    private float y;
    private float width;
    private float height;

    public RectangleF() {
    }

    public RectangleF(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRight() {
        return getX() + getWidth();
    }

    public float getBottom() {
        return getY() + getHeight();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RectangleF)) {
            return false;
        }
        RectangleF rect = (RectangleF) obj;
        return rect.getX() == getX() && rect.getY() == getY() && rect.getWidth() == getWidth()
                && rect.getHeight() == getHeight();
    }

    @Override
    public int hashCode() {
        // Each float is truncated toward zero through the long cast before mixing, so 1.2 and 1.7
        // add the same bits. Equal rectangles still hash equally, including the 0.0 and -0.0 case.
        // Each left shift is masked to 32 bits before it is combined.
        return (int) ((long) getX() ^ ((((long) getY() << 13) & 0xffffffffL) | ((long) getY() >> 19))
                ^ ((((long) getWidth() << 26) & 0xffffffffL) | ((long) getWidth() >> 6)) ^ ((((
                long) getHeight() << 7) & 0xffffffffL) | ((long) getHeight() >> 25)));
    }

    @Override
    public String toString() {
        return StringHelper.format(Culture.getDefault(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", x, y, width, height);
    }

    private static final RectangleF EMPTY = new RectangleF();

    /**
     * Overwrites all four fields of the target; copy and CloneTo build on this.
     */
    public void copyTo(RectangleF rectangleTo) {
        rectangleTo.height = this.height;
        rectangleTo.width = this.width;
        rectangleTo.x = this.x;
        rectangleTo.y = this.y;
    }

    public RectangleF copy() {
        RectangleF rectangle = new RectangleF();
        copyTo(rectangle);
        return rectangle;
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
        copyTo((RectangleF) obj);
    }
}
