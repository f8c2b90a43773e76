/*
 * Mutable integer rectangle stored as x, y, width and height. Right and bottom are derived as x +
 * width and y + height and are exclusive. Setting left or top moves that edge while keeping the
 * opposite edge fixed; setting right or bottom changes only the size. Equality compares all four
 * fields. copy, clone and Clone return new instances, which the imaging code relies on to avoid
 * sharing mutable areas.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.lang.BaseObject;
import com.belvovio.search.internal.c.a.i.system.Struct;

@Struct
public class Rectangle2 extends BaseObject {
    /**
     * The same instance is returned by getEmpty and by intersect for rectangles that do not
     * overlap.
     */
    private static final Rectangle2 EMPTY = new Rectangle2();

    private int x;
    private int y;
    private int width;
    private int height;

    public Rectangle2() {
    }

    public Rectangle2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle2(Point2 location, Size size) {
        x = location.getX();
        y = location.getY();
        width = size.getWidth();
        height = size.getHeight();
    }

    public static Rectangle2 getEmpty() {
        return EMPTY;
    }

    public Point2 getLocation() {
        return new Point2(getX(), getY());
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return x;
    }

    public void setLeft(int left) {
        // For example, x=2 and width=8 (right 10) with setLeft(5) give delta 3, so x becomes 5,
        // width becomes 5, and right stays 10.
        int delta = left - x;
        x = left;
        width -= delta;
    }

    public int getTop() {
        return y;
    }

    public void setTop(int top) {
        int delta = top - y;
        y = top;
        height -= delta;
    }

    public int getRight() {
        return getX() + getWidth();
    }

    public void setRight(int right) {
        // For example, x=2 and width=8 with setRight(12) give dif 2, so width becomes 10 and x
        // stays 2.
        int dif = right - getRight();
        width += dif;
    }

    public int getBottom() {
        return getY() + getHeight();
    }

    public void setBottom(int bottom) {
        int dif = bottom - getBottom();
        height += dif;
    }

    public boolean isEmpty() {
        // True only when all four fields are zero, so a zero-size rectangle at any other position
        // is not empty.
        return height == 0 && width == 0 && x == 0 && y == 0;
    }

    public static Rectangle2 intersect(Rectangle2 a, Rectangle2 b) {
        int x1 = MathUtil.max(a.getX(), b.getX());
        int x2 = MathUtil.min(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        int y1 = MathUtil.max(a.getY(), b.getY());
        int y2 = MathUtil.min(a.getY() + a.getHeight(), b.getY() + b.getHeight());

        // Rectangles that only touch give a zero-width or zero-height result, not EMPTY: (0,0,5,5)
        // with (5,0,5,5) gives (5,0,0,5). Only separated rectangles yield EMPTY.
        if (x2 >= x1 && y2 >= y1) {
            return new Rectangle2(x1, y1, x2 - x1, y2 - y1);
        }

        return EMPTY;
    }

    public static boolean areEqual(Rectangle2 a, Rectangle2 b) {
        return a.getX() == b.getX() && a.getY() == b.getY() && a.getWidth() == b.getWidth()
                && a.getHeight() == b.getHeight();
    }

    public static Rectangle2 fromLTRB(int left, int top, int right, int bottom) {
        return new Rectangle2(left, top, right - left, bottom - top);
    }

    public boolean contains(int x, int y) {
        // Left and top are inclusive and right and bottom exclusive, so (0,0,2,2) contains (1,1)
        // but not (2,1).
        return getX() <= x && x < getX() + getWidth() && getY() <= y && y < getY() + getHeight();
    }

    public boolean intersects(Rectangle2 rect) {
        // The comparisons are strict, so rectangles that only share an edge do not intersect here,
        // even though intersect returns a zero-width rectangle for them.
        return (rect.getX() < getX() + getWidth()) && (getX() < rect.getX() + rect.getWidth()) &&
                (rect.getY() < getY() + getHeight()) && (getY() < rect.getY() + rect.getHeight());
    }

    public void offset(Point2 pos) {
        translate(pos.getX(), pos.getY());
    }

    public void translate(int dx, int dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Rectangle2)) {
            return false;
        }

        Rectangle2 rect = (Rectangle2) obj;
        return rect.getX() == getX() && rect.getY() == getY() && rect.getWidth() == getWidth()
                && rect.getHeight() == getHeight();
    }

    @Override
    public int hashCode() {
        // Each field is shifted by a different amount before the XOR; equal rectangles always hash
        // equally because the same four fields that equals compares feed the hash.
        return getX() ^ ((getY() << 13) | (getY() >> 19)) ^ ((getWidth() << 26) | (getWidth() >> 6)) ^ ((getHeight()
                << 7) | (getHeight() >> 25));
    }

    @Override
    public String toString() {
        return StringHelper.format(Culture.getDefault(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", x, y, width, height);
    }

    /**
     * Overwrites all four fields of an existing instance; copy and CloneTo build on this.
     */
    public void copyTo(Rectangle2 rectangleTo) {
        rectangleTo.height = this.height;
        rectangleTo.width = this.width;
        rectangleTo.x = this.x;
        rectangleTo.y = this.y;
    }

    public Rectangle2 copy() {
        Rectangle2 rectangle = new Rectangle2();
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
        copyTo((Rectangle2) obj);
    }
}
