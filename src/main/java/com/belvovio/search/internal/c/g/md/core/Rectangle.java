package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.StructBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ObjectHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.StringHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.CultureInfo;

/**
 * Stores a set of four integers that represent the location and size of a rectangle
 */
public class Rectangle extends StructBase<Rectangle> {
    /**
     * Shared instance returned by getEmpty.
     */
    private static final Rectangle EMPTY = new Rectangle(0, 0, 0, 0);
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Default empty constructor */
    public Rectangle() {
    }

    /**
     * Constructor from X and Y coordinates and width and height values
     */
    Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns empty constant
     */
    public static Rectangle getEmpty() {
        return EMPTY;
    }

    /// <summary>
    /// Rectangle factory to produce Rectangle instance from Top, left, right and bottom coordinates.
    /// </summary>
    static Rectangle fromLeftTopRightBottom(int left, int top, int right, int bottom) {
        // Width and height are differences. Left 10, top 20, right 50, bottom 80 gives width 40
        // and height 60. A right edge left of the left edge gives a negative width.
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * x coordinate
     */
    public final int getX() {
        return x;
    }

    /**
     * y coordinate
     */
    public final int getY() {
        return y;
    }

    /**
     * width
     */
    public final int getWidth() {
        return width;
    }

    /**
     * height
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Left edge
     */
    public final int getLeft() {
        return this.x;
    }

    /**
     * Top edge
     * */
    public final int getTop() {
        return this.y;
    }

    /**
     * Right edge
     */
    public final int getRight() {
        // Computed, not stored; the int addition wraps for values near Integer.MAX_VALUE.
        return x + width;
    }

    /**
     * Bottom edge
     */
    public final int getBottom() {
        return y + height;
    }

    /**
     * Returns true if the X, Y, Width and Height properties of this <see cref="Rectangle"/> are all set to 0.
     */
    public final boolean isEmpty() {
        // All four fields must be zero, so a zero-size rectangle at (5, 5) is not empty.
        return x == 0 && y == 0 && width == 0 && height == 0;
    }

    @Override
    public String toString() {
        // The doubled braces print literal braces, e.g. "{X=1, Y=2, Width=3, Height=4}".
        return StringHelper.format(CultureInfo.getInstance(),
                "{{X={0}, Y={1}, Width={2}, Height={3}}}",
                Integer.valueOf(x),
                Integer.valueOf(y),
                Integer.valueOf(width),
                Integer.valueOf(height));
    }

    @Override
    public void CloneTo(Rectangle that) {
        // Copies field by field into the given instance, overwriting it.
        that.x = this.x;
        that.y = this.y;
        that.width = this.width;
        that.height = this.height;
    }

    @Override
    public Rectangle Clone() {
        Rectangle clone = new Rectangle();
        this.CloneTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return this.Clone();
    }

    private boolean hasSameValues(Rectangle obj) {
        return obj.x == x && obj.y == y && obj.width == width && obj.height == height;
    }


    @Override
    public boolean equals(Object obj) {
        // Null compares unequal. Any Rectangle, subclasses included, with the same four values
        // compares equal.
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof Rectangle)) {
            return false;
        }
        return this.hasSameValues((Rectangle)obj);
    }

    public static boolean equals(Rectangle obj1, Rectangle obj2) {
        // obj1 must not be null; a null obj2 returns false.
        return obj1.equals(obj2);
    }
}
