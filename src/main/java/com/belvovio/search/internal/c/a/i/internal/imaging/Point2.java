/*
 * A mutable integer point treated as a value: copyTo, copy and the clone methods duplicate both
 * coordinates, and equality compares x and y. getEmpty hands out one shared (0, 0) instance.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.runtime.BaseObject;
import com.belvovio.search.internal.c.a.i.system.Struct;

@Struct
public class Point2 extends BaseObject {
    /**
     * A single shared instance; calling a setter on it changes what every later getEmpty call
     * returns.
     */
    private static final Point2 EMPTY = new Point2();
    private int x;
    private int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static Point2 getEmpty() {
        return EMPTY;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int value) {
        this.x = value;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int value) {
        this.y = value;
    }

    public void assignFrom(Point2 value) {
        this.offset(value.getX(), value.getY());
    }

    /**
     * Adds to the current coordinates rather than replacing them: (2, 3) offset by (1, -1) becomes
     * (3, 2).
     */
    public void offset(int dx, int dy) {
        this.setX(this.getX() + dx);
        this.setY(this.getY() + dy);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        }

        Point2 compPoint = (Point2) obj;

        return compPoint.getX() == this.getX()
                && compPoint.getY() == this.getY();
    }

    /**
     * XOR of the coordinates, so (1, 2) and (2, 1) share the hash 3, as does any pair with the
     * same XOR.
     */
    @Override
    public int hashCode() {
        return this.x ^ this.y;
    }

    @Override
    public String toString() {
        return StringHelper.format(Culture.getCurrent(), "{{X={0}, Y={1}}}", this.x, this.y);
    }

    /**
     * Writes the fields of target directly; target must be non-null.
     */
    public void copyTo(Point2 target) {
        target.x = this.x;
        target.y = this.y;
    }

    public Point2 copy() {
        Point2 target = new Point2();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * The cast means passing anything other than a Point2 throws ClassCastException.
     */
    @Override
    public void CloneTo(Object o) {
        copyTo((Point2)o);
    }
}
